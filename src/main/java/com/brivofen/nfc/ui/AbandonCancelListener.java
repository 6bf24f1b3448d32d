package com.brivofen.nfc.ui;

import android.content.DialogInterface;

/**
 * Not abandoning: the dialog closes and card reading goes on.
 */
class AbandonCancelListener implements DialogInterface.OnClickListener {
   final SwiperCardActivity activity;

   AbandonCancelListener(SwiperCardActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.activity.dismissAlert();
      this.activity.readyToRead = true;
   }
}
