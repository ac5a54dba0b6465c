/*
 * Declares one callback for implementers to receive when a dialog dismisses.
 */
package com.daltedex.module_idiomhero.crosswords.listener;

public interface IDialogActionListener {
    void onDialogDismissToNext();
}
