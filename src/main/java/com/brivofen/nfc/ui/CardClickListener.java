/*
 * Click handler for SwiperCardActivity's title-bar icon: in card-number mode it reports code 24
 * with "cancel" at once, otherwise it asks to confirm abandoning.
 */
package com.brivofen.nfc.ui;

import android.view.View;

class CardClickListener implements View.OnClickListener {
   final SwiperCardActivity activity;

   CardClickListener(SwiperCardActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      if(this.activity.isGetCardNo) {
         this.activity.finishWithResult(24, "cancel");
      } else {
         this.activity.showAbandonDialog();
      }

   }
}
