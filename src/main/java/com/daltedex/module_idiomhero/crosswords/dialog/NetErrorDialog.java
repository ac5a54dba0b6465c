/*
 * Shows a non-cancelable network-error prompt offering cancel and reconnect. Its buttons are wired
 * in the constructor to listener classes that dismiss the dialog, record a stat and call back
 * through mListener. Each call to show also records a display count of 1.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.StatConstants;

public class NetErrorDialog extends Dialog {

    private Context mContext;

    public interface NetErrorDialogListener {
        void onReconnect();
        void onCancel();
    }

    /**
     * Package-private so the button listeners can read it. Left null, taps still dismiss and
     * record but notify no one.
     */
    NetErrorDialogListener mListener = null;

    public void setOnListener(NetErrorDialogListener listener) {
        this.mListener = listener;
    }

    public NetErrorDialog(@NonNull Context context) {
        super(context,R.style.dialog);
        this.mContext=context;
        initDialog();
    }

    private void initDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_neterror, null);
        View cancel = view.findViewById(R.id.neterr_dialog_cancelcon);
        cancel.setOnClickListener(new NetErrorCancelListener(this));
        View conn = view.findViewById(R.id.neterr_dialog_reconncon);
        conn.setOnClickListener(new NetErrorReconnectListener(this));
        setContentView(view);
        // Neither back presses nor outside taps close it, so the user has to pick one of the two
        // buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        StatRecorder.record(StatConstants.MATRIX_PATH,"key_error_dialog_show",1);
    }
}
