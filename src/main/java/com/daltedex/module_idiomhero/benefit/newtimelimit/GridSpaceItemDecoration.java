/*
 * Gives every RecyclerView item a fixed gap on its right and bottom edges only. The left and top
 * edges get no space.
 */
package com.daltedex.module_idiomhero.benefit.newtimelimit;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.game.baseutil.DimenUtil;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int dividerWidth = 20;

    private int dividerHeight = 10;

    public GridSpaceItemDecoration() {
    }

    /**
     * Both values are converted from dp to pixels. The no-argument constructor keeps the field
     * defaults of 20 and 10 as raw pixel counts.
     */
    public GridSpaceItemDecoration(int w, int h) {
        dividerWidth = DimenUtil.dp2px(w);
        dividerHeight = DimenUtil.dp2px(h);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = dividerWidth;
        outRect.bottom = dividerHeight;
    }

}
