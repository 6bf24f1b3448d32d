package com.brivofen.nfc.ui;

/**
 * Puts the placement prompt back after a failed read.
 */
class ResetRunnable implements Runnable {
   final SwiperCardActivity activity;

   ResetRunnable(SwiperCardActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.hintView.setText("请将银行卡置于手机NFC感应区");
   }
}
