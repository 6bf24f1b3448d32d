/*
 * Positive-button handler for the NFC-disabled prompt: it closes the alert first, then has
 * SwiperCardActivity open the system NFC settings.
 */
package com.brivofen.nfc.ui;

import android.content.DialogInterface;

class NfcSettingsDialogListener implements DialogInterface.OnClickListener {
   final SwiperCardActivity activity;

   NfcSettingsDialogListener(SwiperCardActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.activity.dismissAlert();
      this.activity.openNfcSettings();
   }
}
