/*
 * Handles the cancel button of the network-error dialog. It dismisses the dialog first, records a
 * cancel click count of 1 under the matrix path, then calls onCancel if a listener is set.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.common.StatConstants;

class NetErrorCancelListener implements View.OnClickListener {

    final NetErrorDialog dialog;

    NetErrorCancelListener(NetErrorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        StatRecorder.record(StatConstants.MATRIX_PATH,"key_error_dialog_cancel_click",1);
        if (dialog.mListener != null) {
            dialog.mListener.onCancel();
        }
    }
}
