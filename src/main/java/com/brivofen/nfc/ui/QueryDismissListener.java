package com.brivofen.nfc.ui;

import android.content.DialogInterface;

/**
 * The retry dialog cancelled: the same outcome as giving up.
 */
class QueryDismissListener implements DialogInterface.OnCancelListener {
   final SwiperCardActivity activity;

   QueryDismissListener(SwiperCardActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCancel(DialogInterface dialog) {
      this.activity.finishWithResult(24, "cancel");
   }
}
