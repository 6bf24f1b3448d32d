/*
 * Cancel button action: calls onCancel on the dialog's callback when one is set, then dismisses
 * the dialog in every case.
 */
package com.brivofen.nfc.ui.widget;

import android.view.View;

class PayPassCancelListener implements View.OnClickListener {
    final PayPassDialog payPassDialog;

    PayPassCancelListener(PayPassDialog payPassDialog) {
        this.payPassDialog = payPassDialog;
    }

    public void onClick(View v) {
        if (payPassDialog.callback != null) {
            payPassDialog.callback.onCancel();
        }
        payPassDialog.dismiss();
    }
}
