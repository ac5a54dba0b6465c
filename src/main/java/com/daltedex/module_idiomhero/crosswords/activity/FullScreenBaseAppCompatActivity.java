/*
 * Base activity that puts the screen into sticky immersive full-screen mode, pushes the inflated
 * layout below the status bar, and tracks time spent in the foreground. System UI flags are set in
 * onCreate and set again whenever the window regains focus. setContentView adds the status-bar
 * height as a top margin. The milliseconds between onResume and onPause go to GameTimeHandler, and
 * background music stops on pause.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.module_idiomhero.crosswords.handler.GameTimeHandler;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.module_idiomhero.utils.StatusBarUtil;

public class FullScreenBaseAppCompatActivity extends BaseAppCompatActivity {

    private long mGameStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View decorView = getWindow().getDecorView();

        int uiOptions;
        // On API 28 and above the status bar stays visible but transparent over the content; below
        // that, SYSTEM_UI_FLAG_FULLSCREEN hides it as well.
        if (Build.VERSION.SDK_INT >= 28) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    ;
        } else {
            uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    ;
        }
        decorView.setSystemUiVisibility(uiOptions);
    }


    @Override
    protected void onResume() {
        super.onResume();
        mGameStartTime = System.currentTimeMillis();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Flags are reapplied each time focus returns, restoring full screen after another window
        // such as a dialog held focus.
        if (hasFocus) {
            int uiOptions;
            if (Build.VERSION.SDK_INT >= 28) {
                uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        ;
            } else {
                uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        ;
            }
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Only this int overload is overridden, so layouts set through the other setContentView
        // overloads get no margin.
        View view = LayoutInflater.from(this).inflate(layoutResID, null);

        int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        // -1 is MATCH_PARENT for both dimensions.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(-1, -1);
        // The layout draws behind the status bar, so this margin keeps content clear of it.
        layoutParams.setMargins(0, statusBarHeight, 0, 0);

        view.setLayoutParams(layoutParams);

        super.setContentView(view);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SoundManager.getSoundManager().stopBgm();
        // Adds foreground time since the last onResume, e.g. resumed at 10,000 ms and paused at
        // 70,000 ms adds 60,000 ms.
        GameTimeHandler.getInstance().addMoreGameTime(System.currentTimeMillis() - mGameStartTime);
    }


}
