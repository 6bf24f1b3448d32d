/*
 * Forwards a positive-button click to the dialog's positiveListener, passing the dialog and 1 as
 * the which value.
 */
package com.brivofen.nfc.ui.widget;

import android.view.View;

class PositiveClickListener implements android.view.View.OnClickListener {
    final CustomAlertDialog dialog;

    PositiveClickListener(CustomAlertDialog customAlertDialog) {
        dialog = customAlertDialog;
    }

    public void onClick(View v) {
        dialog.positiveListener.onClick(dialog, 1);
    }
}
