/*
 * Takes a prize's id, title and image through the intent, shows the prize, and collects four
 * delivery fields. On submit the fields are trimmed and checked in order. After a connectivity
 * check they go with the prize id through ApiService.postZeroLotteryExchange while a loading
 * dialog is shown. Success finishes with a result code for the starter. Any failure toasts a
 * message and leaves the form open for another try. The loading dialog and the request
 * subscription are shared by submit, its two callbacks and onDestroy, which releases both.
 */
package com.daltedex.module_idiomhero.benefit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.model.ExchangeInfo;
import com.daltedex.module_idiomhero.crosswords.dialog.LoadingDialog;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.crosswords.utils.AesUtil;
import com.daltedex.module_idiomhero.utils.NetworkUtil;
import com.daltedex.module_idiomhero.utils.StatusBarUtil;

import java.util.HashMap;

import rx.Subscription;

/**
 * Exchanges a completed prize of the benefit center: shows the prize and takes the delivery
 * details (name, phone, address, id-card number), which go to upload_user_info encrypted. Started
 * for result by BenefitCenterActivity, which reloads on RESULT_CODE_EXCHANGED.
 */
public class BenefitExchangeActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Request code the static starter hands to startActivityForResult; because it is private, code
     * outside this class can only match it by its value, 8001.
     */
    private static final int REQUEST_CODE_EXCHANGE = 8001;
    private static final int RESULT_CODE_EXCHANGED = 9001;

    /**
     * Extra keys shared by the static starter and onCreate, so the two sides always read what the
     * other wrote.
     */
    private static final String EXTRA_PRIZE_ID = "extra_prize_id";
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_IMG_URL = "extra_img_url";

    private int mPrizeId;
    private EditText mNameEdit;
    private EditText mPhoneEdit;
    private EditText mAddressEdit;
    private EditText mIdEdit;
    private LoadingDialog mLoadingDialog;
    private Subscription mSubscription;

    /**
     * The caller must be an Activity because the exchange result comes back to its
     * onActivityResult.
     */
    public static void startBenefitExchangeActivity(Activity activity, int prizeId, String title, String imgUrl) {
        Intent intent = new Intent(activity, BenefitExchangeActivity.class);
        intent.putExtra(EXTRA_PRIZE_ID, prizeId);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_IMG_URL, imgUrl);
        activity.startActivityForResult(intent, REQUEST_CODE_EXCHANGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        // Lets the window shrink when the keyboard opens, so the lower fields and the submit
        // button can still be reached.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.benefit_exchange_activity);

        Intent intent = getIntent();
        // A missing extra gives prize id 0, which submit still sends unchanged.
        mPrizeId = intent.getIntExtra(EXTRA_PRIZE_ID, 0);
        String title = intent.getStringExtra(EXTRA_TITLE);
        String imgUrl = intent.getStringExtra(EXTRA_IMG_URL);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        ((TextView) findViewById(R.id.prize_title)).setText(title);
        ImageView prizeImg = findViewById(R.id.prize_img);
        // With no URL the image view keeps whatever the layout gives it; otherwise the placeholder
        // shows until Glide finishes loading.
        if (!TextUtils.isEmpty(imgUrl)) {
            Glide.with(this).load(imgUrl)
                    .apply(RequestOptions.placeholderOf(R.drawable.benefit_prize_default_ic))
                    .into(prizeImg);
        }
        mNameEdit = findViewById(R.id.name_input);
        mPhoneEdit = findViewById(R.id.phone_input);
        mAddressEdit = findViewById(R.id.address_input);
        mIdEdit = findViewById(R.id.id_input);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils judges too close to the previous one are dropped, so a quick double
        // tap on submit does not start a second request.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.submit) {
            submit();
        }
    }

    /**
     * Checks the fields in form order, as LotteryExchangeActivity does; the first problem is toasted.
     */
    private String getErrorInputMsg(String name, String phone, String address, String idNum) {
        if (TextUtils.isEmpty(name)) {
            return "请输入用户名";
        }
        if (TextUtils.isEmpty(phone)) {
            return "请输入用户手机号";
        }
        // Only the length is checked, after trimming: a 10-character entry gets the wrong-number
        // message, and any 11 characters pass.
        if (phone.length() != 11) {
            return "手机号有误，请重新输入";
        }
        if (TextUtils.isEmpty(address)) {
            return "请输入收货地址";
        }
        if (TextUtils.isEmpty(idNum)) {
            return "请输入身份证号码";
        }
        // Accepts exactly 15 or 18 characters, so a 17-character entry fails here.
        if (idNum.length() != 18 && idNum.length() != 15) {
            return "身份证号有误，请重新输入";
        }
        // The empty string means every field passed, which is how submit reads it.
        return "";
    }

    private void submit() {
        String name = mNameEdit.getText().toString().trim();
        String phone = mPhoneEdit.getText().toString().trim();
        String address = mAddressEdit.getText().toString().trim();
        String idNum = mIdEdit.getText().toString().trim();

        String error = getErrorInputMsg(name, phone, address, idNum);
        if (!TextUtils.isEmpty(error)) {
            ToastUtil.showMessage(this, error);
            return;
        }
        // The network is checked after validation, so input errors are still reported while
        // offline.
        if (!NetworkUtil.isConnected(this)) {
            ToastUtil.showMessageInCenter(this, "网络异常，请稍候重试～");
            return;
        }

        // The personal data leaves the device only AES-encrypted, under the encrypted type.
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", BenefitConstant.UPLOAD_USER_INFO_BENEFIT_ENCRYPT_TYPE);
        params.put("prize_id", mPrizeId);
        params.put("name", AesUtil.encrypt(name));
        params.put("phone", AesUtil.encrypt(phone));
        params.put("address", AesUtil.encrypt(address));
        params.put("id_num", AesUtil.encrypt(idNum));

        // Shown before the request starts and dismissed in both callbacks, so every outcome closes
        // it.
        mLoadingDialog = new LoadingDialog();
        mLoadingDialog.show(this);
        mSubscription = ApiService.getInstance().postZeroLotteryExchange(params, new ApiService.ObserverCallBack<BaseResponse<ExchangeInfo>>() {
            @Override
            public void onNext(BaseResponse<ExchangeInfo> response) {
                dismissLoading();
                // 2000 is the success code here; a non-null response with another code or with no
                // result toasts the server's errMsg, and a null one toasts the generic network
                // message.
                if (response == null || response.resultCode != 2000 || response.result == null) {
                    ToastUtil.showMessage(BenefitExchangeActivity.this, response == null ? "网络异常，请重试!" : response.errMsg);
                    return;
                }
                // The server can accept the request yet refuse the exchange; its msg says why, and
                // the form stays open.
                if (!response.result.is_ok) {
                    ToastUtil.showMessage(BenefitExchangeActivity.this, response.result.msg);
                    return;
                }
                // The center reloads and shows the prize as exchanged.
                setResult(RESULT_CODE_EXCHANGED);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                ToastUtil.showMessage(BenefitExchangeActivity.this, "网络异常，请重试!");
            }
        });
    }

    /**
     * Nulling the field makes any later call, such as the one in onDestroy after a callback, do
     * nothing.
     */
    private void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();
        // Unsubscribing stops the callbacks from running against an activity that is already
        // destroyed.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
