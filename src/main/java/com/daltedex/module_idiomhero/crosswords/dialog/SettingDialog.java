/*
 * Builds a full-screen settings panel with six underlined text links, a close button and two
 * switches for short sounds and background music. onViewCreated wires every listener and loads the
 * switch states from preferences. onActivityCreated then removes the title and makes the window
 * transparent and full screen. Link taps pass a shared fast-click guard and then open a web page,
 * send feedback, open the real-name dialog or log out, and most of them also close the panel.
 * Switch changes go to SoundManager and are recorded as stats.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.IdiomConstants;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.crosswords.view.HanRoundedTextView;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.module_idiomhero.utils.FastClickUtils;
import com.daltedex.module_idiomhero.utils.FeedbackUtil;
import com.daltedex.module_idiomhero.utils.NetworkUtil;

public class SettingDialog extends BaseDialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Taken from the inflated view in onViewCreated and used for the feedback email and logout, so
     * those actions depend on the view having been created.
     */
    private Context mContext;

    public static SettingDialog getInstance() {
        SettingDialog settingDialog = new SettingDialog();
        return settingDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses cannot close the panel; only the close button or one of the dismissing
        // actions does.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_setting, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = view.getContext();
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        HanRoundedTextView tvPrivacy = view.findViewById(R.id.tv_privacy);
        HanRoundedTextView tvProtocol = view.findViewById(R.id.tv_protocol);
        HanRoundedTextView tvFeedback = view.findViewById(R.id.tv_feedback);
        HanRoundedTextView tvAuthentication = view.findViewById(R.id.tv_auth);
        HanRoundedTextView tvLogout = view.findViewById(R.id.tv_logout);
        HanRoundedTextView tvLogoff = view.findViewById(R.id.tv_logoff);

        tvPrivacy.setOnClickListener(this);
        tvProtocol.setOnClickListener(this);
        tvFeedback.setOnClickListener(this);
        tvAuthentication.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
        tvLogoff.setOnClickListener(this);

        addUnderline(tvPrivacy);
        addUnderline(tvProtocol);
        addUnderline(tvFeedback);
        addUnderline(tvAuthentication);
        addUnderline(tvLogout);
        addUnderline(tvLogoff);

        Switch switchSound = view.findViewById(R.id.switch_sound);
        Switch switchMusic = view.findViewById(R.id.switch_music);

        // Listeners are attached before setChecked. If a stored value differs from the switch's
        // initial layout state, onCheckedChanged runs at once, updating SoundManager, playing the
        // click sound and recording a stat as if the user had toggled it. Both preferences default
        // to true when unset.
        switchSound.setOnCheckedChangeListener(this);
        switchMusic.setOnCheckedChangeListener(this);
        boolean isBgmSwitchOn = PrefUtil.getKeyBoolean("PLAY_BGM", true);

        switchSound.setChecked(PrefUtil.getKeyBoolean("PLAY_SHORT", true));
        switchMusic.setChecked(isBgmSwitchOn);
    }

    private void addUnderline(TextView textView) {
        if (textView == null) {
            return;
        }
        // setFlags replaces the whole paint flag set with UNDERLINE_TEXT_FLAG, which is why
        // anti-aliasing is switched back on in the next line.
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // requestFeature has to run before the dialog receives its content, which the superclass
        // call sets up, so the no-title request comes first; calling it afterwards would throw.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        if (window == null) {
            return;
        }
        // A transparent background and a MATCH_PARENT layout let the inflated layout fill the
        // screen, and the translucent status flag lets it extend under the status bar.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    public void onClick(View v) {
        // Every click, the close button included, is dropped when FastClickUtils reports a rapid
        // repeat.
        if (FastClickUtils.getInstance().isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_privacy) {
            // When online the remote privacy URL opens; when offline a link from the string
            // resources is used instead.
            if (NetworkUtil.isConnected(getContext())) {
                IdiomHeroEntry.launchWebActivity(IdiomConstants.PRIVACY_URL);
            } else {
                IdiomHeroEntry.launchWebActivity(getContext().getString(R.string.separate_privacy_local_link));
            }
        } else if (id == R.id.tv_protocol) {
            // The protocol and logoff links open a page but leave this panel showing.
            IdiomHeroEntry.launchWebActivity(IdiomConstants.USER_POLICY_URL);
        } else if (id == R.id.tv_feedback) {
            StatRecorder.recordEvent("path_chuangjianghu_homepage", "setting_feedback_btn_clk");
            FeedbackUtil.sendEmail(mContext);
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_auth) {
            StatRecorder.recordEvent("path_chuangjianghu_fangchenmi", "click_setting_show_auth_dialog");
            // isExit is false, so closing the auth dialog only dismisses it. The auth dialog is
            // shown through the same fragment manager before this panel is dismissed.
            RealNameAuthDialog dialog = RealNameAuthDialog.newInstance(false);
            dialog.show(getFragmentManager(), "real name dialog");
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_logout) {
            StatRecorder.recordEvent("path_chuangjianghu_homepage", "setting_logout_btn_clk");
            AccountUtil.logout(mContext, false);
            // After logout the coin reward flag is reset to false.
            PrefUtil.setKey("KEY_COIN_REWARD_NUM_FETCHED", false);
            dismissAllowingStateLoss();
        }else if (id == R.id.tv_logoff) {
            StatRecorder.recordEvent(StatConstants.MATRIX_PATH,"click_setting_logoff_btn");

            IdiomHeroEntry.launchWebActivity(getContext().getString(R.string.logoff_web_link));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both switches share this handler. Each change updates SoundManager first, then plays the
        // click sound and records "on" or "off".
        int id = buttonView.getId();
        if (id == R.id.switch_sound) {
            SoundManager.getSoundManager().switchShort(isChecked);
            SoundManager.getSoundManager().playClickEnter();
            StatRecorder.record("path_chuangjianghu_homepage", "key_click_sound_switch", isChecked ? "on" : "off");
        } else if (id == R.id.switch_music) {
            SoundManager.getSoundManager().switchBGM(isChecked);
            SoundManager.getSoundManager().playClickEnter();
            StatRecorder.record("path_chuangjianghu_homepage", "key_click_music_switch", isChecked ? "on" : "off");
        }

    }
}
