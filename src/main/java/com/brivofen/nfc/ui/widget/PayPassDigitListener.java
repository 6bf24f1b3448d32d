/*
 * Digit-key action that caps entry at six. Below six digits it hands the key's tag, cast to
 * String, to Ur.u3B95960E25161990 and then counts it with addDigit; further presses are ignored.
 */
package com.brivofen.nfc.ui.widget;

import android.view.View;

import com.brivofen.nfc.utils.Ur;

class PayPassDigitListener implements View.OnClickListener {
    final PayPassDialog payPassDialog;

    PayPassDigitListener(PayPassDialog payPassDialog) {
        this.payPassDialog = payPassDialog;
    }

    public void onClick(View v) {
        if (payPassDialog.getDigitCount() < 6) {
            // the pressed key's digit is carried in the view tag
            Ur.u3B95960E25161990((String) v.getTag());
            payPassDialog.addDigit();
        }
    }
}
