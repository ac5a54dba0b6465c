/*
 * Shows a full-screen loading screen whose progress bar tracks the preparation of hero animation
 * resources, then moves on to the tab screen once the user is logged in. The "firstOpenIdiom"
 * extra decides whether the built-in archive is only unpacked, or unpacked and followed by a
 * download. Each MaterialManager callback posts to the progress bar's thread and calls
 * setProgress, which animates from the bar's current value to a higher milestone; reaching 100
 * calls gotoMain. gotoMain opens the tab activity, or starts one login whose listener calls
 * gotoMain again or closes the screen.
 */
package com.daltedex.smartdialer.v6;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.account.IAccountListener;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.crosswords.material.MaterialManager;
import com.daltedex.module_idiomhero.crosswords.view.DownLoadProgress;
import com.daltedex.smartdialer.TPBaseActivity;
import com.game.matrix_idiomjianghu.R;

public class IdiomLoadingActivity extends TPBaseActivity {
    DownLoadProgress mProgressbar;
    private ValueAnimator mCheckAnimator;
    private static final String TAG = "initIdiom";
    /**
     * Set once a login has been started, so repeated gotoMain calls do not open a second login.
     */
    private boolean mCallLoginFlag = false;
    private IAccountListener mLoginListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idiom_loading);
        fullScreen();
        mProgressbar = findViewById(R.id.idiom_download_progress);
        // A missing extra counts as a first open.
        boolean firstOpenIdiom = getIntent().getBooleanExtra("firstOpenIdiom", true);
        if (firstOpenIdiom) {
            //第一次开
            updateWithoutToken();
        } else {
            //非第一次
            updateWithToken();
        }
    }

    //先将内置压缩包解压到本地，之后下载英雄lottie资源
    private void updateWithToken() {
        // Start time shared by every callback below; each later step gets 1000 ms minus the time
        // already spent, so the whole bar aims to finish near one second.
        long currentTimeMillis = System.currentTimeMillis();

        // Milestones on this path are 40, then 50 after the local unzip, 70 after the download,
        // and 100 after unpacking the download.
        setProgress(0, 40, 500);

        MaterialManager.getInstance().unzipHeroLottieV1(new MaterialManager.IUnzipCallback() {
            @Override
            public void onCopySuccess() {

            }

            @Override
            public void onCopyFailed() {
                // Copy or local unzip failures only show a message and never call gotoMain, so the
                // screen stays, since back is ignored.
                mProgressbar.post(() -> ToastUtil.showMessage(IdiomLoadingActivity.this,
                        "初始化失败，需重新启动app"));
            }

            @Override
            public void onUnzipSuccess() {
                // Example: if the unzip finishes 700 ms after start, the bar moves from its value
                // to 50 over 300 ms; after 1200 ms the duration is -200 and setProgress raises it
                // to 100.
                mProgressbar.post(() -> setProgress((int) mProgressbar.getProgress(), 50, 1000 - (System.currentTimeMillis() - currentTimeMillis)));
                TLog.i(TAG, "updateWithToken -- onUnzipSuccess");
                MaterialManager.getInstance().downloadHeroLottie(new MaterialManager.IDownloadCallback() {
                    @Override
                    public void onDownloadSuccess() {
                        //下载成功
                        mProgressbar.post(() -> setProgress((int) mProgressbar.getProgress(), 70, 1000 - (System.currentTimeMillis() - currentTimeMillis)));
                    }

                    @Override
                    public void onDownloadFailed() {
                        // Download and unpack failures skip the rest of the bar and go straight to
                        // gotoMain.
                        mProgressbar.post(() -> {
                            ToastUtil.showMessage(IdiomLoadingActivity.this, "下载失败");
                            gotoMain();
                        });
                    }

                    @Override
                    public void onUnzipSuccess() {
                        //解压成功,直接跳转到主界面
                        mProgressbar.post(() -> setProgress((int) mProgressbar.getProgress(), 100, 1000 - (System.currentTimeMillis() - currentTimeMillis)));
                        TLog.i(TAG, "updateWithToken   downloadHeroLottie --unzipSuccess");
                    }

                    @Override
                    public void onUnzipFailed() {
                        mProgressbar.post(() -> {
                            ToastUtil.showMessage(IdiomLoadingActivity.this, "解压下载文件失败");
                            gotoMain();
                        });
                    }
                });
            }

            @Override
            public void onUnzipFailed() {
                mProgressbar.post(() -> ToastUtil.showMessage(IdiomLoadingActivity.this,
                        "解压缩失败，需重新启动app"));
            }
        });
    }

    private void updateWithoutToken() {
        long currentTimeMillis = System.currentTimeMillis();

        // Milestones on this path are 70, then 90 after the copy and 100 after the unzip.
        setProgress(0, 70, 500);

        MaterialManager.getInstance().unzipHeroLottieV1(new MaterialManager.IUnzipCallback() {
            @Override
            public void onCopySuccess() {
                Log.i(TAG, "updateWithoutToken--onCopySuccess");
                mProgressbar.post(() -> setProgress((int) mProgressbar.getProgress(), 90, 1000 - (System.currentTimeMillis() - currentTimeMillis)));
            }

            @Override
            public void onCopyFailed() {
                mProgressbar.post(() -> ToastUtil.showMessage(IdiomLoadingActivity.this,
                        "初始化失败，需重新启动app"));
            }

            @Override
            public void onUnzipSuccess() {
                Log.i(TAG, "updateWithoutToken--onUnzipSuccess");
                mProgressbar.post(() -> setProgress((int) mProgressbar.getProgress(), 100, 1000 - (System.currentTimeMillis() - currentTimeMillis)));
            }

            @Override
            public void onUnzipFailed() {
                mProgressbar.post(() -> ToastUtil.showMessage(IdiomLoadingActivity.this,
                        "解压缩失败，需重新启动app"));
            }
        });
    }

    /**
     * Empty, so the back key cannot leave the loading screen.
     */
    @Override
    public void onBackPressed() {

    }

    private void fullScreen() {
        View decorView = getWindow().getDecorView();
        int option;
        // From API 28 the status bar is made transparent and kept; older versions hide it with the
        // fullscreen flag.
        if (Build.VERSION.SDK_INT >= 28) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            option = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        } else {
            option = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        decorView.setSystemUiVisibility(option);
    }

    private void startTPDTabActivity() {
        Intent intent = new Intent(this, TPDTabActivity.class);
        // Adds the launcher category to the intent, as a launcher entry would.
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        startActivity(intent);
    }

    /**
     * Ignores a target below start and raises any duration below 100 ms to 100. Each call replaces
     * the previous animation, whose listeners are removed before cancel so it fires no more
     * updates.
     */
    final void setProgress(int start, int target, long duration) {
        if (start > target) {
            return;
        }
        if (duration < 100) {
            duration = 100;
        }
        if (mCheckAnimator != null) {
            mCheckAnimator.removeAllListeners();
            mCheckAnimator.removeAllUpdateListeners();
            mCheckAnimator.cancel();
        }
        mCheckAnimator = ValueAnimator.ofInt(start, target);
        mCheckAnimator.setDuration(duration);
        mCheckAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                // The bar only moves up, so a late or slower animation never pulls it back.
                if (mProgressbar != null && mProgressbar.getProgress() < progress) {
                    mProgressbar.setProgress(progress);
                }
                // Reaching 100 is the only way the normal path leaves this screen.
                if (progress >= 100) {
                    gotoMain();
                }
            }
        });
        mCheckAnimator.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops login callbacks and the animation from acting on a destroyed screen.
        AccountUtil.unregisterListener(mLoginListener);
        if (mCheckAnimator != null) {
            mCheckAnimator.removeAllListeners();
            mCheckAnimator.removeAllUpdateListeners();
            mCheckAnimator.cancel();
        }
    }

    /**
     * A logged-in user goes to the tab screen and this one closes. Otherwise the first call starts
     * a login with the listener registered beforehand, and later calls return at once.
     */
    final void gotoMain() {
        if (AccountUtil.isLogged()) {
            startTPDTabActivity();
            finish();
            return;
        }
        if (mCallLoginFlag) {
            return;
        }
        mCallLoginFlag = true;
        initAccountListener();
        AccountUtil.login(getContext(), "idiom_loading", 5);
    }

    private void initAccountListener() {
        mLoginListener = new IAccountListener() {
            @Override
            public void onLoginSuccess(String path) {
                // Calls gotoMain again, which now moves on if the account reports a logged-in
                // user.
                gotoMain();
            }

            @Override
            public void onLoginExitByUser(@NonNull String path, int which) {
                // Leaving the login closes the loading screen without opening the tab screen.
                finish();
            }
        };
        AccountUtil.registerListener(mLoginListener);
    }

    private Context getContext() {
        return this;
    }
}
