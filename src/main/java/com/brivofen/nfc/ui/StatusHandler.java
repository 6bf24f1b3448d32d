package com.brivofen.nfc.ui;

import android.os.Message;

import com.valnovio.common.util.WeakHandler;

/**
 * Keeps the reading state in the screen's state field: 100 waiting for a card, 101 reading. A
 * pending prompt reset must not overwrite the reading hint.
 */
class StatusHandler extends WeakHandler {
   StatusHandler(SwiperCardActivity activity) {
      super(activity);
   }

   @Override
   public void handleMessage(Message msg) {
      SwiperCardActivity activity = (SwiperCardActivity) getReference();
      if (activity != null) {
         activity.state = msg.what;
         if (msg.what == 101) {
            activity.uiHandler.removeCallbacks(activity.resetRunnable);
         }
      }
   }
}
