/*
 * Non-cancelable notice shown once today's cups reach the target. The close icon and the OK button
 * both just dismiss it, and the activity's dismiss listener then plays the pour animation.
 */
package com.daltedex.module_idiomhero.dailytask.game.drink;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.dailytask.AdDialog;

public class DrinkTaskFinishDialog extends AdDialog implements View.OnClickListener {


    @SuppressLint("InflateParams")
    public DrinkTaskFinishDialog(Context context) {
        super(context, LayoutInflater.from(context).inflate(R.layout.dialog_drink_task_finish, null), 360);
        setCancelable(false);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close || id == R.id.tv_ok) {
            dismiss();
        }
    }
}
