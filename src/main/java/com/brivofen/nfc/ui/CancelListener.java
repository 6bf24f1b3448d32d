package com.brivofen.nfc.ui;

import android.content.DialogInterface;

/**
 * The result dialog cancelled: reports the same outcome as its button.
 */
class CancelListener implements DialogInterface.OnCancelListener {
   final PayStartActivity activity;
   final int code;
   final String result;

   CancelListener(PayStartActivity activity, int code, String result) {
      this.activity = activity;
      this.code = code;
      this.result = result;
   }

   @Override
   public void onCancel(DialogInterface dialog) {
      this.activity.finishWithResult(this.code, this.result);
   }
}
