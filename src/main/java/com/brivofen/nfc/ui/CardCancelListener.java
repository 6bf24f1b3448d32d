/*
 * Cancel listener for the password dialog: on cancel it lets SwiperCardActivity accept card taps
 * again and restores the default tap prompt.
 */
package com.brivofen.nfc.ui;

import android.content.DialogInterface;

class CardCancelListener implements DialogInterface.OnCancelListener {
   final SwiperCardActivity activity;

   CardCancelListener(SwiperCardActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCancel(DialogInterface dialog) {
      this.activity.readyToRead = true;
      this.activity.hintView.setText("请将银行卡置于手机NFC感应区");
   }
}
