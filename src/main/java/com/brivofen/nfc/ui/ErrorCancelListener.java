package com.brivofen.nfc.ui;

import android.content.DialogInterface;

/**
 * The data error dialog cancelled: the same outcome as its button.
 */
class ErrorCancelListener implements DialogInterface.OnCancelListener {
   final SwiperCardActivity activity;

   ErrorCancelListener(SwiperCardActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCancel(DialogInterface dialog) {
      this.activity.finishWithResult(26, "数据格式异常");
   }
}
