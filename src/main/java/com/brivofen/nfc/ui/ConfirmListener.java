package com.brivofen.nfc.ui;

import android.content.DialogInterface;

/**
 * The result dialog's button: closes it and reports its code and result to the caller.
 */
class ConfirmListener implements DialogInterface.OnClickListener {
   final PayStartActivity activity;
   final int code;
   final String result;

   ConfirmListener(PayStartActivity activity, int code, String result) {
      this.activity = activity;
      this.code = code;
      this.result = result;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.activity.dismissAlert();
      this.activity.finishWithResult(this.code, this.result);
   }
}
