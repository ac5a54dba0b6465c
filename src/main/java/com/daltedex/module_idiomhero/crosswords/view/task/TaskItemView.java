/*
 * Task row that setDone toggles between its normal and done look: it sets or clears the
 * strike-through paint flag, changes the alpha and mirrors the state in the selected flag.
 */
package com.daltedex.module_idiomhero.crosswords.view.task;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * One task row of TaskView: the task text, struck through and dimmed once the task is done.
 */
public class TaskItemView extends AppCompatTextView {

    private static final float DONE_ALPHA = 0.5f;

    public TaskItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTask(String task) {
        setText(task);
    }

    public void setDone(boolean done) {
        if (done) {
            // OR-ing the flag in and AND-NOT-ing it out leave the other paint flags intact, so
            // repeated calls change nothing further.
            setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            setAlpha(DONE_ALPHA);
        } else {
            setPaintFlags(getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            setAlpha(1f);
        }
        // Selected mirrors done, so selector-based colors or backgrounds in the layout can also
        // style done rows.
        setSelected(done);
    }
}
