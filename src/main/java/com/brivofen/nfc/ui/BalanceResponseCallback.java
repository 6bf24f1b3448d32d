package com.brivofen.nfc.ui;

/**
 * The balance answer is handled as a payment answer; its message is the balance.
 */
class BalanceResponseCallback extends PayResponseCallback {
   BalanceResponseCallback(SwiperCardActivity activity) {
      super(activity);
   }
}
