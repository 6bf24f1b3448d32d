/*
 * Button handler for the no-NFC prompt: it closes the alert and reports code 24 with "cancel"
 * through finishWithResult, the prompt's only exit.
 */
package com.brivofen.nfc.ui;

import android.content.DialogInterface;

class NoNfcDialogListener implements DialogInterface.OnClickListener {
   final SwiperCardActivity activity;

   NoNfcDialogListener(SwiperCardActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.activity.dismissAlert();
      this.activity.finishWithResult(24, "cancel");
   }
}
