package com.brivofen.nfc.ui;

import com.brivofen.nfc.core.ApiCallback;
import com.valnovio.common.util.ApiResult;

/**
 * The server's answer ends the screen: code 0 when it succeeded, 26 with the server's message
 * otherwise. A failed request offers a retry.
 */
class PayResponseCallback implements ApiCallback {
   final SwiperCardActivity activity;

   PayResponseCallback(SwiperCardActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onResult(ApiResult result) {
      this.activity.hideLoading();
      this.activity.finishWithResult(ApiResult.successCode.equals(result.getCode()) ? 0 : 26, result.getMsg());
   }

   @Override
   public void onError(String message) {
      this.activity.hideLoading();
      if (this.activity.payPassDialog != null) {
         this.activity.payPassDialog.dismiss();
      }
      this.activity.showRetryDialog(message);
   }
}
