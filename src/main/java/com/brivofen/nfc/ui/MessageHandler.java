package com.brivofen.nfc.ui;

import com.valnovio.common.util.WeakHandler;

/**
 * The start screen's handler; it holds the screen weakly.
 */
class MessageHandler extends WeakHandler {
   MessageHandler(PayStartActivity activity) {
      super(activity);
   }
}
