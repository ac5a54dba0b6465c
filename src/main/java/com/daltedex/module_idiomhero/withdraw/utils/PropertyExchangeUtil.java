/*
 * Formats coin counts as yuan strings, turns seconds into rounded-up minutes, and provides two UI
 * helpers: a pulse-shaped animation interpolator and a RecyclerView decoration that spaces items
 * horizontally. The formatters divide by a rate, which is 100 unless one is given. They format
 * with Locale.US so the decimal separator is a dot, and the no-suffix variant then trims trailing
 * zeros.
 */
package com.daltedex.module_idiomhero.withdraw.utils;

import android.animation.TimeInterpolator;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daltedex.module_idiomhero.crosswords.utils.DimentionUtil;

import java.util.Locale;

public class PropertyExchangeUtil {

    /**
     * Divides by 100.0 in double arithmetic so the fraction is kept; 1234 becomes "12.34".
     */
    public static final String getCashString(int coin) {
        return String.format(Locale.US, "%.2f", coin / (100.0));
    }

    public static final String getCashString(long coin) {
        return getCashString(coin, 2);
    }

    /**
     * Rounds partial minutes up: 61 seconds gives "2", 60 gives "1" and 0 gives "0".
     */
    public static final String getRemainTimeString(long seconds) {
        return String.valueOf((int) Math.ceil(seconds / 60d));
    }

    public static final String getCashString(long coin, int div) {
        // div sets the number of decimals in the pattern; with div 1, 1234 gives "12.3".
        String fromat = "%." + div + "f";
        return String.format(Locale.US, fromat, coin / 100.0);
    }

    public static final String getCashStringNoSuffixZero(int coin, int exchangeRate) {
        String cash = String.format(Locale.US, "%.2f", coin * 1.0 / (exchangeRate * 1.0));
        // Trims trailing zeros at rate 100: 200 gives "2.00" and then "2", 150 gives "1.50" and
        // then "1.5", and 125 stays "1.25".
        if (cash.endsWith(".00")) {
            cash = cash.replace(".00", "");
        } else {
            if (cash.endsWith("0")) {
                cash = cash.substring(0, cash.length() - 1);
            }
        }
        return cash;
    }

    public static String getCashStringNoSuffixZero(int coin) {
        return getCashStringNoSuffixZero(coin, 100);
    }

    /**
     * Maps input 0..1 onto i in 0..6. Up to i of about 2 the value rises along a half sine, from 0
     * at i=0 through 0.5 at i=1 to 1 at i=2. From 2 to 6 it falls along a squared half sine,
     * giving 1 at i=2, 0.25 at i=4 and about 0 at i=6. Input 1.0 gives i=6, which lies outside
     * both ranges, so it returns 0.
     */
    public static class BraetheInterpolator implements TimeInterpolator {
        @Override
        public float getInterpolation(float input) {
            float i = input * 6;
            if (i >= 0 && i < (1 - 0.6666666f) * 6) {
                return (float) (0.5 + 0.5 * Math.sin(3.1416f / (2 / 2f / 3 * 6)
                        * (i - (2 / 2f / 3 * 6) / 2 - 0)));
            }
            if (i >= (1 - 0.6666666f) * 6 && i < 6) {
                return (float) Math.pow(0.5 + 0.5 * Math.sin(3.1416f / (0.6666666f * 6)
                        * (i - 2.6666667f * 6 / 2 - 0)), 2);
            }
            return 0;
        }
    }

    /**
     * Gives every item except the last a right gap of divider pixels, 10dp by default. The first
     * item can get an extra left gap and the last item an extra right gap. Every value passed in
     * is in dp and is stored in px.
     */
    public static class HorizontalSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int divider = DimentionUtil.dp2px(10);
        private int firstLeftDivider = 0;
        private int lastRightDivider = 0;

        public HorizontalSpaceItemDecoration() {
        }

        public HorizontalSpaceItemDecoration(int dp) {
            divider = DimentionUtil.dp2px(dp);
        }

        public void setFirstLeftDivider(int diver) {
            firstLeftDivider = DimentionUtil.dp2px(diver);
        }

        public void setLastRightDivider(int diver) {
            lastRightDivider = DimentionUtil.dp2px(diver);
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);
            // size is the last index, and it is -1 for an empty adapter. With one item, position 0
            // is both first and last, so that item gets no divider and only the edge gaps apply.
            int size = parent.getAdapter().getItemCount() - 1;
            if (position < size) {
                outRect.right = divider;
            }
            if (position == 0 && firstLeftDivider > 0) {
                outRect.left = firstLeftDivider;
            }

            // Runs after the divider step, so a positive last-item gap replaces the right offset
            // instead of adding to it. A zero setting leaves the last item with no right gap.
            if (position == size && lastRightDivider > 0) {
                outRect.right = lastRightDivider;
            }
        }
    }
}
