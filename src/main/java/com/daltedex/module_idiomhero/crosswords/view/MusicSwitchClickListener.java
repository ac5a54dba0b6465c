/*
 * Toggles background music from the settings menu. onClick passes this listener, the view and a
 * new join point to the click-trace aspect inside a MusicSwitchClickClosure, whose run calls
 * handleClick. handleClick reports code 1 to the menu and reads the stored PLAY_BGM value. It
 * applies the opposite value to SoundManager and to the menu's label, plays the click sound and
 * records the old state.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.view.View;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.manager.SoundManager;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class MusicSwitchClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint;
    final SettingMenuView menuView;

    static {
        initJoinPoint();
    }

    // 点击追踪切面所需的连接点信息
    private static void initJoinPoint() {
        Factory factory = new Factory("SettingMenuView.java", MusicSwitchClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.view.MusicSwitchClickListener",
                        "android.view.View", "v", "", "void"), 77);
    }

    MusicSwitchClickListener(SettingMenuView menuView) {
        this.menuView = menuView;
    }

    static void handleClick(MusicSwitchClickListener listener, View v, JoinPoint joinPoint) {
        listener.menuView.callback(1);
        // This is the state before the tap, true when the key is unset; this method never writes
        // PLAY_BGM, so the next tap toggles correctly only if the stored value follows the switch.
        boolean isBgmOpen = PrefUtil.getKeyBoolean("PLAY_BGM", true);
        SoundManager.getSoundManager().switchBGM(!isBgmOpen);
        listener.menuView.renderMusicSwitch(!isBgmOpen);
        SoundManager.getSoundManager().playClickEnter();
        // Example: a stored true gives switchBGM(false), renderMusicSwitch(false) and the recorded
        // value off.
        StatRecorder.record("path_chuangjianghu_homepage", "key_click_music_switch", isBgmOpen ? "off" : "on");
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        com.cloud.autotrack.tracer.aspect.ClickTraceAspect.aspectOf().aroundClick(
                new MusicSwitchClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

}
