/*
 * Handles a tap on the chance dialog's video button. It plays the click sound, shows a long toast
 * and starts the reward ad through the dialog's presenter. When mAdTu equals
 * AdConstants.getZGTU(), it also logs a click event. onClick packs the listener, the view and a
 * fresh join point into a closure for ClickTraceAspect.aroundClick. The static join-point part it
 * uses is built once in the static initializer.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

/**
 * Click handler for the video button. The real body is onClickBody, which is reached
 * through the tracking aspect.
 */
class GuessChanceVideoClickListener implements android.view.View.OnClickListener
{
/**
 * Runs once per class load, before any onClick, so clickJoinPoint is set when makeJP reads it.
 */
static
{
    initJoinPoints(  );
}

GuessChanceVideoClickListener(final com.daltedex.module_idiomhero.crosswords.dialog.GuessChanceDialog dialog)
{
    this.dialog = dialog;
}

private static void initJoinPoints()
{
    Factory factory = new Factory( "GuessChanceDialog.java", GuessChanceVideoClickListener.class);
    clickJoinPoint = factory.makeSJP( "method-execution", factory.makeMethodSig( "1", "onClick", "com.daltedex.module_idiomhero.crosswords.dialog.GuessChanceDialog$1", "android.view.View", "view", "", "void" ), 77 );
}

static final void onClickBody(com.daltedex.module_idiomhero.crosswords.dialog.GuessChanceVideoClickListener listener, android.view.View view, org.aspectj.lang.JoinPoint joinPoint)
{
    com.daltedex.module_idiomhero.manager.SoundManager.getSoundManager().playClickEnter();
    // Toast duration 1 is Toast.LENGTH_LONG.
    android.widget.Toast.makeText(listener.dialog.mContext, "看完一小段视频，即可领取奖励哦", 1).show();
    // Needs the dialog not yet dismissed, since GuessChanceDialog.dismiss sets mRewardAdPresenter
    // to null. The reward, failure and close outcomes come back through the IRewardPopListener the
    // dialog gave the presenter.
    listener.dialog.mRewardAdPresenter.startRewardAD();
    if( listener.dialog.mAdTu == com.daltedex.module_idiomhero.commercial.AdConstants.getZGTU(  ) )
    {
        com.daltedex.dialer.base.stat.StatRecorder.recordEvent( "path_chuangjianghu_chance", "key_chance_add_by_video_clk_wulin" );
    }
    else
    {
        if( listener.dialog.mAdTu != com.daltedex.module_idiomhero.commercial.AdConstants.getZGTU(  ) )
        {
            return;
        }
        else
        {
            com.daltedex.dialer.base.stat.StatRecorder.recordEvent( "path_chuangjianghu_chance", "key_chance_add_by_video_clk_huiyan" );
        }
    }
}

public void onClick(android.view.View view)
{
    // 点击逻辑经由埋点切面执行
    org.aspectj.lang.JoinPoint joinPoint = Factory.makeJP( clickJoinPoint, this, this, view );
    // The closure carries this, view and the join point in the order onClickBody expects.
    // Changing the array order breaks the call.
    com.cloud.autotrack.tracer.aspect.ClickTraceAspect.aspectOf().aroundClick( new com.daltedex.module_idiomhero.crosswords.dialog.GuessChanceVideoClickClosure( new Object[] { this, view, joinPoint } ).linkClosureAndJoinPoint( 69648 ) );
}

private static JoinPoint.StaticPart clickJoinPoint;
final com.daltedex.module_idiomhero.crosswords.dialog.GuessChanceDialog dialog;
}
