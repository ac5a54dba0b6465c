/*
 * Shows a non-cancelable, full-screen dialog whose text carries a tappable link that opens the
 * privacy page in BrowserActivity. The view is inflated first, then onViewCreated binds the text
 * and the button, and onActivityCreated styles the dialog window. The button records a stat event,
 * marks the upgrade notice as shown in UserPrivacyManager, calls the optional IBtnClick callback
 * and dismisses the dialog.
 */
package com.daltedex.smartdialer.startup;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.smartdialer.commercial.web.BrowserActivity;
import com.daltedex.smartdialer.usage.StatConst;
import com.game.matrix_idiomjianghu.R;

public class UpgradeDialog extends DialogFragment {
    /**
     * Optional callback; when it is null, the button still records, marks the notice shown and
     * dismisses.
     */
    IBtnClick mIBtnClick;
    /**
     * Taken from the inflated view, so it is only set after onViewCreated; the link's click
     * handler passes it to startBrowserActivity.
     */
    private Context mContext;
    private TextView mUpgradeContent;

    /**
     * Each call builds a new dialog with no arguments; the click callback is supplied separately
     * through setIBtnClick.
     */
    public static UpgradeDialog getInstance() {
        UpgradeDialog dialog = new UpgradeDialog();
        return dialog;
    }

    public void setIBtnClick(IBtnClick IBtnClick) {
        mIBtnClick = IBtnClick;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps do not close the dialog; the button's handler dismisses
        // it.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.upgrade_show_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = view.getContext();
        mUpgradeContent = view.findViewById(R.id.upgrade_content);
        // Runs after mUpgradeContent is found, because setUpgradeDialog writes the spanned text
        // into it.
        setUpgradeDialog();
        view.findViewById(R.id.upgrade_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatRecorder.recordEvent(StatConstants.MATRIX_PATH, "upgrade_privacy_dialog_btn_clk");
                // Persisting the shown flag before dismissing lets isHasShowUpgrade report true on
                // later launches.
                UserPrivacyManager.getInstance().setHasShowUpgradeDialog();
                if (mIBtnClick != null)
                    mIBtnClick.onBtnClick();
                // Unlike dismiss(), this does not throw if the host's state was already saved.
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (null != window) {
            // The feature request must come before super.onActivityCreated, which sets the
            // dialog's content view; requesting a feature after that throws.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        // The show event is recorded even when the window is null; only the window styling below
        // is skipped.
        StatRecorder.recordEvent(StatConstants.MATRIX_PATH, "show_upgrade_privacy_dialog");
        if (null == window) {
            return;
        }
        // A zero colour is fully transparent, so only the layout's own background is drawn,
        // stretched to fill the screen under a translucent status bar.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * 设置点击隐私政策的跳转
     */
    private void setUpgradeDialog() {
        // The link covers characters 34 to 39, because the end index 40 is exclusive; text shorter
        // than 40 characters makes setSpan throw IndexOutOfBoundsException.
        SpannableString spannableString = new SpannableString(StatConst.PRIVACY_UPGRADE_TEXT);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                startBrowserActivity(mContext,
                        "隐私政策",
                        getString(R.string.separate_privacy_local_link));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Overrides the default link style with a fixed colour and an underline.
                ds.setColor(Color.parseColor("#EE1D00"));
                ds.setUnderlineText(true);
            }
        }, 34, 40, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod, taps on the TextView never reach the ClickableSpan.
        mUpgradeContent.setMovementMethod(LinkMovementMethod.getInstance());
        mUpgradeContent.setText(spannableString);
    }

    /**
     * The parameter shadows the field. A context that is not an Activity needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    private void startBrowserActivity(Context mContext, String title, String url) {
        Intent intent = new Intent(mContext, BrowserActivity.class);
        if (!(mContext instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("target_forward_title", title);
        intent.putExtra("target_forward_url", url);
        // Resolving first shows a toast instead of letting startActivity throw
        // ActivityNotFoundException when nothing handles the intent.
        ActivityInfo info = intent.resolveActivityInfo(mContext.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);
        if (info != null) {
            mContext.startActivity(intent);
        } else {
            ToastUtil.showMessageInCenter(mContext, "找不到页面，不能跳转");
        }
    }

    public interface IBtnClick {
        void onBtnClick();
    }
}
