package com.brivofen.nfc.ui;

/**
 * The abandon dialog cancelled: reading goes on with the placement prompt.
 */
class AbandonDismissListener extends CardCancelListener {
   AbandonDismissListener(SwiperCardActivity activity) {
      super(activity);
   }
}
