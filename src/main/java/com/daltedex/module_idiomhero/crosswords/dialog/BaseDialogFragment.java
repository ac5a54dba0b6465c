/*
 * Base class for dialog fragments in this package. It adds the fragment through a transaction that
 * tolerates state loss, and it logs and swallows exceptions raised while showing or dismissing.
 * Once the activity exists, it strips the dialog window's padding and background and centres the
 * window. Subclasses such as BigRedBagDialogFragment inherit show and onDismiss unchanged and call
 * through to onActivityCreated for this window styling.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.daltedex.base.tplog.TLog;

public class BaseDialogFragment extends DialogFragment {


    @Override
    public void show(FragmentManager manager, String tag) {

        try {

            // Being already added is only logged, and the transaction below still goes ahead.
            if (isAdded()) {
                TLog.e("BaseDialogFragment", "dialog is added, class=[%s]", getClass().getSimpleName());
            }

            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            // Committing with state loss allowed lets the dialog be added even after the host has
            // saved its state, but then the add is not kept if that state is restored.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            // An exception from the framework's dismiss handling is logged here and does not reach
            // the caller.
            super.onDismiss(dialog);
        } catch (Exception e) {
            TLog.e("BaseDialogFragment", "dismiss error !!!");
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Expects the fragment to be showing as a dialog, so that getDialog() returns one when
        // this runs.
        Window window = getDialog().getWindow();
        if (null != window) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            // A transparent background removes the default window frame, leaving only the inflated
            // layout visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
    }
}
