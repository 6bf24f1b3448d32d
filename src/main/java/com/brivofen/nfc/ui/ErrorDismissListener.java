package com.brivofen.nfc.ui;

import android.content.DialogInterface;

/**
 * The data error dialog's button: the request cannot be made, so the screen reports code 26.
 */
class ErrorDismissListener implements DialogInterface.OnClickListener {
   final SwiperCardActivity activity;

   ErrorDismissListener(SwiperCardActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.activity.dismissAlert();
      this.activity.finishWithResult(26, "数据格式异常");
   }
}
