/*
 * Entry point that starts NFC card-number and payment requests from an Activity or Fragment. Each
 * request method initializes VolleyHelper, sets the global PayConfig.debug flag, and builds a
 * fresh NfcPayer before calling it. The shorter overloads pass developer mode as false. The payer
 * from the latest request is kept in a static field so callers can fetch it afterwards.
 */
package com.brivofen.nfcstd;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.valnovio.common.volley.VolleyHelper;
import com.brivofen.nfc.core.PayConfig;
import com.brivofen.nfc.NfcPayer;

public final class BrivoFen {


	public static final String versionName = "1.0.12";
	public static final String outUserId = "outUserId";

	public static final String outOrderId = "outOrderId";

	public static final String nonceStr = "nonceStr";

	public static final String goodsName = "goodsName";

	public static final String goodsExplain = "goodsExplain";
	public static final String merchantCode = "merchantCode";
	public static final String orderCreateTime = "orderCreateTime";
	public static final String noticeUrl = "noticeUrl";
	public static final String totalAmount = "totalAmount";
	public static final String lastPayTime = "lastPayTime";
	public static final String payNotifyUrl = "payNotifyUrl";

	public static final String token = "token";
	public static final String sign = "sign";
	public static int cardNoCod = 501;
	public static int reqCod = 500;
	/**
	 * Static and replaced on every request, so it holds only the most recently created payer, and
	 * it is null until a first request is made.
	 */
	private static NfcPayer payer;
	private static BrivoFen instance = null;

	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static BrivoFen getInstance() {

		if (instance == null) {
			instance = new BrivoFen();

		}
		return instance;
	}

	public void genWepayCardNoRequestJar(Activity context) {
		genWepayCardNoRequestJar(context, false);
	}

	/**
	 * PayConfig.debug is a process-wide static, so the flag from the latest call applies to all
	 * code that reads it afterwards. It is set before the NfcPayer is built.
	 */
	public void genWepayCardNoRequestJar(Activity context, boolean deverloperModel) {

		VolleyHelper.init(context);//防止外面SDK未初始化
		PayConfig.debug = deverloperModel;
		payer = new NfcPayer(context);
		payer.requestCardNo();
	}

	public void genWepayPayRequestJar(Activity context, String orderData, String preOrderInfo, boolean IsDirecttoPay) {
		genWepayPayRequestJar(context, orderData, preOrderInfo, IsDirecttoPay, false);
	}

	/**
	 * Takes the order-data path: payWithOrder receives both orderData and preOrder. The overload
	 * below sends only preOrder through pay.
	 */
	public void genWepayPayRequestJar(Activity context, String orderData, String preOrder,
	                                  boolean IsDirecttoPay, boolean deverloperModel) {

		VolleyHelper.init(context);//防止外面SDK未初始化
		PayConfig.debug = deverloperModel;
		payer = new NfcPayer(context);
		payer.payWithOrder(orderData, preOrder, IsDirecttoPay);
	}

	public void genWepayPayRequestJar(Activity context, String preOrderInfo, boolean IsDirecttoPay) {
		genWepayPayRequestJar(context, preOrderInfo, IsDirecttoPay, false);
	}

	public void genWepayPayRequestJar(Activity context, String preOrder, boolean
			IsDirecttoPay, boolean deverloperModel) {

		VolleyHelper.init(context);//防止外面SDK未初始化
		PayConfig.debug = deverloperModel;
		payer = new NfcPayer(context);
		payer.pay(preOrder, IsDirecttoPay);
	}

	public void genWepayPayRequestJarFrag(Fragment context, String preOrder, boolean IsDirecttoPay) {
		genWepayPayRequestJarFrag(context, preOrder, IsDirecttoPay, false);
	}

	/**
	 * Volley is initialized with getActivity(), so the Fragment must be attached to an Activity
	 * when this is called. The Fragment itself goes to NfcPayer.
	 */
	public void genWepayPayRequestJarFrag(Fragment context, String
			preOrder, boolean IsDirecttoPay, boolean deverloperModel) {

		VolleyHelper.init(context.getActivity());//防止外面SDK未初始化
		PayConfig.debug = deverloperModel;
		payer = new NfcPayer(context);
		payer.pay(preOrder, IsDirecttoPay);
	}

	public NfcPayer getValnovioNfcPayer() {
		return payer;
	}

}
