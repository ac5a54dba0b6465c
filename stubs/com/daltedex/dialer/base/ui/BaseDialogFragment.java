// Stand-in for the maker's base library BaseDialogFragment: a support-library DialogFragment whose subclasses can drop the dialog's title bar.
package com.daltedex.dialer.base.ui;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.Window;

public class BaseDialogFragment extends DialogFragment {

    /**
     * Asks the dialog for no title bar. Subclasses call it from onCreateView: the dialog exists by
     * then and its content view is set only later, in onActivityCreated.
     */
    protected void hideTitle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }
}
