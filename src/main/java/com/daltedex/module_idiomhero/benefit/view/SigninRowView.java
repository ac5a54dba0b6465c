/*
 * Lays out a week of sign-in cells in one horizontal row and maps a SignResult onto them. render
 * builds seven SignInItemView children with a weighted spacer between each pair. bind then gives
 * each cell its day number and state, starting at startDay.
 */
package com.daltedex.module_idiomhero.benefit.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.model.SignResult;
import com.game.baseutil.DimenUtil;

import java.util.ArrayList;
import java.util.List;

public class SigninRowView extends LinearLayout {

    private List<SignInItemView> views;

    /**
     * Cells per row; render creates and bind reads exactly this many, so views always holds SIZE
     * items.
     */
    private static final int SIZE = 7;

    public SigninRowView(Context context) {
        super(context);
        render(context);
    }

    public SigninRowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        render(context);
    }

    public SigninRowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        render(context);
    }

    public void bind(SignResult signResult, int startDay) {
        for (int i = 0; i < SIZE; i++) {
            SignInItemView v = views.get(i);
            int day = startDay + i;
            // Days up to signResult.signin count as signed and the day right after is the next to
            // sign. E.g. with signin 3 and startDay 1, days 1 to 3 are signed, day 4 gets the
            // reward label, and days 5 to 7 are plain or double-reward.
            boolean isSignIned = day <= signResult.signin;
            boolean isDouble = signResult.rewardDoubleDays.contains(day);
            boolean isToday = day == signResult.signin + 1;
            v.bind(isSignIned, isToday, day, isDouble);
        }
    }

    private void render(Context context) {
        // Clears the children and the list first, so the row holds only the cells built below.
        removeAllViews();
        if (views == null) {
            views = new ArrayList<>();
        } else {
            views.clear();
        }
        setOrientation(HORIZONTAL);
        for (int i = 0; i < SIZE; i++) {
            SignInItemView v = new SignInItemView(context);
            views.add(v);
            addView(v, DimenUtil.getDimen(R.dimen.benefit_signin_item_img_height), DimenUtil.getDimen(R.dimen.benefit_signin_item_height));
            if (i < SIZE - 1) {
                View s = generateSpaceView(context);
                addView(s);
            }
        }
    }

    /**
     * Zero width with weight 1: the six spacers split the space left after the fixed-width cells
     * equally, spreading the cells evenly across the row.
     */
    private View generateSpaceView(Context context) {
        View v = new View(context);
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        v.setLayoutParams(params);
        return v;
    }
}
