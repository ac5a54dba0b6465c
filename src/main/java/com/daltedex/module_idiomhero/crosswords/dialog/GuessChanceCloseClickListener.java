/*
 * Handles a tap on the chance dialog's close button. It plays the click sound and dismisses the
 * dialog. When the dialog's mAdTu equals AdConstants.getZGTU(), it also logs a close event.
 * onClick does not do this work itself: it builds a join point and passes the listener, view and
 * join point in a closure to ClickTraceAspect.aroundClick. onClickBody, which takes those same
 * three values, carries the work.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class GuessChanceCloseClickListener implements android.view.View.OnClickListener
{
/**
 * Builds the static join-point part once, when the class loads, so that each click only has to
 * make its per-call join point.
 */
static
{
    initJoinPoints(  );
}

GuessChanceCloseClickListener(final com.daltedex.module_idiomhero.crosswords.dialog.GuessChanceDialog dialog)
{
    this.dialog = dialog;
}

private static void initJoinPoints()
{
    Factory factory = new Factory( "GuessChanceDialog.java", GuessChanceCloseClickListener.class);
    clickJoinPoint = factory.makeSJP( "method-execution", factory.makeMethodSig( "1", "onClick", "com.daltedex.module_idiomhero.crosswords.dialog.GuessChanceDialog$2", "android.view.View", "view", "", "void" ), 91 );
}

static final void onClickBody(com.daltedex.module_idiomhero.crosswords.dialog.GuessChanceCloseClickListener listener, android.view.View view, org.aspectj.lang.JoinPoint joinPoint)
{
    com.daltedex.module_idiomhero.manager.SoundManager.getSoundManager().playClickEnter();
    // GuessChanceDialog.dismiss also destroys the dialog's reward ad presenter and sets it to
    // null, so the presenter is gone after this line.
    listener.dialog.dismiss();
    // mAdTu is package-visible on the dialog, which is how this separate class reads it.
    if( listener.dialog.mAdTu == com.daltedex.module_idiomhero.commercial.AdConstants.getZGTU(  ) )
    {
        com.daltedex.dialer.base.stat.StatRecorder.recordEvent( "path_chuangjianghu_chance", "key_chance_dialog_close_clk_wulin" );
    }
    else
    {
        if( listener.dialog.mAdTu != com.daltedex.module_idiomhero.commercial.AdConstants.getZGTU(  ) )
        {
            return;
        }
        else
        {
            com.daltedex.dialer.base.stat.StatRecorder.recordEvent( "path_chuangjianghu_chance", "key_chance_dialog_close_clk_huiyan" );
        }
    }
}

public void onClick(android.view.View view)
{
    // 点击逻辑经由埋点切面执行
    org.aspectj.lang.JoinPoint joinPoint = Factory.makeJP( clickJoinPoint, this, this, view );
    // The argument array order must match onClickBody's parameters.
    com.cloud.autotrack.tracer.aspect.ClickTraceAspect.aspectOf().aroundClick( new com.daltedex.module_idiomhero.crosswords.dialog.GuessChanceCloseClickClosure( new Object[] { this, view, joinPoint } ).linkClosureAndJoinPoint( 69648 ) );
}

private static JoinPoint.StaticPart clickJoinPoint;
final com.daltedex.module_idiomhero.crosswords.dialog.GuessChanceDialog dialog;
}
