/*
 * Shows a prize claim form for one of two gift types, checks the entered details and sends them to
 * the server. The "type" extra picks the gift text and picture in setupViews, and later picks
 * which request postPrizeInfo sends. An "exchanged" extra equal to 1 skips the form and shows the
 * completed panel. Both requests handle their replies the same way: on success the form is hidden,
 * the completed panel is shown and a "refresh_lotterypage" event is posted. Each request's
 * Disposable is kept so that a repeat submit and onDestroy can cancel it, and onResume and onPause
 * add the time spent on this screen to GameTimeHandler.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.android.http.DaltedexHttp;
import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.advertisement.util.MD5Util;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.MessageEvent;
import com.daltedex.module_idiomhero.crosswords.dialog.LoadingDialog;
import com.daltedex.module_idiomhero.crosswords.handler.GameTimeHandler;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LotteryExchangeActivity extends BaseAppCompatActivity {
    private ImageView btnBack;
    private TextView btnPost;
    /**
     * In-flight request handles, one per gift type; each is cancelled before a new submit of the
     * same type and again in onDestroy.
     */
    private Disposable mDisposableIphone11;
    private Disposable mDisposableMate30;
    /**
     * Wall-clock milliseconds set in onResume and used in onPause to measure how long the screen
     * was shown.
     */
    private long mGameStartTime;
    /**
     * Value of the "type" extra. Only "mate30" and "iphone11" change the gift view or send a
     * request; any other value, or null, keeps the layout defaults and submits nothing.
     */
    private String mGiftTipInfo;
    private TextView mGiftType;
    private ImageView mPhoneIcon;
    /**
     * Kept as a field because commitIPhone11 reads it for the request signature after
     * postPrizeInfo has filled it.
     */
    private String mStrUserIdCard;
    private EditText mUserAddress;
    private EditText mUserIdCard;
    private EditText mUserName;
    private EditText mUserPhone;
    /**
     * The form panel and the completed panel; switching between them sets visibility to GONE (8)
     * on one and VISIBLE (0) on the other.
     */
    private View viewCompleteContainer;
    private View viewInfoContainer;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setSoftInputMode(2);
        getWindow().setSoftInputMode(32);
        setContentView(R.layout.activity_lottery_exchange);
        // Read before setupViews, which uses it to choose the gift text and picture.
        this.mGiftTipInfo = getIntent().getStringExtra("type");
        setupViews();
        // Must run after setupViews, because the containers are looked up there. The default of 0
        // keeps the form shown, while 1 means the prize was already claimed and only the completed
        // panel appears.
        if (getIntent().getIntExtra("exchanged", 0) == 1) {
            this.viewInfoContainer.setVisibility(8);
            this.viewCompleteContainer.setVisibility(0);
        }
    }

    private void setupViews() {
        this.btnBack = (ImageView) findViewById(R.id.btn_back);
        this.mUserName = (EditText) findViewById(R.id.username);
        this.mUserPhone = (EditText) findViewById(R.id.userphone);
        this.mUserAddress = (EditText) findViewById(R.id.useraddress);
        this.mUserIdCard = (EditText) findViewById(R.id.user_idcard);
        this.mGiftType = (TextView) findViewById(R.id.tv_gift_desc);
        this.mPhoneIcon = (ImageView) findViewById(R.id.iv_gift_img);
        if ("mate30".equals(this.mGiftTipInfo)) {
            this.mGiftType.setText("获得华为mate30PRO5G手机一台");
            this.mPhoneIcon.setImageResource(R.drawable.idiom_xscj_mate30_piece);
        } else if ("iphone11".equals(this.mGiftTipInfo)) {
            this.mGiftType.setText("获得iPhone 11手机一台");
            this.mPhoneIcon.setImageResource(R.drawable.ic_give_iphone11);
        }
        this.btnPost = (TextView) findViewById(R.id.btnpost);
        this.viewInfoContainer = findViewById(R.id.infocontainer);
        this.viewCompleteContainer = findViewById(R.id.completecontainer);
        this.btnPost.setOnClickListener(new PostPrizeClickListener(this));
        this.btnBack.setOnClickListener(new ExchangeBackClickListener(this));
    }

    /**
     * Called from PostPrizeClickListener. The checks run in order (name, phone, address, ID card)
     * and stop at the first failure with a toast. Only lengths are checked, not characters: a
     * 10-digit phone gets the wrong-number toast and nothing is sent, and an ID card of 15 or 18
     * characters passes while one of 16 does not.
     */
    final void postPrizeInfo() {
        String userName = this.mUserName.getText().toString();
        String userPhone = this.mUserPhone.getText().toString();
        String userAddress = this.mUserAddress.getText().toString();
        this.mStrUserIdCard = this.mUserIdCard.getText().toString();
        if (userName == null || "".equals(userName)) {
            ToastUtil.showMessage(this, "请输入用户名");
        } else if (userPhone == null || "".equals(userPhone)) {
            ToastUtil.showMessage(this, "请输入用户手机号");
        } else if (userPhone.length() != 11) {
            ToastUtil.showMessage(this, "手机号有误，请重新输入");
        } else if (userAddress == null || "".equals(userAddress)) {
            ToastUtil.showMessage(this, "请输入收货地址");
        } else if (this.mStrUserIdCard == null || "".equals(this.mStrUserIdCard)) {
            ToastUtil.showMessage(this, "请输入身份证号码");
        } else if (this.mStrUserIdCard.length() != 18 && this.mStrUserIdCard.length() != 15) {
            ToastUtil.showMessage(this, "身份证号有误，请重新输入");
        } else {
            // These keys name the fields of the request body, which is sent as the JSON string of
            // this object.
            JSONObject prizeInfo = new JSONObject();
            try {
                prizeInfo.put("name", userName);
                prizeInfo.put("phone", userPhone);
                prizeInfo.put("addr", userAddress);
                prizeInfo.put("identify_card", this.mStrUserIdCard);
            } catch (Exception unused) {
            }
            // Any other type sends nothing and shows no message.
            if ("mate30".equals(this.mGiftTipInfo)) {
                commitMate30(prizeInfo);
            } else if ("iphone11".equals(this.mGiftTipInfo)) {
                commitIPhone11(prizeInfo);
            }
        }
    }

    private void commitMate30(JSONObject prizeInfo) {
        // Shown before the request starts and dismissed in both callbacks.
        final LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.show(this);
        // Cancels any earlier submit of this type, so only the newest request's callback runs.
        DaltedexHttp.cancelSubscription(this.mDisposableMate30);
        this.mDisposableMate30 = ApiService.getInstance().postPrizeInfo(prizeInfo.toString(), new SimpleCallBack<JSONObject>() {
            @Override
            public void onError(CooHttpException e) {
                loadingDialog.dismiss();
                ToastUtil.showMessage(LotteryExchangeActivity.this, "网络异常，请重试!");
            }

            @Override
            public void onSuccess(JSONObject response) {
                loadingDialog.dismiss();
                // Code 2000 means the call was handled. The nested result then says whether the
                // claim was accepted (is_ok) and, if it was not, why (msg). Any other code shows
                // the top-level err_msg instead.
                if (response.optInt("result_code") == 2000) {
                    boolean isOk = response.optJSONObject("result").optBoolean("is_ok");
                    String message = response.optJSONObject("result").optString("msg");
                    if (isOk) {
                        LotteryExchangeActivity.this.viewInfoContainer.setVisibility(8);
                        LotteryExchangeActivity.this.viewCompleteContainer.setVisibility(0);
                        // Asks subscribers of "refresh_lotterypage" to reload now that the claim
                        // went through.
                        EventBus.getDefault().post(new MessageEvent("refresh_lotterypage", ""));
                    } else {
                        ToastUtil.showMessage(LotteryExchangeActivity.this, message);
                    }
                } else {
                    ToastUtil.showMessage(LotteryExchangeActivity.this, response.optString("err_msg"));
                }
            }
        });
    }

    private void commitIPhone11(JSONObject prizeInfo) {
        final LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.show(this);
        // Seconds since the epoch, so 1700000000000 ms becomes 1700000000. The same value goes
        // into both the signature and the request, so both must read this one variable.
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        // request signature: first 10 chars of the MD5 over salt, id card number and timestamp
        String sign = MD5Util.getMD5("SIGN_SALT_PLACEHOLDER_" + this.mStrUserIdCard + "_" + timestamp).substring(0, 10);
        // Same cancel-then-replace step as in commitMate30, applied to the other handle.
        DaltedexHttp.cancelSubscription(this.mDisposableIphone11);
        this.mDisposableIphone11 = ApiService.getInstance().postIPhone11Info("iphone11", timestamp, sign, prizeInfo.toString(), new SimpleCallBack<JSONObject>() {
            @Override
            public void onError(CooHttpException e) {
                loadingDialog.dismiss();
                ToastUtil.showMessage(LotteryExchangeActivity.this, "网络异常，请重试!");
            }

            @Override
            public void onSuccess(JSONObject response) {
                // Reply handling here matches commitMate30 line for line.
                loadingDialog.dismiss();
                if (response.optInt("result_code") == 2000) {
                    boolean isOk = response.optJSONObject("result").optBoolean("is_ok");
                    String message = response.optJSONObject("result").optString("msg");
                    if (isOk) {
                        LotteryExchangeActivity.this.viewInfoContainer.setVisibility(8);
                        LotteryExchangeActivity.this.viewCompleteContainer.setVisibility(0);
                        EventBus.getDefault().post(new MessageEvent("refresh_lotterypage", ""));
                    } else {
                        ToastUtil.showMessage(LotteryExchangeActivity.this, message);
                    }
                } else {
                    ToastUtil.showMessage(LotteryExchangeActivity.this, response.optString("err_msg"));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.mGameStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Adds the visible interval: resumed at 10,000 ms and paused at 25,000 ms adds 15,000 ms
        // to the game time.
        GameTimeHandler.getInstance().addMoreGameTime(System.currentTimeMillis() - this.mGameStartTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels both pending requests so that their callbacks no longer act on this destroyed
        // screen.
        DaltedexHttp.cancelSubscription(this.mDisposableMate30);
        DaltedexHttp.cancelSubscription(this.mDisposableIphone11);
    }
}
