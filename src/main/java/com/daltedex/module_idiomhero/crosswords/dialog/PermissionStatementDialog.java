/*
 * Shows a full-screen dialog that lists the given permission names as rows with a red dot, and
 * reports which of its two buttons was tapped. The static show method checks that the activity is
 * alive, builds the dialog, attaches the callback and shows it. The constructor inflates and fills
 * the layout at once, while onCreate only sizes the window. Either button calls the matching
 * callback method and then dismisses the dialog; with no callback set, a tap only dismisses it.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.crosswords.utils.DimentionUtil;
import com.daltedex.module_idiomhero.crosswords.view.HanRoundedTextView;
import com.daltedex.module_idiomhero.utils.ContextUtil;

public class PermissionStatementDialog extends Dialog implements View.OnClickListener {
    /**
     * Set after construction through setListener and may stay null; onClick handles the null case
     * by just closing.
     */
    private ClickCallback mListener;
    private String[] mPermissionList;

    public interface ClickCallback {
        void onClosed();
        void onGoPermission();
    }

    public static void showPermissionStatementDialog(Activity context, String[] permissionList, ClickCallback listener) {
        // When ContextUtil reports the activity as not alive, nothing is built or shown.
        if (ContextUtil.activityIsAlive(context)) {
            PermissionStatementDialog permissionDialog = new PermissionStatementDialog(context, permissionList);
            permissionDialog.setListener(listener);
            permissionDialog.show();
        }
    }

    public PermissionStatementDialog(@NonNull Context context, String[] permissionList) {
        this(context, 0, permissionList);
    }

    public PermissionStatementDialog(@NonNull Context context, int themeResId, String[] permissionList) {
        super(context, R.style.dialog_ad);
        mPermissionList = permissionList;
        // The content view is built here in the constructor, so the permission rows already exist
        // before show() is called.
        initDialog(context);
    }

    public void setListener(ClickCallback listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        if (dialogWindow == null) {
            return;
        }
        dialogWindow.setGravity(Gravity.CENTER );

        // Width and height are both set to MATCH_PARENT, so the window fills the screen, and the
        // centre gravity set above places the content in the middle.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }



    private  void initDialog(Context context) {
        // With a null or empty list the method returns before inflating, so the dialog gets no
        // content view, no click handlers and no show event.
        if (mPermissionList == null || mPermissionList.length < 1) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_permission_statement, null);
        setContentView(view);
        // Back presses and outside touches are both blocked, so only the two buttons close the
        // dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        view.findViewById(R.id.iv_close).setOnClickListener(this);

        LinearLayout permissionListLl = (LinearLayout) view.findViewById(R.id.ll_permission_list);
        view.findViewById(R.id.iv_go_permission).setOnClickListener(this);

        int index = 0;
        // Each permission becomes one row holding a 10dp dot and a 14sp text, with 12dp of left
        // padding between the dot and the text.
        for (String permission : mPermissionList) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setGravity(Gravity.CENTER);
            View dotView = new View(context);
            dotView.setLayoutParams(new LinearLayout.LayoutParams(DimentionUtil.dp2px(10), DimentionUtil.dp2px(10)));
            dotView.setBackgroundResource(R.drawable.shape_red_dot_with_stroke);
            linearLayout.addView(dotView);
            HanRoundedTextView hanRoundedTextView = new HanRoundedTextView(context);
            hanRoundedTextView.setTextSize(14);
            hanRoundedTextView.setText(permission);
            hanRoundedTextView.setTextColor(Color.parseColor("#9D5617"));
            linearLayout.addView(hanRoundedTextView);
            hanRoundedTextView.setPadding(DimentionUtil.dp2px(12), 0, 0, 0);
            permissionListLl.addView(linearLayout);
            // Only rows after the first get a 20dp left inset. For three permissions, row one has
            // none, and rows two and three start 20dp further right.
            if (index != 0) {
                linearLayout.setPadding(DimentionUtil.dp2px(20), 0, 0, 0);
            }
            index ++;
        }

        StatRecorder.recordEvent(StatConstants.MATRIX_PATH, "show_permission_statement_dialog");
    }



    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Without a callback, any tap just closes the dialog and reports nothing.
        if (mListener == null) {
            dismiss();
            return;
        }
        // Close maps to onClosed and the go button to onGoPermission. A tap on any other view
        // calls neither, and every path still ends by dismissing.
        if (v.getId() == R.id.iv_close) {
            mListener.onClosed();
        } else if (v.getId() == R.id.iv_go_permission) {
            mListener.onGoPermission();
        }
        dismiss();
    }
}
