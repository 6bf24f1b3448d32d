package com.brivofen.nfc.ui;

import android.content.DialogInterface;

/**
 * Retry after a failed request: the card is read again, then the PIN asked again.
 */
class QueryRetryListener implements DialogInterface.OnClickListener {
   final SwiperCardActivity activity;

   QueryRetryListener(SwiperCardActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.activity.dismissAlert();
      this.activity.readyToRead = true;
      this.activity.hintView.setText("请将银行卡置于手机NFC感应区");
   }
}
