package com.brivofen.nfc.ui;

/**
 * Abandoning the query or payment reports code 24 "cancel", as the no-NFC dialog does.
 */
class AbandonConfirmListener extends NoNfcDialogListener {
   AbandonConfirmListener(SwiperCardActivity activity) {
      super(activity);
   }
}
