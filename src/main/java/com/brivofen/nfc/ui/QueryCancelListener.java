package com.brivofen.nfc.ui;

/**
 * Giving up after a failed request reports code 24 "cancel", as the no-NFC dialog does.
 */
class QueryCancelListener extends NoNfcDialogListener {
   QueryCancelListener(SwiperCardActivity activity) {
      super(activity);
   }
}
