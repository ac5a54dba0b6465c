// Stand-in for the KProgressHUD library (com.kaopiz.kprogresshud), which the package registry doesn't
// serve: written from its callers, with the shrunk names they call.
package com.kaopiz.kprogresshud;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog with a spinner and a label. a(Context) makes it; a(Style), a(String) (the
 * label), a(boolean) (cancellable), a(int) (spinner speed) and a(float) (dim amount) set it up;
 * a() shows it and c() closes it.
 */
public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final ProgressDialog mDialog;

    private KProgressHUD(Context context) {
        mDialog = new ProgressDialog(context);
        mDialog.setIndeterminate(true);
    }

    public static KProgressHUD a(Context context) {
        return new KProgressHUD(context);
    }

    /** SPIN_INDETERMINATE, the one style, is the dialog's spinner. */
    public KProgressHUD a(Style style) {
        return this;
    }

    public KProgressHUD a(String label) {
        mDialog.setMessage(label);
        return this;
    }

    public KProgressHUD a(boolean cancellable) {
        mDialog.setCancelable(cancellable);
        return this;
    }

    /** The platform spinner turns at one speed. */
    public KProgressHUD a(int speed) {
        return this;
    }

    public KProgressHUD a(float dimAmount) {
        mDialog.getWindow().setDimAmount(dimAmount);
        return this;
    }

    public void a() {
        mDialog.show();
    }

    public void c() {
        mDialog.dismiss();
    }
}
