/*
 * Shows the settings panel. The constructor inflates view_setting_menu into this view, sets the
 * music and sound labels from stored preferences and gives each of the eight entries its own click
 * listener holding this view. On a tap, each listener calls callback with its own code, 0 to 7,
 * which goes to the SettingMenuClickListener set through setClickListener. The listener then does
 * its own work, some of it through mContext, getContext, renderMusicSwitch or renderSoundSwitch.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.layout.SettingMenuClickListener;

public class SettingMenuView extends RelativeLayout {

    /**
     * Package-visible so the listeners in this package can read it; it is assigned in the
     * three-argument constructor before init runs.
     */
    Context mContext;
    private View rootView;
    private View settingContainer;
    private GradientColorFontTextView musicSwitch;
    private GradientColorFontTextView soundSwitch;
    private GradientColorFontTextView privacyOpen;
    private GradientColorFontTextView userOpen;
    private GradientColorFontTextView feedback;
    private GradientColorFontTextView realAuth;
    private GradientColorFontTextView logout;
    private GradientColorFontTextView logoff;
    /**
     * Stays null until setClickListener is called; callback checks it before use.
     */
    private SettingMenuClickListener settingMenuClickListener;


    /**
     * Both shorter constructors end in the three-argument one, passing null attributes and style
     * 0, so init runs once whichever constructor is used.
     */
    public SettingMenuView(Context context) {
        this(context, null);
    }

    public SettingMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // With this view as the root, the layout is attached to it and inflate returns this view,
        // so rootView and this are the same object.
        rootView = inflate(mContext, R.layout.view_setting_menu, this);
        musicSwitch = rootView.findViewById(R.id.open_music);
        soundSwitch = rootView.findViewById(R.id.open_sound);
        privacyOpen = rootView.findViewById(R.id.open_privacy);
        userOpen = rootView.findViewById(R.id.open_user);
        feedback = rootView.findViewById(R.id.feedback);
        realAuth = rootView.findViewById(R.id.real_auth);
        logout = rootView.findViewById(R.id.logout);
        logoff = rootView.findViewById(R.id.logoff);

        settingContainer = rootView.findViewById(R.id.setting_container);
        //拦截容器事件,避免点击事件透下去
        settingContainer.setClickable(true);
        // Each switch counts as on when its preference was never written.
        boolean isBgmOpen = PrefUtil.getKeyBoolean("PLAY_BGM", true);
        boolean isSoundOpen = PrefUtil.getKeyBoolean("PLAY_SHORT", true);

        // The labels are set before any listener is attached, so they match the stored state
        // before a tap can arrive.
        renderMusicSwitch(isBgmOpen);
        renderSoundSwitch(isSoundOpen);

        musicSwitch.setOnClickListener(new MusicSwitchClickListener(this));

        soundSwitch.setOnClickListener(new SoundSwitchClickListener(this));

        privacyOpen.setOnClickListener(new PrivacyClickListener(this));

        userOpen.setOnClickListener(new UserPolicyClickListener(this));

        feedback.setOnClickListener(new FeedbackClickListener(this));

        realAuth.setOnClickListener(new RealAuthClickListener(this));

        logout.setOnClickListener(new LogoutClickListener(this));

        logoff.setOnClickListener(new LogoffClickListener(this));

    }

    /**
     * Forwards the code the listener passes, one per entry. With no listener set, nothing is
     * reported, but the handler's own work still runs after this returns.
     */
    final void callback(int operatorType) {
        if (settingMenuClickListener != null) {
            settingMenuClickListener.onClick(operatorType);
        }
    }

    /**
     * The label offers the opposite action: open music shows the close text with the music_off
     * icon on the left, and closed music shows the open text with the music_on icon.
     */
    final void renderMusicSwitch(boolean isOpen) {
        if (isOpen) {
            musicSwitch.setText(getResources().getString(R.string.idiom_close_bgm));
            musicSwitch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.idiom_setting_music_off, 0, 0, 0);
        } else {
            musicSwitch.setText(getResources().getString(R.string.idiom_open_bgm));
            musicSwitch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.idiom_setting_music_on, 0, 0, 0);
        }
    }

    /**
     * Same pattern for short sounds: true shows the close text with the sound_off icon.
     */
    final void renderSoundSwitch(boolean isOpen) {
        if (isOpen) {
            soundSwitch.setText(getResources().getString(R.string.idiom_close_short));
            soundSwitch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.idiom_setting_sound_off, 0, 0, 0);
        } else {
            soundSwitch.setText(getResources().getString(R.string.idiom_open_short));
            soundSwitch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.idiom_setting_sound_on, 0, 0, 0);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setClickListener(SettingMenuClickListener settingMenuClickListener) {
        this.settingMenuClickListener = settingMenuClickListener;
    }

}
