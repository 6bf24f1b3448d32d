/*
 * Calls checkNfcAndStart on the start screen whenever it is run.
 */
package com.brivofen.nfc.ui;

class StartTask implements Runnable {
   final PayStartActivity activity;

   StartTask(PayStartActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.checkNfcAndStart();
   }
}
