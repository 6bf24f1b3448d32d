package com.brivofen.nfc.ui;

import com.brivofen.nfc.core.ApiCallback;
import com.valnovio.common.util.ApiResult;

/**
 * Merchant check passed: a payment goes on to create the order, a balance query to the card
 * screen. Any other answer or a failed request ends in the result dialog (code 26).
 */
class VerifyCallback implements ApiCallback {
   final PayStartActivity activity;

   VerifyCallback(PayStartActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onResult(ApiResult result) {
      if (!ApiResult.successCode.equals(result.getCode())) {
         this.activity.showResultDialog(26, result.getMsg());
      } else if (this.activity.getIntent().getBooleanExtra("ispay", false)) {
         this.activity.requestCreateOrder();
      } else {
         CreateOrderCallback.startSwiper(this.activity);
      }
   }

   @Override
   public void onError(String message) {
      this.activity.showResultDialog(26, message);
   }
}
