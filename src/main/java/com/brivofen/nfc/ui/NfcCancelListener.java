package com.brivofen.nfc.ui;

/**
 * Declining to turn NFC on reports code 24 "cancel", as the no-NFC dialog does.
 */
class NfcCancelListener extends NoNfcDialogListener {
   NfcCancelListener(SwiperCardActivity activity) {
      super(activity);
   }
}
