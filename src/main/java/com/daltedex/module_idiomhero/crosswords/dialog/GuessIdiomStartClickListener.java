/*
 * Handles a tap on the idiom dialog's start button. It logs a start click, then lets the dialog
 * start the game if the network is connected, or show its network-error dialog if not. onClick
 * wraps the listener, the view and a new join point in a closure and passes it to
 * ClickTraceAspect.aroundClick. onClickBody takes those same three values.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class GuessIdiomStartClickListener implements android.view.View.OnClickListener
{
static
{
    initJoinPoints(  );
}

GuessIdiomStartClickListener(final com.daltedex.module_idiomhero.crosswords.dialog.GuessIdiomDialog dialog)
{
    this.dialog = dialog;
}

private static void initJoinPoints()
{
    Factory factory = new Factory( "GuessIdiomDialog.java", GuessIdiomStartClickListener.class);
    clickJoinPoint = factory.makeSJP( "method-execution", factory.makeMethodSig( "1", "onClick", "com.daltedex.module_idiomhero.crosswords.dialog.GuessIdiomDialog$1", "android.view.View", "view", "", "void" ), 81 );
}

static final void onClickBody(com.daltedex.module_idiomhero.crosswords.dialog.GuessIdiomStartClickListener listener, android.view.View view, org.aspectj.lang.JoinPoint joinPoint)
{
    // Logged on every tap, before the network check, so offline taps are counted too.
    com.daltedex.dialer.base.stat.StatRecorder.recordEvent( "path_chuangjianghu_huiyan", "click_start_guess" );
    if( com.daltedex.module_idiomhero.utils.NetworkUtil.isConnected( listener.dialog.getContext(  ) ) )
    {
        listener.dialog.doStartClick(  );
    }
    else
    {
        // The start dialog stays open here, so the user can tap again once online.
        listener.dialog.showNetErrorDialog(  );
    }
}

public void onClick(android.view.View view)
{
    // 点击逻辑经由埋点切面执行
    org.aspectj.lang.JoinPoint joinPoint = Factory.makeJP( clickJoinPoint, this, this, view );
    // The argument array order must match onClickBody's parameters.
    com.cloud.autotrack.tracer.aspect.ClickTraceAspect.aspectOf().aroundClick( new com.daltedex.module_idiomhero.crosswords.dialog.GuessIdiomStartClickClosure( new Object[] { this, view, joinPoint } ).linkClosureAndJoinPoint( 69648 ) );
}

private static JoinPoint.StaticPart clickJoinPoint;
final com.daltedex.module_idiomhero.crosswords.dialog.GuessIdiomDialog dialog;
}
