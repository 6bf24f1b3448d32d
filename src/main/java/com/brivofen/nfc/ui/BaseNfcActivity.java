/*
 * Base for NFC card screens: onCreate hides the title bar and calls initManagers, which gets the
 * NfcCardReader singleton, default shared preferences and a LoadingDialog, so subclasses must call
 * super.onCreate before showing or hiding loading. While lifecycleManaged is true, onResume
 * enables card reading through that reader and onPause disables it. Alert helpers share the
 * alertDialog field, which dismissAlert closes and clears.
 */
package com.brivofen.nfc.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.Toast;

import com.brivofen.nfc.reader.NfcCardReader;
import com.brivofen.nfc.ui.widget.LoadingDialog;

abstract class BaseNfcActivity extends Activity {
   protected Context context;
   /**
    * With false, onResume and onPause skip the reader's enable and disable calls, leaving reading
    * to the subclass.
    */
   protected boolean lifecycleManaged = true;
   protected NfcCardReader nfcManager;
   protected SharedPreferences preferences;
   protected AlertDialog alertDialog;
   private LoadingDialog loadingDialog;

   /**
    * loadingDialog exists only after this runs, and context is already set by then because
    * onCreate assigns it first.
    */
   protected void initManagers(Bundle savedInstanceState) {
      this.nfcManager = NfcCardReader.getInstance();
      this.preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplication());
      this.loadingDialog = new LoadingDialog(this);
   }

   protected void showLoading(String message, Boolean cancelable) {
      this.loadingDialog.showMessage(message);
      this.loadingDialog.setCancelable(cancelable);
   }

   protected void showToast(String message) {
      Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
   }

   /**
    * Vibrates for 300 ms as feedback on a card tap; Android requires the VIBRATE permission for
    * this call.
    */
   protected void vibrate2() {
      ((Vibrator)this.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300L);
   }

   protected void hideLoading() {
      if(this.loadingDialog.isShowing() && this.loadingDialog != null) {
         this.loadingDialog.dismiss();
      }

   }

   /**
    * Nulling the field makes a repeat call a no-op, so every alert builder can call this first
    * without checking.
    */
   protected void dismissAlert() {
      if(this.alertDialog != null) {
         this.alertDialog.dismiss();
         this.alertDialog = null;
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.context = this;
      // FEATURE_NO_TITLE must be requested before any setContentView call, so it runs here,
      // before the subclass builds its view.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.initManagers(savedInstanceState);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      System.gc();
   }

   @Override
   protected void onPause() {
      super.onPause();
      if(this.lifecycleManaged) {
         this.nfcManager.disableReading(this);
      }

   }

   @Override
   protected void onResume() {
      super.onResume();
      if(this.lifecycleManaged) {
         this.nfcManager.enableReading(this);
      }

   }
}
