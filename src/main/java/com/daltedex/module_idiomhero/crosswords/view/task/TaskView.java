/*
 * Shows three task rows and sets each row's label and done state in one call.
 */
package com.daltedex.module_idiomhero.crosswords.view.task;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.daltedex.module_idiomhero.R;

public class TaskView extends LinearLayout {
    private TaskItemView mTaskItem1;
    private TaskItemView mTaskItem2;
    private TaskItemView mTaskItem3;

    public TaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.task_layout, this);
        mTaskItem1 = findViewById(R.id.task_item_1);
        mTaskItem2 = findViewById(R.id.task_item_2);
        mTaskItem3 = findViewById(R.id.task_item_3);
    }

    /**
     * Each call rewrites all three labels and sets every done state explicitly, so a row marked
     * done earlier is cleared when false is passed.
     */
    public void updateTask(boolean taskItem1Done, boolean taskItem2Done, boolean taskItem3Done, String taskItem1, String taskItem2, String taskItem3){
        mTaskItem1.setTask(taskItem1);
        mTaskItem2.setTask(taskItem2);
        mTaskItem3.setTask(taskItem3);
        if(taskItem1Done){
            mTaskItem1.setDone(true);
        }else {
            mTaskItem1.setDone(false);
        }
        if(taskItem2Done){
            mTaskItem2.setDone(true);
        }else {
            mTaskItem2.setDone(false);
        }
        if(taskItem3Done){
            mTaskItem3.setDone(true);
        }else {
            mTaskItem3.setDone(false);
        }
    }

}
