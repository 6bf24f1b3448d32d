/*
 * Handles the create-order answer, reusing VerifyCallback's onError, and holds startSwiper, which
 * both callbacks use to open the card screen.
 */
package com.brivofen.nfc.ui;

import android.content.Intent;

import com.brivofen.nfc.core.PayConfig;
import com.brivofen.nfcstd.BrivoFen;
import com.valnovio.common.util.ApiResult;

import org.json.JSONException;

/**
 * Order created: its id joins the order parameters and the card screen opens.
 */
class CreateOrderCallback extends VerifyCallback {
   CreateOrderCallback(PayStartActivity activity) {
      super(activity);
   }

   @Override
   public void onResult(ApiResult result) {
      if (!ApiResult.successCode.equals(result.getCode())) {
         this.activity.showResultDialog(26, result.getMsg());
         return;
      }
      try {
         // PayConfig.orderId is filled by CreateOrderParser; a failed put is only logged and the
         // card screen still opens.
         this.activity.params.put("orderId", PayConfig.orderId);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      startSwiper(this.activity);
   }

   /**
    * Its result comes back to PayStartActivity.onActivityResult under reqCod.
    */
   static void startSwiper(PayStartActivity activity) {
      Intent intent = new Intent(activity, SwiperCardActivity.class);
      intent.putExtra("ispay", activity.getIntent().getBooleanExtra("ispay", false));
      // The card screen gets the order parameters as a JSON string plus the session token from the
      // merchant check.
      intent.putExtra("PAYPARAM_KEY", activity.params.toString());
      intent.putExtra("token", PayConfig.token);
      activity.startActivityForResult(intent, BrivoFen.reqCod);
   }
}
