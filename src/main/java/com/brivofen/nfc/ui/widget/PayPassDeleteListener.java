/*
 * Backspace action: when at least one digit is entered, it calls Ur.d88103A7739449C8E and then
 * removeDigit on the dialog; with no digits it does nothing.
 */
package com.brivofen.nfc.ui.widget;

import android.view.View;

import com.brivofen.nfc.utils.Ur;

class PayPassDeleteListener implements View.OnClickListener {
    final PayPassDialog payPassDialog;

    PayPassDeleteListener(PayPassDialog payPassDialog) {
        this.payPassDialog = payPassDialog;
    }

    public void onClick(View v) {
        if (payPassDialog.getDigitCount() != 0) {
            Ur.d88103A7739449C8E();
            payPassDialog.removeDigit();
        }
    }
}
