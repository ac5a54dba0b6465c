/*
 * Shows a full-screen consent screen whose text carries three clickable links that each open
 * BrowserActivity on a page URL from resources. Agreeing persists consent, asks for
 * READ_PHONE_STATE, then, whatever the answer, waits briefly for an auth token before launching
 * IdiomLoadingActivity and finishing. Declining just finishes. The only state shared between steps
 * is mAuthSubscription, the token poll, which gotoMainTab and onDestroy both release through
 * clearSubscription.
 */
package com.daltedex.smartdialer.startup;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.utils.NetworkUtil;
import com.daltedex.permission.checker.PermissionListener;
import com.daltedex.permission.checker.PermissionUtil;
import com.daltedex.smartdialer.TPBaseActivity;
import com.daltedex.smartdialer.commercial.web.BrowserActivity;
import com.daltedex.smartdialer.v6.IdiomLoadingActivity;
import com.game.matrix_idiomjianghu.R;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class LandingPageActivity extends TPBaseActivity implements View.OnClickListener
{
    private static final String TAG = "LandingPageActivity NEW_LOGIN";

    public static final String EXTRA_SHOW_ADS = "extra_show_ads";

    public static final String EXTRA_SHOW_APP_GUIDE = "extra_show_app_guide";

    /**
     * Non-null only while waitTokenReady is polling for the token; reset to null by
     * clearSubscription.
     */
    private Subscription mAuthSubscription;

    private TextView mContent;

    private ConstraintLayout mAgreeLayout;

    private boolean mIsClicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TLog.i("PerformanceMonitor", "LandingPageActivity.onCreate.begin");
        super.onCreate(savedInstanceState);
        StatRecorder.record("path_matrix_caller_show", "key_greeting_show", "1");
        fullScreen();
        setContentView(R.layout.landing_guide_startup);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("greeting",1);
        params.put("event_name","event_android_login");
        StatRecorder.record("path_custom_event",params);
        mAgreeLayout = (ConstraintLayout) findViewById(R.id.first_dialog);
        // This id comes from a different module's R class than the other views, so the
        // landing_guide_startup layout must use that module's content id or this lookup returns
        // null and setContent fails.
        mContent = (TextView) findViewById(com.daltedex.business.R.id.content);
        ImageView mStartButton = (ImageView) findViewById(R.id.btn);
        TextView mNoAgree = (TextView) findViewById(R.id.no_agree);
        // LinkMovementMethod tints a pressed link with the highlight color; making it transparent
        // removes that flash on tap.
        mContent.setHighlightColor(getResources().getColor(android.R.color.transparent));
        setContent();
        mStartButton.setOnClickListener(this);
        mNoAgree.setOnClickListener(this);
        TLog.i("PerformanceMonitor", "LandingPageActivity.onCreate.end");
        TLog.i(TAG, "call bg thread init skin");
    }
    private void setContent() {
        StatRecorder.recordEvent("path_chuangjianghu_homepage", "privacy_policy_dialog_show");
        String sCont = getString(R.string.first_dialog_content);
        SpannableString sp = new SpannableString(sCont);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Opens the user agreement page URL from resources, with the span's own title as
                // the browser title.
                startBrowserActivity(view.getContext(),"用户协议",view.getContext().getResources().getString(R.string.separate_policy_new_link));
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Overriding updateDrawState without calling super replaces the default link color
                // with this red while keeping the underline; the other two spans repeat the same
                // style.
                ds.setColor(Color.parseColor("#EE1C00"));
                ds.setUnderlineText(true);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // When online the remote privacy page is used, otherwise the
                // separate_privacy_local_link resource, so the link still opens a page with no
                // connection.
                boolean isNet = NetworkUtil.isConnected(view.getContext());
                if(isNet){
                    startBrowserActivity(view.getContext(),"隐私政策",view.getContext().getResources().getString(R.string.separate_privacy_new_link));
                }else {
                    startBrowserActivity(view.getContext(),"隐私政策",getString(R.string.separate_privacy_local_link));
                }
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#EE1C00"));
                ds.setUnderlineText(true);
            }
        };
        ClickableSpan clickableSpan3 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                startBrowserActivity(view.getContext(),"共享经济合作伙伴协议",view.getContext().getResources().getString(R.string.partner_link));
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#EE1C00"));
                ds.setUnderlineText(true);
            }
        };
        // Each span starts at the first occurrence of its title and ends after the title's length
        // (4 characters here, 10 for the partner title), so if the title starts at index 7 the
        // span covers 7 to 11. If first_dialog_content lacks a title, indexOf returns -1 and
        // setSpan throws IndexOutOfBoundsException.
        sp.setSpan(clickableSpan,sCont.indexOf("用户协议"),sCont.indexOf("用户协议")+4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(clickableSpan2,sCont.indexOf("隐私政策"),sCont.indexOf("隐私政策")+4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(clickableSpan3,sCont.indexOf("共享经济合作伙伴协议"),sCont.indexOf("共享经济合作伙伴协议")+10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the TextView would not route touches to the spans, and none
        // of the onClick callbacks above would run.
        mContent.setMovementMethod(LinkMovementMethod.getInstance());
        mContent.setText(sp);
    }

    private void startBrowserActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("target_forward_title", title);
        intent.putExtra("target_forward_url", url);
        // Checks that some activity can handle the intent before starting it, so a missing target
        // produces a centered toast rather than an ActivityNotFoundException.
        if (intent.resolveActivityInfo(context.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY) != null) {
            context.startActivity(intent);
        } else {
            ToastUtil.showMessageInCenter(context, "找不到页面，不能跳转");
        }
    }

    @Override
    public void onClick(View v) {
        // Agreeing goes on to requestPermission, which is where consent gets saved; declining
        // hides the dialog and finishes without touching need_show_landing_page, so the value
        // stored under that key is left unchanged.
        if (v.getId() == R.id.btn) {
            StatRecorder.recordEvent("path_chuangjianghu_homepage", "privacy_policy_dialog_agree_btn_clk");
            requestPermission();
        } else if (v.getId() == R.id.no_agree) {
            StatRecorder.recordEvent("path_chuangjianghu_homepage", "privacy_policy_dialog_no_agree_btn_clk");
            mAgreeLayout.setVisibility(View.GONE);
            finish();
        }
    }

    /**
     * If the token is already present, navigation happens at once. Otherwise it checks every 500
     * ms for at most 10 ticks, on the main thread: a tick that sees a token navigates, and after
     * the tenth tick (about 5 seconds) completion navigates anyway. Example: a token arriving at
     * 1.3 s is seen on the third tick at 1.5 s, and gotoMainTab then unsubscribes, stopping
     * further ticks.
     */
    private void waitTokenReady() {
        final LandingPageActivity activity = this;
        if (TextUtils.isEmpty(AccountUtil.getAuthToken())) {
            mAuthSubscription = Observable.interval(500, 500, TimeUnit.MILLISECONDS)
                    .take(10)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        if (!TextUtils.isEmpty(AccountUtil.getAuthToken())) {
                            activity.gotoMainTab();
                        }
                    }, throwable -> {

                    }, () -> {
                        activity.gotoMainTab();
                    });
        } else {
            gotoMainTab();
        }
    }

    /**
     * Drops the poll first so no later tick or completion calls back in, then hands the launch to
     * UiThreadExecutor with a delay argument of 100.
     */
    private void gotoMainTab() {
        clearSubscription();
        UiThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                startTPDTabActivity();
            }
        }, 100);
    }

    /**
     * Only the custom-event record is wrapped in try/catch, so a failure there is logged and
     * navigation still happens. finish() at the end removes this screen from the back stack, so
     * Back from the next screen does not return here.
     */
    private void startTPDTabActivity() {
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("login_start_use",1);
            params.put("event_name","event_android_login");
            StatRecorder.record("path_custom_event",params);
        } catch (Exception e) {
            TLog.printStackTrace(e);
        }
        StatRecorder.record("path_register_optimize", "start_use",1);
        Intent intent = new Intent(this, IdiomLoadingActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        //是否是第一次打开成语
        intent.putExtra("firstOpenIdiom", true);
        startActivity(intent);
        StatRecorder.record("path_matrix_caller_show", "key_greeting_click", "1");
        finish();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases any running poll so no later tick or completion calls gotoMainTab on a
        // destroyed activity.
        clearSubscription();
        StatRecorder.record("path_usage_sequence", "usage_id", "009");
    }

    /**
     * Idempotent: the null check and the reset to null let both gotoMainTab and onDestroy call it
     * in either order.
     */
    private void clearSubscription() {
        if (mAuthSubscription != null) {
            if (!mAuthSubscription.isUnsubscribed()) {
                mAuthSubscription.unsubscribe();
            }
            mAuthSubscription = null;
        }
    }

    /**
     * Any exception from the platform call is logged and reported as false instead of crashing the
     * caller.
     */
    @Override
    public boolean moveTaskToBack(boolean nonRoot)
    {
        try {
            return super.moveTaskToBack(nonRoot);
        } catch (Exception e) {
            TLog.e(TAG, "moveTaskToBack fail with exception=[%s]", e.getMessage());
            return false;
        }
    }

    /**
     * From API 21 the layout extends under a transparent status bar; on API 19 and 20 only the
     * translucent-status window flag is set; below 19 nothing changes.
     */
    private void fullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }

    /**
     * Consent is persisted and the privacy manager notified before the permission prompt, so
     * acceptance is stored even if the user denies the permission or leaves during the prompt.
     * Both outcomes reach onRequestComplete, which hides the dialog and starts waitTokenReady, so
     * navigation never depends on the permission being granted.
     */
    private void requestPermission() {
        PrefEssentialUtil.setKey("need_show_landing_page", false);
        UserPrivacyManager.getInstance().onUserPrivacyAccept();
        UserPrivacyManager.getInstance().setHasShowUpgradeDialog();
        PermissionUtil.requestPermission(new String[]{Manifest.permission.READ_PHONE_STATE},
                new PermissionListener() {
                    @Override
                    public void onPermissionGranted(String permission) {
                        TLog.i(TAG, (permission + " : granted."));
                    }

                    @Override
                    public void onPermissionDenied(String permission) {
                        TLog.i(TAG, (permission + " : denied."));
                    }

                    @Override
                    public void onRequestComplete(List<String> grantedPermissions, List<String> deniedPermissions) {
                        mAgreeLayout.setVisibility(View.GONE);
                        waitTokenReady();
                    }
                });
    }
}
