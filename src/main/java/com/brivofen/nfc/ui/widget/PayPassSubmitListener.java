package com.brivofen.nfc.ui.widget;

import android.view.View;
import android.widget.Toast;

/**
 * Submits only when exactly 6 digits are entered. Empty and partial input get different short
 * toasts. With no callback, a complete entry does nothing and the
 * dialog stays open.
 */
class PayPassSubmitListener implements View.OnClickListener {
    final PayPassDialog payPassDialog;

    PayPassSubmitListener(PayPassDialog payPassDialog) {
        this.payPassDialog = payPassDialog;
    }

    public void onClick(View v) {
        if (payPassDialog.digitCount == 0) {
            Toast.makeText(payPassDialog.activity, "请输入银行卡密码", Toast.LENGTH_SHORT).show();
        } else if (payPassDialog.digitCount != 6) {
            Toast.makeText(payPassDialog.activity, "请输入6位银行卡密码", Toast.LENGTH_SHORT).show();
        } else if (payPassDialog.callback != null) {
            payPassDialog.callback.onPasswordSubmit(this.payPassDialog.encryptPassword(payPassDialog.encryptionKey));
        }
    }
}
