/*
 * When shown, the fragment either pre-fills and locks its fields from stored preferences or leaves
 * them open for a new entry. A submit tap trims and validates the inputs. uploadUserInfo then
 * sends the auth token with a body built by getBody on an IO thread and handles the reply on the
 * main thread. The name and number are stored only locally; the request carries just the
 * AES-encrypted birthday and sex. Closing records a stat event and, when the dialog was created
 * with isExit true, ends the process.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.crosswords.net.UserInfoService;
import com.daltedex.module_idiomhero.crosswords.utils.AesUtil;
import com.daltedex.module_idiomhero.crosswords.utils.IdCardUtil;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Collects a name and identity card number, uploads the birthday and sex derived from it, and
 * once the server has them stores both values locally. Cannot be cancelled by back or outside
 * touch.
 */
public class RealNameAuthDialog extends DialogFragment implements View.OnClickListener {
    private ImageView ivClose;
    private ImageView ivSubmit;
    private EditText etName;
    private EditText etNum;
    /**
     * When true, closing the dialog calls System.exit(0). It is set only through newInstance.
     */
    private boolean isExit;

    /**
     * Use this factory rather than the constructor so that isExit is set.
     */
    public static RealNameAuthDialog newInstance(boolean isExit) {
        RealNameAuthDialog dialog = new RealNameAuthDialog();
        dialog.isExit = isExit;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with a full-screen theme removes the default dialog frame, so the
        // inflated layout supplies the whole look.
        setStyle(STYLE_NO_FRAME, R.style.Dialog_FullScreen);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_real_name_auth, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        ivSubmit = view.findViewById(R.id.iv_submit);
        ivSubmit.setOnClickListener(this);

        etName = view.findViewById(R.id.et_name);
        etNum = view.findViewById(R.id.et_num);
        TextView tvDescTip = view.findViewById(R.id.tv_desc_tip);
        tvDescTip.setText(Html.fromHtml(getString(R.string.idiom_auth_tips)));

        ImageView ivSubmitContent = view.findViewById(R.id.iv_submit_content);
        // In this dialog both keys are written together after a successful upload. A stored name
        // therefore locks both fields and the submit button, leaving close as the only action.
        String name = PrefUtil.getKeyString("global_real_name", "");
        String idCard = PrefUtil.getKeyString("global_identity_card", "");
        if (!TextUtils.isEmpty(name)) {
            etName.setText(name);
            etName.setEnabled(false);
            etNum.setText(idCard);
            etNum.setEnabled(false);

            ivSubmitContent.setImageResource(R.drawable.idiom_btn_text_1);
            ivSubmit.setImageResource(R.drawable.idiom_submit_unable_bg);
            ivSubmit.setEnabled(false);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Recorded each time the fragment is attached to a created activity, once per showing.
        StatRecorder.recordEvent("path_chuangjianghu_fangchenmi", "show_auth_dialog");
    }

    @Override
    public void onClick(View view) {
        if (ivSubmit == view) {
            StatRecorder.recordEvent("path_chuangjianghu_fangchenmi", "click_auth_dialog_submit");
            String name = etName.getText().toString().trim();
            String num = etNum.getText().toString().trim();

            // The fill-in prompt appears only when both fields are empty. If just one is empty,
            // the input goes on to the checks below and gets the second message when they reject
            // it.
            if (TextUtils.isEmpty(name) && TextUtils.isEmpty(num)) {
                ToastUtil.showMessage(BaseUtil.getAppContext(), "请填写身份证信息");
                return;
            }

            // IdCardUtil checks the name and the number separately, and either one failing stops
            // the submit with a toast.
            if (!IdCardUtil.checkName(name) || !IdCardUtil.isIdCard(num)) {
                ToastUtil.showMessage(BaseUtil.getAppContext(), "请输入正确的身份证信息");
                return;
            }
            StatRecorder.recordEvent("path_chuangjianghu_fangchenmi", "click_auth_dialog_submit_success");
            // The values are saved and the dialog closed once the server has them; a failed upload
            // leaves the dialog open for another try.
            uploadUserInfo(name, num);

        } else if (ivClose == view) {
            StatRecorder.recordEvent("path_chuangjianghu_fangchenmi", "close_auth_dialog");
            // With isExit true, closing ends the whole process through System.exit(0), not just
            // this dialog.
            dismissAllowingStateLoss();
            if (isExit) {
                System.exit(0);
            }
        }
    }

    private void uploadUserInfo(String name, String num) {
        // The request runs on Schedulers.io() and its callbacks arrive on the Android main thread,
        // so the toasts and the dismiss below run on the UI thread.
        NetHandler.createService(UserInfoService.class)
                .uploadUserInfo(AccountUtil.getAuthToken(), getBody(num))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parsing failures land here. The dialog stays open with the
                        // inputs intact, so the user can submit again.
                        TLog.i("word_test", "e=" + e.getMessage());
                        ToastUtil.showMessage(BaseUtil.getAppContext(), "网络异常，请检查网络后重试");
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if (baseResponse != null) {
                            TLog.i("word_test", "baseResponse=" + baseResponse);
                        }
                        // A null reply and a reply whose isSuccess() is false are both shown the
                        // same message as a network error.
                        if (baseResponse == null || !baseResponse.isSuccess()) {
                            ToastUtil.showMessage(BaseUtil.getAppContext(), "网络异常，请检查网络后重试");
                            return;
                        }
                        // The values captured at submit time are stored, not whatever the fields
                        // hold when the reply arrives.
                        PrefUtil.setKey("global_real_name", name);
                        PrefUtil.setKey("global_identity_card", num);
                        // The reply can arrive after the fragment has been removed. In that case
                        // the isAdded() check skips dismissing, but the values are still saved.
                        if (isAdded()) {
                            dismissAllowingStateLoss();
                        }
                    }
                });
    }

    @NonNull
    private String getBody(String num) {
        // Only the birthday and sex derived from the number go into the JSON; the name is not
        // sent. If a put throws, the trace is printed and the object is encrypted with whatever
        // fields were already added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("birth", IdCardUtil.getBirthdayByIdCard(num));
            jsonObject.put("sex", IdCardUtil.getGenderByIdCard(num));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // String.valueOf turns the JSON object into its text, and AesUtil encrypts that text; the
        // encrypted string is the entire request body.
        String dataStr = AesUtil.encrypt(String.valueOf(jsonObject));
        TLog.i("word_test", "ori=%s, word1=%s", String.valueOf(jsonObject), dataStr);
        return dataStr;
    }
}
