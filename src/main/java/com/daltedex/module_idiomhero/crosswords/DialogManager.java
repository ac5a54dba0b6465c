/*
 * Builds the hero-title dialog entirely in code: a white, padded vertical layout with a header (a
 * centered title and a close mark at the end) above a fixed-height RecyclerView filled by
 * JiangHuTouXianAdapter. The window is made transparent and sized to a fraction of the screen
 * width, then the dialog is shown. Showing the dialog and tapping its close mark are each recorded
 * under the home-page stat path.
 */
package com.daltedex.module_idiomhero.crosswords;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.crosswords.title.JiangHuTouXianAdapter;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.DensityUtil;

/**
 * Dialogs opened from the home screen that have no layout of their own.
 */
public class DialogManager {

    /**
     * Shows the list of hero titles ("江湖头衔"), highest first, with the level each one unlocks at.
     */
    public static void showJiangHuTouXianDialog(Activity activity) {
        // Returns without building anything when ContextUtil reports the activity as not alive,
        // since a dialog needs a live window to attach to.
        if (!ContextUtil.activityIsAlive(activity)) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        // Must come before setContentView, because Android throws when a window feature is
        // requested after content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // dp2px converts the padding so 16dp looks the same size on every screen density.
        int padding = DensityUtil.dp2px(16);
        root.setPadding(padding, padding, padding, padding);

        FrameLayout header = new FrameLayout(activity);
        TextView title = new TextView(activity);
        title.setText("江湖头衔");
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        header.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTextSize(22);
        close.setTextColor(Color.GRAY);
        // The close mark plays the click sound and records its own stat before dismissing.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getSoundManager().playClickEnter();
                StatRecorder.recordEvent(StatConstants.PATH_HOMEPAGE, StatConstants.KEY_CLICK_TOU_XIAN_X);
                dialog.dismiss();
            }
        });
        header.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The fixed 360dp height keeps the dialog from growing with the list; a longer list
        // scrolls inside it.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new JiangHuTouXianAdapter(activity));
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(360)));

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background removes the default dialog frame, so only the white
            // root shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Width is four fifths of the screen: on a 1080-pixel-wide screen, 1080 * 4 / 5 = 864
            // pixels.
            window.setLayout(activity.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        StatRecorder.recordEvent(StatConstants.PATH_HOMEPAGE, StatConstants.KEY_SHOW_TOU_XIAN_DIALOG);
    }
}
