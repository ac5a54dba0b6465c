/*
 * Full-width overlay that slides a SettingMenuView in from the left or right edge of an Activity
 * by scrolling its own content with a Scroller. A translucent mask behind the menu fades in and
 * out with it. Call create, then setMenuView, which attaches both the mask and this layout to the
 * Activity's content frame; show and dismiss depend on that having happened. computeScroll
 * advances the slide and keeps mIsMoving in step, and tapping the mask or any menu item dismisses
 * the menu.
 */
package com.daltedex.module_idiomhero.crosswords.layout;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.view.SettingMenuView;
import com.daltedex.module_idiomhero.utils.StatusBarUtil;

/**
 * @brief 一个可以在布局两侧进行滑动展示的菜单控件
 */
public class SlideMenuLayout extends RelativeLayout {

    private Context mContext;
    private Activity mActivity;
    private Scroller mScroller = null;
    private SettingMenuView mMenuView;
    private int mMenuWidth = 0;
    private int mScreenWidth = 0;
    private boolean mIsMoving = false;
    /**
     * Logical visibility: it flips as soon as show or dismiss starts, not when the animation ends.
     */
    private boolean mShow = false;
    /**
     * Milliseconds used for both the slide and the mask fade.
     */
    private int mDuration = 600;
    private View mMaskView;

    private Positon mPositon = Positon.LEFT;

    private SlideMenuLayout(Activity activity) {
        super(activity, null, 0);
        mContext = activity;
    }

    public static SlideMenuLayout create(Activity activity) {
        return create(activity, Positon.LEFT);
    }

    /**
     * Reads the screen width once from the display metrics; it sets the initial off-screen scroll
     * offset.
     */
    public static SlideMenuLayout create(Activity activity, Positon positon) {
        SlideMenuLayout menu = new SlideMenuLayout(activity);
        menu.mPositon = positon;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        menu.mScreenWidth = dm.widthPixels;
        menu.mScroller = new Scroller(activity);
        return menu;
    }

    /**
     * Adds a full-size clickable mask to the content frame, hidden until show. It is added before
     * this layout, so it sits below the menu in drawing order and only receives taps outside the
     * menu; a tap there dismisses an open menu.
     */
    private void attachToContentView(Activity activity, Positon positon) {
        mPositon = positon;
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        mMaskView = new View(activity);
        mMaskView.setBackgroundColor(mContext.getResources().getColor(R.color.trans_dark_57));
        content.addView(mMaskView, new ViewGroup.LayoutParams(-1, -1));
        mMaskView.setVisibility(View.GONE);
        mMaskView.setClickable(true);
        mMaskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SlideMenuLayout.this.isShow()) {
                    SlideMenuLayout.this.dismiss();
                }
            }
        });
    }

    /**
     * 这个菜单里要显示的内容
     */
    public void setMenuView(Activity activity, SettingMenuView view) {
        mActivity = activity;
        attachToContentView(activity, mPositon);
        mMenuView = view;
        // Any item click closes the menu; the id is not inspected here.
        mMenuView.setClickListener(new SettingMenuClickListener() {
            @Override
            public void onClick(int id) {
                dismiss();
            }
        });

        LayoutParams layoutParams = new LayoutParams(-1, -1);
        addView(mMenuView, layoutParams);
        // Deferred start position: scrolling by the screen width pushes the menu fully off screen.
        // For example, LEFT on a 1080 px screen gives scrollX 1080, which moves the content left
        // and out of view.
        mMenuView.post(new Runnable() {
            @Override
            public void run() {
                switch (mPositon) {
                    case LEFT:
                        scrollTo(mScreenWidth, 0);
                        break;
                    case RIGHT:
                        scrollTo(-mScreenWidth, 0);
                        break;
                }

            }
        });
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(SlideMenuLayout.this);
        // The content frame is a FrameLayout, so the params it assigned on addView are
        // FrameLayout.LayoutParams, which this cast relies on.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        switch (mPositon) {
            case LEFT:
                lp.gravity = Gravity.LEFT;
                lp.leftMargin = 0;
                break;
            case RIGHT:
                lp.gravity = Gravity.RIGHT;
                lp.rightMargin = 0;
                break;
        }
        TextView title = (TextView) activity.findViewById(android.R.id.title);
        if (null != title) { // 通过title不为null判断是否显示顶部标题栏。
            lp.topMargin = StatusBarUtil.getStatusBarHeight(mContext);
        }

        // A translucent status bar also lets content draw under it, so in that case too the menu
        // is shifted down by the status bar height.
        if ((mActivity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                == WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) {
            lp.topMargin = StatusBarUtil.getStatusBarHeight(mContext);
        }
        setLayoutParams(lp);
    }

    /**
     * 从左右两边移动到屏幕中间，展示
     */
    public void show() {
        // Calling show while the menu is already open and at rest does nothing.
        if (isShow() && !mIsMoving) {
            return;
        }
        // Width is read at call time, so the menu must already be laid out. For LEFT with width
        // 1080, the scroll runs from 1080 to 0 and slides the menu in from the left; RIGHT mirrors
        // it, from -1080 to 0.
        mMenuWidth = mMenuView.getWidth();
        switch (mPositon) {
            case LEFT:
                startScroll(mMenuWidth, -mMenuWidth, mDuration);
                break;
            case RIGHT:
                startScroll(-mMenuWidth, mMenuWidth, mDuration);
                break;
        }
        switchMaskView(true);
        mShow = true;
    }

    /**
     * Fades the mask in over mDuration, or fades it out and hides it only when the fade ends, so
     * it keeps covering the screen during the exit animation.
     */
    private void switchMaskView(boolean show) {
        if (show) {
            mMaskView.setVisibility(View.VISIBLE);
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(mDuration);
            mMaskView.startAnimation(animation);
        } else {
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(mDuration);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (null != mMaskView) {
                        mMaskView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mMaskView.startAnimation(animation);
        }
    }

    /**
     * 从屏幕中间向左右两端移动，消失
     */
    public void dismiss() {
        if (!isShow() && !mIsMoving) {
            return;
        }
        // Starts from the current scroll position rather than a fixed value, so a dismiss that
        // begins mid-slide continues from where the menu is; for LEFT, scrollX 0 with width 1080
        // ends at 1080.
        mMenuWidth = mMenuView.getWidth();
        switch (mPositon) {
            case LEFT:
                startScroll(getScrollX(), mMenuWidth, mDuration);
                break;
            case RIGHT:
                startScroll(getScrollX(), -mMenuWidth, mDuration);
                break;
        }
        switchMaskView(false);
        mShow = false;
    }

    public boolean isShow() {
        return mShow;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
            mIsMoving = true;
        } else {
            mIsMoving = false;
        }
        super.computeScroll();
    }

    /**
     * Only horizontal motion is used; invalidate triggers the first computeScroll.
     */
    public void startScroll(int startX, int distance, int duration) {
        mIsMoving = true;
        mScroller.startScroll(startX, 0, distance, 0, duration);
        invalidate();
    }

    /**
     * 滑动的位置 左侧或者右侧
     */
    public enum Positon {
        LEFT, RIGHT
    }
}
