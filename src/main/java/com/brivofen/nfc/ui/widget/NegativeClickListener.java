/*
 * Forwards a negative-button click to the dialog's negativeListener, passing the dialog and 0 as
 * the which value.
 */
package com.brivofen.nfc.ui.widget;

import android.view.View;

class NegativeClickListener implements android.view.View.OnClickListener {
    final CustomAlertDialog dialog;

    NegativeClickListener(CustomAlertDialog customAlertDialog) {
        dialog = customAlertDialog;
    }

    public void onClick(View v) {
        dialog.negativeListener.onClick(dialog, 0);
    }
}
