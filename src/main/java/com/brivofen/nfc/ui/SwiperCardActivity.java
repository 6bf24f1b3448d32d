/*
 * Drives a bank-card tap over NFC followed by a balance query or a payment request. onCreate reads
 * the mode flags and JSON pay parameters from the launching intent, builds a layout for the
 * current orientation and checks NFC. onNewIntent takes each tag discovery, connects and starts a
 * CardReadTask, and onPasswordSubmit (the PayPassListener callback) then sends pos/pay.do or
 * query/cardBalance.do with the card fields encrypted. readyToRead is the shared gate: it is
 * cleared while a card or confirm prompt is being handled and set again when a read fails or
 * password entry is cancelled, so taps in between are ignored.
 */
package com.brivofen.nfc.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnovio.common.util.DensityUtils;
import com.valnovio.common.util.ResultHelper;
import com.valnovio.common.tools.crypto.Encryptor;
import com.valnovio.common.util.Logger;
import com.brivofen.nfc.core.ApiClient;
import com.valnovio.common.util.DrawableFactory;
import com.brivofen.nfc.core.PayConfig;
import com.brivofen.nfc.model.CardData;
import com.brivofen.nfc.parser.BalanceResponseParser;
import com.brivofen.nfc.parser.PayResponseParser;
import com.brivofen.nfc.reader.NfcCardReader;
import com.brivofen.nfc.reader.ReaderManager;
import com.brivofen.nfc.ui.widget.CustomAlertDialog;
import com.brivofen.nfc.ui.widget.PayPassDialog;
import com.brivofen.nfc.ui.widget.PayPassListener;
import com.brivofen.nfc.ui.widget.WaterWaveView;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SwiperCardActivity extends BaseNfcActivity implements PayPassListener {
   private ImageView cardImage;
   /**
    * Set in onCreate from the "ispay" extra; selects payment wording in the prompts and whether
    * amount is taken from totalAmount.
    */
   public boolean isPayment;
   /**
    * From the "isGetCardNo" extra; when true, back and the title-bar icon report code 24 "cancel"
    * at once instead of asking to abandon.
    */
   public boolean isGetCardNo;
   private NfcAdapter nfcAdapter;
   ReaderManager reader;
   private CardReadTask readTask;
   /**
    * Read by both request builders for card number, track2, IC number, expiry and dcData, and by
    * the rotation path for the last four digits.
    */
   CardData cardData;
   public Handler uiHandler;
   public Runnable resetRunnable;
   /**
    * Each layout build replaces this view, so after rotation it points at the new one; listeners
    * and callbacks write status text into it.
    */
   TextView hintView;
   /**
    * Decimal string, "0" unless payment mode finds totalAmount; parsed with Float.valueOf when the
    * password dialog is rebuilt.
    */
   String amount;
   /**
    * Only a tap arriving while this is true is processed by onNewIntent.
    */
   boolean readyToRead;
   Handler statusHandler;
   /**
    * Parsed from the PAYPARAM_KEY extra; null when that extra is missing or not valid JSON.
    */
   JSONObject payParams;
   /**
    * Checked on rotation, back press and destroy; cancel() on it also fires any cancel listener
    * attached to it.
    */
   PayPassDialog payPassDialog;
   private View.OnClickListener cardClickListener;
   int state;

   /**
    * Handlers and listeners are created once per instance and reused by every layout build, so the
    * title-bar icon keeps the same click listener after rotation.
    */
   public SwiperCardActivity() {
      this.isPayment = false;
      this.isGetCardNo = false;
      this.readyToRead = true;
      this.uiHandler = new UiHandler(this, this);
      this.resetRunnable = new ResetRunnable(this);
      this.statusHandler = new StatusHandler(this);
      this.cardClickListener = new CardClickListener(this);
      this.payPassDialog = null;
   }

   /**
    * Packs the launching intent's "ispay" flag, the result text and the code into a bundle and
    * hands it to ResultHelper.sendResult with -1, the value of Activity.RESULT_OK; user exits here
    * use code 24 with "cancel".
    */
   void finishWithResult(int code, String result) {
      Bundle bundle = new Bundle();
      bundle.putBoolean("isPay", this.getIntent().getExtras().getBoolean("ispay"));
      bundle.putString("result", result);
      bundle.putInt("code", code);
      ResultHelper.sendResult(this, -1, bundle);
   }

   /**
    * Replaces any open alert with a one-button error; the button goes to ErrorDismissListener and
    * a cancel to ErrorCancelListener.
    */
   private void showErrorDialog(String message) {
      this.dismissAlert();
      ErrorDismissListener dismissListener = new ErrorDismissListener(this);
      this.alertDialog = new CustomAlertDialog(this, message, "确定", null, dismissListener, null, true);
      this.alertDialog.setOnCancelListener(new ErrorCancelListener(this));
      this.alertDialog.show();
   }

   /**
    * Offline, only a toast is shown and nothing is sent. Online, the request nests two layers:
    * card fields are each encrypted with PayConfig.dataKey inside body, then the whole body string
    * is encrypted with PayConfig.packetKey and wrapped with merchantCode and token; that wrapper's
    * string becomes request.param, and the request string is posted as form field PACKET.
    */
   private void submitPayment(String pin) {
      if(!DensityUtils.isNetworkAvailable(this)) {
         this.showToast("网络连接不可用");
      } else {
         this.showLoading("正在支付，请稍候", false);
         HashMap params = new HashMap();

         JSONObject request;
         try {
            request = ApiClient.createPacket();
            JSONObject body = new JSONObject();
            // getString throws when merchantCode or orderId is missing, and a null payParams
            // throws as well; both land in the catch below before anything is sent. memberId uses
            // optString, so a missing value becomes an empty string.
            body.put("merchantCode", this.payParams.getString("merchantCode"));
            body.put("orderId", this.payParams.getString("orderId"));
            body.put("cardNo", this.cardData.getCardNo());
            body.put("isDevice", "1");
            // inputMode carries a fixed value, encrypted with the same data key as the track and
            // IC fields.
            body.put("inputMode", Encryptor.encrypt(PayConfig.dataKey, "051"));
            body.put("pin", pin);
            body.put("cardMedium", "1");
            body.put("memberId", this.payParams.optString("memberId"));
            // Only track2 carries data; track1 and track3 go as unencrypted empty strings.
            body.put("track1", "");
            body.put("track2", Encryptor.encrypt(PayConfig.dataKey, this.cardData.getTrack2()));
            body.put("track3", "");
            body.put("icNumber", Encryptor.encrypt(PayConfig.dataKey, this.cardData.getIcNumber()));
            body.put("expire", Encryptor.encrypt(PayConfig.dataKey, this.cardData.getExpire()));
            body.put("dcData", Encryptor.encrypt(PayConfig.dataKey, this.cardData.getDcData()));
            /*
             * 对POS请求数据整体加密。
             */
            String cipher = Encryptor.encrypt(PayConfig.packetKey, body.toString());
            // merchantCode and token sit in clear beside the ciphertext in the outer packet.
            JSONObject packet = new JSONObject();
            packet.put("merchantCode", this.payParams.getString("merchantCode"));
            packet.put("token", PayConfig.token);
            packet.put("packChiper", cipher);
            request.put("param", packet.toString());
            params.put("PACKET", request.toString());
         } catch (Exception e) {
            e.printStackTrace();
            this.hideLoading();
            this.showErrorDialog("数据格式异常");
            return;
         }

         // The reply goes to PayResponseParser and PayResponseCallback; this method returns with
         // the loading dialog still showing.
         ApiClient.send(this, "pos/pay.do", params, new PayResponseParser(), new PayResponseCallback(this));
      }
   }

   /**
    * Same offline check and error path as submitPayment but a single layer: card fields are
    * encrypted with dataKey, the body as a whole is not. token comes from the intent extras, while
    * outOrderId, nonceStr, noticeUrl and sign must all be in payParams or getString throws into
    * the catch.
    */
   private void queryBalance(String pin) {
      if(!DensityUtils.isNetworkAvailable(this)) {
         this.showToast("网络连接不可用");
      } else {
         this.showLoading("正在认证中\n请稍候", false);
         HashMap params = new HashMap();

         JSONObject request;
         try {
            request = ApiClient.createPacket();
            JSONObject body = new JSONObject();
            body.put("merchantCode", this.payParams.getString("merchantCode"));
            body.put("token", this.getIntent().getExtras().getString("token"));
            body.put("outOrderId", this.payParams.getString("outOrderId"));
            body.put("nonceStr", this.payParams.getString("nonceStr"));
            body.put("noticeUrl", this.payParams.getString("noticeUrl"));
            body.put("cardNo", this.cardData.getCardNo());
            body.put("pin", pin);
            body.put("track1", "");
            body.put("track2", Encryptor.encrypt(PayConfig.dataKey, this.cardData.getTrack2()));
            body.put("track3", "");
            body.put("icNumber", Encryptor.encrypt(PayConfig.dataKey, this.cardData.getIcNumber()));
            body.put("expire", Encryptor.encrypt(PayConfig.dataKey, this.cardData.getExpire()));
            body.put("dcData", Encryptor.encrypt(PayConfig.dataKey, this.cardData.getDcData()));
            body.put("sign", this.payParams.getString("sign"));
            // Unlike the payment path, param holds the JSONObject itself, so it is serialized as
            // nested JSON inside request rather than as a quoted string.
            request.put("param", body);
            params.put("PACKET", request.toString());
         } catch (Exception e) {
            e.printStackTrace();
            this.hideLoading();
            this.showErrorDialog("数据格式异常");
            return;
         }

         ApiClient.send(this, "query/cardBalance.do", params, new BalanceResponseParser(), new BalanceResponseCallback(this));
      }
   }

   /**
    * Builds a 50dp title bar over a horizontal row: the wave animation with the card icon centred
    * on it on the left, the hint text on the right, both given weight 1 to share any leftover
    * width.
    */
   private View buildLandscapeLayout() {
      RelativeLayout root = new RelativeLayout(this.context);
      root.setBackgroundColor(-1);
      new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
      RelativeLayout titleBar = new RelativeLayout(this.context);
      titleBar.setBackgroundColor(-13815751);
      // The id lets the content block be placed under the title bar through addRule(3, ...), which
      // is RelativeLayout.BELOW.
      titleBar.setId(268435537);
      this.cardImage = new ImageView(this.context);
      RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
      iconParams.addRule(15);
      iconParams.leftMargin = DensityUtils.dip2px(this.context, 10);
      this.cardImage.setImageDrawable(DrawableFactory.createDualStateDrawable(this.context, 30399L, 1300L, 31703L, 1458L, DrawableFactory.THEME));
      titleBar.addView(this.cardImage, iconParams);
      // The same listener instance is attached on every build, so the icon behaves identically
      // after rotation.
      this.cardImage.setOnClickListener(this.cardClickListener);
      TextView titleView = new TextView(this.context);
      titleView.setTextColor(-1);
      titleView.setTextSize(2, 20.0F);
      titleView.setText("请刷卡");
      titleBar.addView(titleView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
      ((RelativeLayout.LayoutParams)titleView.getLayoutParams()).addRule(13);
      // -1 is MATCH_PARENT, so the bar spans the width at a fixed 50dp, the same 50dp the wave
      // height subtracts below.
      root.addView(titleBar, new RelativeLayout.LayoutParams(-1, DensityUtils.dip2px(this.context, 50)));
      LinearLayout content = new LinearLayout(this.context);
      RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
      contentParams.addRule(3, 268435537);
      // Gravity 16 and orientation 0 are CENTER_VERTICAL and HORIZONTAL, so wave and hint sit side
      // by side, vertically centred.
      content.setGravity(16);
      content.setOrientation(0);
      RelativeLayout waveContainer = new RelativeLayout(this.context);
      // Sized from the screen with the 50dp title bar removed. For a 1920x1080 px screen where
      // dip2px(50) gives 150: waveWidth = 1920 / 2 = 960 and waveHeight = 1080 - 150 = 930.
      int waveWidth = DensityUtils.getScreenWidth(this.context) / 2;
      int waveHeight = DensityUtils.getScreenHeight(this.context) - DensityUtils.dip2px(this.context, 50);
      LinearLayout.LayoutParams waveParams = new LinearLayout.LayoutParams(waveWidth, waveHeight);
      waveParams.weight = 1.0F;
      waveContainer.setLayoutParams(waveParams);
      WaterWaveView waveView = new WaterWaveView(this.context);
      waveContainer.addView(waveView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
      TextView cardIcon = new TextView(this.context);
      cardIcon.setBackgroundDrawable(DrawableFactory.loadAssetDrawable(this.context, 66007L, 7403L, DrawableFactory.THEME));
      cardIcon.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
      ((RelativeLayout.LayoutParams)cardIcon.getLayoutParams()).addRule(13);
      waveContainer.addView(cardIcon);
      content.addView(waveContainer);
      // The wave view is set up and started as soon as it is built, so every rebuild starts a new
      // animation on a new view.
      waveView.setup();
      waveView.start();
      this.hintView = new TextView(this.context);
      this.hintView.setBackgroundColor(0);
      this.hintView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
      ((android.widget.LinearLayout.LayoutParams)this.hintView.getLayoutParams()).weight = 1.0F;
      this.hintView.setGravity(17);
      // This default prompt, asking to place the bank card on the phone's NFC area, is what the
      // cancel paths and onPasswordSubmit restore.
      this.hintView.setText("请将银行卡置于手机NFC感应区");
      this.hintView.setTextColor(-6710887);
      this.hintView.setTextSize(2, 18.0F);
      content.addView(this.hintView);
      root.addView(content, contentParams);
      return root;
   }

   /**
    * Replaces any open alert with a two-button prompt labelled query again / cancel query, or pay
    * again / cancel payment when isPayment is set; a cancel of the dialog goes to
    * QueryDismissListener.
    */
   final void showRetryDialog(String message) {
      this.dismissAlert();
      QueryCancelListener cancelListener = new QueryCancelListener(this);
      QueryRetryListener retryListener = new QueryRetryListener(this);
      String retryText = "重新查询";
      String cancelText = "取消查询";
      if(this.isPayment) {
         retryText = "重新支付";
         cancelText = "取消支付";
      }

      this.alertDialog = new CustomAlertDialog(this, message, retryText, cancelText, retryListener, cancelListener, false);
      this.alertDialog.setOnCancelListener(new QueryDismissListener(this));
      this.alertDialog.show();
   }

   /**
    * Same title bar as the landscape build, but the content is a vertical column: a square wave
    * area as wide as the screen, a 35dp gap, then a full-width hint. On a 1080 px wide screen the
    * wave area is 1080 x 1080 px.
    */
   private View buildPortraitLayout() {
      RelativeLayout root = new RelativeLayout(this.context);
      root.setBackgroundColor(-1);
      new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
      RelativeLayout titleBar = new RelativeLayout(this.context);
      titleBar.setBackgroundColor(-13815751);
      titleBar.setId(268435537);
      this.cardImage = new ImageView(this.context);
      RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
      iconParams.addRule(15);
      iconParams.leftMargin = DensityUtils.dip2px(this.context, 10);
      this.cardImage.setImageDrawable(DrawableFactory.createDualStateDrawable(this.context, 30399L, 1300L, 31703L, 1458L, DrawableFactory.THEME));
      titleBar.addView(this.cardImage, iconParams);
      this.cardImage.setOnClickListener(this.cardClickListener);
      TextView titleView = new TextView(this.context);
      titleView.setTextColor(-1);
      titleView.setTextSize(2, 20.0F);
      titleView.setText("请刷卡");
      titleBar.addView(titleView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
      ((RelativeLayout.LayoutParams)titleView.getLayoutParams()).addRule(13);
      root.addView(titleBar, new RelativeLayout.LayoutParams(-1, DensityUtils.dip2px(this.context, 50)));
      LinearLayout content = new LinearLayout(this.context);
      RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
      contentParams.addRule(3, 268435537);
      content.setOrientation(1);
      RelativeLayout waveContainer = new RelativeLayout(this.context);
      int waveSize = DensityUtils.getScreenWidth(this.context);
      LinearLayout.LayoutParams waveParams = new LinearLayout.LayoutParams(waveSize, waveSize);
      waveParams.topMargin = DensityUtils.dip2px(this.context, 0);
      waveParams.bottomMargin = DensityUtils.dip2px(this.context, 35);
      waveContainer.setLayoutParams(waveParams);
      WaterWaveView waveView = new WaterWaveView(this.context);
      waveContainer.addView(waveView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
      TextView cardIcon = new TextView(this.context);
      cardIcon.setBackgroundDrawable(DrawableFactory.loadAssetDrawable(this.context, 66007L, 7403L, DrawableFactory.THEME));
      cardIcon.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
      ((RelativeLayout.LayoutParams)cardIcon.getLayoutParams()).addRule(13);
      waveContainer.addView(cardIcon);
      content.addView(waveContainer);
      waveView.setup();
      waveView.start();
      this.hintView = new TextView(this.context);
      // The hint spans the full width and centres its text with gravity 17 (CENTER).
      this.hintView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      this.hintView.setGravity(17);
      this.hintView.setText("请将银行卡置于手机NFC感应区");
      this.hintView.setTextColor(-6710887);
      this.hintView.setTextSize(2, 18.0F);
      content.addView(this.hintView);
      root.addView(content, contentParams);
      return root;
   }

   /**
    * Runs right after a tag connects. It sends status 101 and shows the reading prompt, then
    * rechecks the connection because the card may already have left the field; if so it sends 100,
    * asks for a new tap and re-arms readyToRead. Otherwise a new CardReadTask is built and
    * executed for this read.
    */
   private void readCard() {
      this.statusHandler.sendEmptyMessage(101);
      this.hintView.setText("正在读取银行卡信息，请稍候");
      if(!this.nfcManager.isConnected()) {
         this.showToast("卡已离开，请重新刷卡");
         this.hintView.setText("请重新刷卡");
         this.statusHandler.sendEmptyMessage(100);
         this.readyToRead = true;
      } else {
         this.readTask = new CardReadTask(this);
         this.readTask.execute();
      }
   }

   /**
    * A null default adapter means the device has no NFC and leads to the no-NFC prompt; an adapter
    * that exists but is off leads to the prompt offering settings. With NFC on, nothing is shown.
    */
   private void checkNfc() {
      this.nfcAdapter = NfcAdapter.getDefaultAdapter(this.getApplicationContext());
      if(this.nfcAdapter == null) {
         this.showNoNfcDialog();
      } else if(!this.nfcAdapter.isEnabled()) {
         this.showNfcDisabledDialog();
      }

   }

   private void showNoNfcDialog() {
      this.dismissAlert();
      // The single button goes to NoNfcDialogListener, which reports a cancel result.
      this.alertDialog = new CustomAlertDialog(this, "手机不支持NFC功能，无法使用", "确定", null, new NoNfcDialogListener(this), null, false);
      this.alertDialog.show();
   }

   /**
    * The open button goes through NfcSettingsDialogListener to the system settings, the cancel
    * button to NfcCancelListener.
    */
   private void showNfcDisabledDialog() {
      this.dismissAlert();
      NfcSettingsDialogListener settingsListener = new NfcSettingsDialogListener(this);
      NfcCancelListener cancelListener = new NfcCancelListener(this);
      this.alertDialog = new CustomAlertDialog(this, "手机NFC功能未开启，请先开启", "开启", "取消", settingsListener, cancelListener, false);
      this.alertDialog.show();
   }

   /**
    * Tries the NFC settings screen first; if starting it throws, for instance when no activity
    * handles that action, it falls back to the wireless settings, and only if both fail does it
    * show a toast asking the user to open them by hand.
    */
   final void openNfcSettings() {
      try {
         this.startActivity(new Intent("android.settings.NFC_SETTINGS"));
      } catch (Exception e) {
         try {
            this.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
         } catch (Exception e1) {
            this.showToast("打开NFC设置界面失败，请手动打开");
         }
      }

   }

   /**
    * Clears readyToRead before showing the confirm prompt so card taps are ignored while it is up;
    * the message names a query or a payment according to isPayment.
    */
   final void showAbandonDialog() {
      this.readyToRead = false;
      this.dismissAlert();
      AbandonCancelListener cancelListener = new AbandonCancelListener(this);
      AbandonConfirmListener confirmListener = new AbandonConfirmListener(this);
      String message = "您确定放弃本次查询？";
      if(this.isPayment) {
         message = "您确定放弃本次支付？";
      }

      this.alertDialog = new CustomAlertDialog(this, message, "确定", "取消", confirmListener, cancelListener, true);
      // A cancel of the prompt goes to AbandonDismissListener, separate from the confirm and
      // cancel buttons.
      this.alertDialog.setOnCancelListener(new AbandonDismissListener(this));
      this.alertDialog.show();
   }

   /**
    * Configuration.orientation 2 is landscape and 1 portrait; any other value yields null, which
    * onCreate then passes to setContentView.
    */
   protected View buildLayout() {
      return this.getResources().getConfiguration().orientation == 2?this.buildLandscapeLayout():(this.getResources().getConfiguration().orientation == 1?this.buildPortraitLayout():null);
   }

   /**
    * Picks the request from the "ispay" extra, the same flag isPayment was set from, so true sends
    * the payment and false the balance query; the hint returns to the tap prompt first.
    */
   @Override
   public void onPasswordSubmit(String pin) {
      this.hintView.setText("请将银行卡置于手机NFC感应区");
      if(this.getIntent().getExtras().getBoolean("ispay")) {
         this.submitPayment(pin);
      } else {
         this.queryBalance(pin);
      }

   }

   /**
    * Password entry was abandoned, so the next card tap is accepted again.
    */
   @Override
   public void onCancel() {
      this.readyToRead = true;
      this.hintView.setText("请将银行卡置于手机NFC感应区");
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // The result for this request code is forwarded unchanged through ResultHelper.
      if(requestCode == '\u0291') {
         ResultHelper.sendResult(this, resultCode, data.getExtras());
      }

   }

   /**
    * Rebuilds the whole layout for the new orientation, which replaces hintView and cardImage and
    * resets the hint text. An open password dialog is dismissed and rebuilt with the last four
    * card digits, the data key and the amount: a card number "1234567890123456" gives
    * substring(12, 16) = "3456", and an amount of "1250" is passed as 1250.0f.
    */
   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      if(this.getResources().getConfiguration().orientation == 2) {
         Logger.warning("Lumora  [ORIENTATION_LANDSCAPE] ");
         this.setContentView(this.buildLandscapeLayout());
      } else if(this.getResources().getConfiguration().orientation == 1) {
         Logger.warning("Lumora  [ORIENTATION_PORTRAIT] ");
         this.setContentView(this.buildPortraitLayout());
      }

      if(this.payPassDialog != null && this.payPassDialog.isShowing()) {
         this.payPassDialog.dismiss();
         this.payPassDialog = null;
         this.payPassDialog = new PayPassDialog(this, this.cardData.getCardNo().substring(this.cardData.getCardNo().length() - 4, this.cardData.getCardNo().length()));
         this.payPassDialog.setEncryptionKey(PayConfig.dataKey);
         this.payPassDialog.setOnCancelListener(new CardCancelListener(this));
         this.payPassDialog.showWithAmount(this, Float.valueOf(this.amount).floatValue(), this.isPayment);
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // super.onCreate must come first: it sets context and the managers that the layout builders
      // and dialogs rely on.
      super.onCreate(savedInstanceState);
      this.setContentView(this.buildLayout());
      Intent intent = this.getIntent();
      if(intent != null) {
         // getBoolean returns false for a missing key, so card-number mode and payment mode stay
         // off unless the launcher sets them.
         if(this.getIntent().getExtras().getBoolean("isGetCardNo")) {
            this.isGetCardNo = true;
         } else {
            this.isGetCardNo = false;
         }

         if(this.getIntent().getExtras().getBoolean("ispay")) {
            this.isPayment = true;
            // Both branches start amount at "0"; only the payment branch may replace it below.
            this.amount = "0";
         } else {
            this.isPayment = false;
            this.amount = "0";
         }

         if(intent.hasExtra("PAYPARAM_KEY")) {
            try {
               this.payParams = new JSONObject(intent.getStringExtra("PAYPARAM_KEY"));
               if(this.isPayment) {
                  // optLong gives 0 when totalAmount is missing, leaving "0"; a totalAmount of
                  // 1250 gives "1250".
                  this.amount = String.valueOf(this.payParams.optLong("totalAmount"));
               }
            } catch (JSONException e) {
               e.printStackTrace();
               this.showErrorDialog("非法请求，数据格式异常");
            }
         }
      }

      // Registers with the reader singleton and sends status 100; a CardReadTask is made here,
      // while readCard builds a fresh one for each read.
      NfcCardReader.getInstance().attach(this);
      this.reader = ReaderManager.getInstance();
      this.statusHandler.sendEmptyMessage(100);
      this.readTask = new CardReadTask(this);
      this.checkNfc();
      this.readyToRead = true;
      Logger.warning("Lumora  [onCreate] ");
   }

   @Override
   protected void onDestroy() {
      // Sends status 101 and cancels any password dialog, firing its cancel listener, before the
      // base class tears down.
      this.statusHandler.sendEmptyMessage(101);
      if(this.payPassDialog != null) {
         this.payPassDialog.cancel();
      }

      Logger.warning("Lumora  [onDestroy] ");
      super.onDestroy();
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean handled = true;
      // keyCode 4 is KEYCODE_BACK, and only the first event (repeat count 0) is consumed; repeats
      // and other keys go to the default handling.
      if(keyCode == 4 && event.getRepeatCount() == 0) {
         if(this.payPassDialog != null && this.payPassDialog.isShowing()) {
            this.payPassDialog.cancel();
         }

         // Re-armed before branching; showAbandonDialog clears the flag again right after while
         // its prompt is up.
         this.readyToRead = true;
         if(this.isGetCardNo) {
            this.finishWithResult(24, "cancel");
         } else {
            this.showAbandonDialog();
         }
      } else {
         handled = super.onKeyDown(keyCode, event);
      }

      return handled;
   }

   @Override
   protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      // Only NDEF_DISCOVERED or TECH_DISCOVERED intents arriving while readyToRead is true are
      // handled, and the flag is cleared at once so a second tap during the read is dropped.
      if (intent != null && !TextUtils.isEmpty(intent.getAction()) && (intent.getAction().equals("android.nfc.action.NDEF_DISCOVERED") || intent.getAction().equals("android.nfc.action.TECH_DISCOVERED")) && this.readyToRead) {
         this.readyToRead = false;
         Tag tag = (Tag)intent.getParcelableExtra("android.nfc.extra.TAG");
         this.vibrate2();
         // A missing tag and a failed connect take the same path: toast, hint reset, status 100
         // and readyToRead re-armed so the user can tap again.
         if(tag == null) {
            this.showToast("读卡失败，请重新刷卡");
            this.hintView.setText("请重新刷卡");
            this.statusHandler.sendEmptyMessage(100);
            this.readyToRead = true;
         } else {
            try {
               NfcCardReader.getInstance().connect(tag);
            } catch (IOException e) {
               e.printStackTrace();
               this.showToast("读卡失败，请重新刷卡");
               this.hintView.setText("请重新刷卡");
               this.statusHandler.sendEmptyMessage(100);
               this.readyToRead = true;
               return;
            }

            // Only a connected tag reaches readCard, which still rechecks the connection before
            // reading.
            this.readCard();
            return;
         }
      }

   }

   /**
    * onRestart, onStart and onStop only log around the base behaviour.
    */
   @Override
   protected void onRestart() {
      super.onRestart();
      Logger.warning("Lumora  [onRestart] ");
   }

   @Override
   protected void onResume() {
      // The super call is where reading gets enabled, because lifecycleManaged keeps its default
      // of true in this class.
      super.onResume();
      Logger.warning("Lumora  [onResume] ");
   }

   @Override
   protected void onStart() {
      super.onStart();
      Logger.warning("Lumora  [onStart] ");
   }

   @Override
   protected void onStop() {
      super.onStop();
      Logger.warning("Lumora  [onStop] ");
   }
}
