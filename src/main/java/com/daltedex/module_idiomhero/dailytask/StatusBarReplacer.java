/*
 * A blank view whose measured height is the status bar's, so it can take that space in a layout.
 * On API 23 and above it reads the platform dimen "status_bar_height". On older releases it uses a
 * fixed 20dp. Its width follows the parent's measure spec.
 */
package com.daltedex.module_idiomhero.dailytask;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.permission.utils.DimentionUtil;

public class StatusBarReplacer extends View {

    public StatusBarReplacer(Context context) {
        super(context);
    }

    public StatusBarReplacer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarReplacer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call's dimensions are replaced by setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            height = getStatusBarHeight();
        } else {
            height = DimentionUtil.dp2px(getContext(), 20);
        }
        // Uses the spec's size in AT_MOST and EXACTLY modes, and 0 when the spec is UNSPECIFIED.
        int width = getDefaultSize(0, widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * 获取状态栏高度
     */
    public static synchronized int getStatusBarHeight() {
        int result = 0;
        Resources res = BaseUtil.getAppContext().getResources();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimen is absent, which leaves the height at 0.
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
