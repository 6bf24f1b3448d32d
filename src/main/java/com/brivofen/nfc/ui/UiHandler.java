package com.brivofen.nfc.ui;

import com.valnovio.common.util.WeakHandler;

/**
 * The card screen's handler for delayed UI work (resetRunnable); it holds its owner weakly.
 */
class UiHandler extends WeakHandler {
   UiHandler(SwiperCardActivity activity, Object owner) {
      super(owner);
   }
}
