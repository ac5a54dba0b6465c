/*
 * Shows a strip of five level slots, each an icon with a number label, for the block of five
 * levels that holds the current level. init inflates the layout and gathers the slots into two
 * parallel arrays in first-to-fifth order. setCurTaskLevel then computes the block bounds and
 * marks each slot as finished, current or upcoming.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.widget.StrokeTextView;

public class GamePlayTopTaskView extends ConstraintLayout {
    private ImageView mFirstIcon;
    private ImageView mSecondIcon;
    private ImageView mThirdIcon;
    private ImageView mFourthIcon;
    private ImageView mFifthIcon;
    private StrokeTextView mFirstName;
    private StrokeTextView mSecondName;
    private StrokeTextView mThirdName;
    private StrokeTextView mFourthName;
    private StrokeTextView mFifthName;
    /**
     * Parallel arrays: index i holds the icon and the label of the same slot, so showContent can
     * address slot i in both.
     */
    private ImageView[] mIconViews;
    private StrokeTextView[] mNameViews;

    private View mRootView;

    public GamePlayTopTaskView(@NonNull Context context) {
        super(context);
        init();
    }

    public GamePlayTopTaskView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GamePlayTopTaskView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mRootView = inflate(getContext(), R.layout.game_play_top_task_list_layout, this);
        mFirstIcon = mRootView.findViewById(R.id.first_icon);
        mSecondIcon = mRootView.findViewById(R.id.second_icon);
        mThirdIcon = mRootView.findViewById(R.id.third_icon);
        mFourthIcon = mRootView.findViewById(R.id.fourth_icon);
        mFifthIcon = mRootView.findViewById(R.id.fifth_icon);
        mFirstName = mRootView.findViewById(R.id.first_name);
        mSecondName = mRootView.findViewById(R.id.second_name);
        mThirdName = mRootView.findViewById(R.id.third_name);
        mFourthName = mRootView.findViewById(R.id.fourth_name);
        mFifthName = mRootView.findViewById(R.id.fifth_name);


        mIconViews = new ImageView[]{
                mFirstIcon,
                mSecondIcon,
                mThirdIcon,
                mFourthIcon,
                mFifthIcon
        };

        mNameViews = new StrokeTextView[]{
                mFirstName,
                mSecondName,
                mThirdName,
                mFourthName,
                mFifthName
        };
    }

    public void setCurTaskLevel(int level) {
        showContent(level);
    }

    private void showContent(int level) {
        TLog.i("task_level", "current level:" + level);
        int startIndex;
        int endIndex;

        // A multiple of five is the last level of its block, so level 10 gives 6–10. Otherwise the
        // block starts just past the previous multiple: level 7 gives 7 - 2 + 1 = 6, through 10.
        if (level % 5 == 0) {
            startIndex = level - 5 + 1;
            endIndex = level;
        } else {
            startIndex = level - level % 5 + 1;
            endIndex = level - level % 5 + 5;
        }
        int[] levels = new int[]{0, 0, 0, 0, 0};
        // Both branches span exactly five levels, so every entry of levels is overwritten.
        for (int i = 0; i < endIndex - startIndex + 1; i++) {
            levels[i] = startIndex + i;
            TLog.i("task_level", "add level:" + levels[i]);
        }

        for (int i = 0; i < levels.length; i++) {
            int count = levels[i];
            ImageView iconView = mIconViews[i];
            StrokeTextView nameView = mNameViews[i];

            // Earlier levels get the finished icon and lose their label. The current level gets
            // the current icon, and later ones get the next icon; both keep their numbers visible.
            // At level 7, slot 6 is finished, 7 is current and 8–10 are upcoming.
            if (count == level) {
                iconView.setImageResource(R.drawable.game_play_top_task_cur_icon);
                nameView.setVisibility(VISIBLE);
            } else if (count < level) {
                iconView.setImageResource(R.drawable.game_play_top_task_finish_icon);
                nameView.setVisibility(GONE);
            } else {
                iconView.setImageResource(R.drawable.game_play_top_task_next_icon);
                nameView.setVisibility(VISIBLE);
            }

            // Every slot's label is set to its level number, startIndex + i, including slots whose
            // label was just hidden.
            nameView.setText(String.valueOf(startIndex + i));
        }
    }
}
