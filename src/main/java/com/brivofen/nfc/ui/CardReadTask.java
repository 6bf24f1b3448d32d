/*
 * Runs the read in doInBackground, where any exception becomes a null card, and acts on the result
 * in onPostExecute on the main thread by setting the screen's shared fields.
 */
package com.brivofen.nfc.ui;

import android.os.AsyncTask;

import com.brivofen.nfc.core.PayConfig;
import com.brivofen.nfc.model.CardData;
import com.brivofen.nfc.ui.widget.PayPassDialog;

/**
 * Reads the connected card off the main thread. The card number alone ends the screen in
 * card-number mode; otherwise the PIN dialog opens. A failed read asks for another tap.
 */
class CardReadTask extends AsyncTask<Void, Void, CardData> {
   final SwiperCardActivity activity;

   CardReadTask(SwiperCardActivity activity) {
      this.activity = activity;
   }

   @Override
   protected CardData doInBackground(Void... params) {
      try {
         return this.activity.reader.read(this.activity.nfcManager);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   @Override
   protected void onPostExecute(CardData card) {
      SwiperCardActivity activity = this.activity;
      if (card == null) {
         activity.showToast("读卡失败，请重新刷卡");
         activity.hintView.setText("请重新刷卡");
         // Status 100 marks waiting again; the prompt reset posted 3 s later is cancelled if a 101
         // status arrives first.
         activity.statusHandler.sendEmptyMessage(100);
         activity.readyToRead = true;
         activity.uiHandler.postDelayed(activity.resetRunnable, 3000);
      } else if (activity.isGetCardNo) {
         activity.finishWithResult(0, card.getCardNo());
      } else {
         activity.cardData = card;
         // The PIN dialog shows the card number's last four digits and gets the dataKey set by
         // VerifyParser.
         activity.payPassDialog = new PayPassDialog(activity, card.getCardNo().substring(card.getCardNo().length() - 4));
         activity.payPassDialog.setEncryptionKey(PayConfig.dataKey);
         activity.payPassDialog.setOnCancelListener(new CardCancelListener(activity));
         // The amount string is parsed as a float here.
         activity.payPassDialog.showWithAmount(activity, Float.valueOf(activity.amount).floatValue(), activity.isPayment);
      }
   }
}
