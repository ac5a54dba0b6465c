/*
 * Toggles short sound effects from the settings menu. onClick passes this listener, the view and a
 * new join point to the click-trace aspect inside a SoundSwitchClickClosure, whose run calls
 * handleClick. handleClick reports code 0 to the menu and reads the stored PLAY_SHORT value. It
 * applies the opposite value through SoundManager.switchShort and renderSoundSwitch, plays the
 * click sound and records the old state.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.view.View;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.manager.SoundManager;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class SoundSwitchClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint;
    final SettingMenuView menuView;

    static {
        initJoinPoint();
    }

    // 点击追踪切面所需的连接点信息
    private static void initJoinPoint() {
        Factory factory = new Factory("SettingMenuView.java", SoundSwitchClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.view.SoundSwitchClickListener",
                        "android.view.View", "v", "", "void"), 93);
    }

    SoundSwitchClickListener(SettingMenuView menuView) {
        this.menuView = menuView;
    }

    static void handleClick(SoundSwitchClickListener listener, View v, JoinPoint joinPoint) {
        listener.menuView.callback(0);

        // This is the state before the tap, true when the key is unset; this method never writes
        // PLAY_SHORT itself.
        boolean isSoundOpen = PrefUtil.getKeyBoolean("PLAY_SHORT", true);

        SoundManager.getSoundManager().switchShort(!isSoundOpen);
        listener.menuView.renderSoundSwitch(!isSoundOpen);
        SoundManager.getSoundManager().playClickEnter();
        // Example: a stored true gives switchShort(false), renderSoundSwitch(false) and the
        // recorded value off.
        StatRecorder.record("path_chuangjianghu_homepage", "key_click_sound_switch", isSoundOpen ? "off" : "on");
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        com.cloud.autotrack.tracer.aspect.ClickTraceAspect.aspectOf().aroundClick(
                new SoundSwitchClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

}
