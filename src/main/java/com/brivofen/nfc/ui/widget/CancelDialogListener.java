/*
 * Click handler that cancels the given CustomAlertDialog; that dialog installs it as the positive
 * button's default action.
 */
package com.brivofen.nfc.ui.widget;

import android.view.View;

class CancelDialogListener implements android.view.View.OnClickListener {
    final CustomAlertDialog dialog;

    CancelDialogListener(CustomAlertDialog customAlertDialog) {
        dialog = customAlertDialog;
    }

    public void onClick(View v) {
        dialog.cancel();
    }
}
