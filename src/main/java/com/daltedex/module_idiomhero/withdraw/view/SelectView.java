/*
 * Provides a selectable container with a fixed background and a check icon that is visible only
 * while the view is selected. Every constructor calls render, which adds the icon as the first
 * child, so subclasses add their own content after it.
 */
package com.daltedex.module_idiomhero.withdraw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daltedex.module_idiomhero.R;

public class SelectView extends RelativeLayout {

    private ImageView mSelectTagIv;

    public SelectView(Context context) {
        super(context);
        render(context);
    }

    public SelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        render(context);
    }

    public SelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        render(context);
    }

    private void render(Context context) {
        setBackgroundResource(R.drawable.withdraw_hero_select_container_bg);
        ImageView mSelectTagIv = new ImageView(context);
        mSelectTagIv.setVisibility(View.GONE);
        mSelectTagIv.setImageResource(R.drawable.withdraw_select_ic);
        // Wrap-content params with no rules place the icon at the container's top-left.
        RelativeLayout.LayoutParams imgLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.addView(mSelectTagIv, imgLp);
        this.mSelectTagIv = mSelectTagIv;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Overriding this ties the icon's visibility to the selected state on every change.
        mSelectTagIv.setVisibility(selected ? VISIBLE : GONE);
    }
}
