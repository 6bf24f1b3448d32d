package com.perception.soc.hk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.reyun.sdk.ReYunTrack;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MainMenuView;

/**
 * Shared game activity. onCreate builds the game: screen metrics first (static finals of the view
 * classes read them when they load), then the statics, the saved settings, the root layout with
 * MainView at the bottom (its loop starts when it is attached) and the title screen.
 */
public class MainActivity extends Activity {
	public static MainView mainView;
	public static Resources res;
	public static AbsoluteLayout mainLayout;
	public static ViewGroup.LayoutParams mainLP;
	public static Context mainContext;
	public static Activity mainActivity;
	/** Set by the channel subclass. */
	public static com.hd.sdks_proxy.Proxy proxy;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		ViewDraw.init(this, dm.widthPixels, dm.heightPixels);
		res = getResources();
		mainContext = this;
		mainActivity = this;
		MainView.mainContext = this;
		Common.readSystem();
		try { // analytics: this app's key, the channel as the channel activity reads it
			ReYunTrack.initWithKeyAndChannelId(getApplicationContext(), "empireCn", String.valueOf(getPackageManager()
					.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("dorrevik_DDleChannelId")));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		mainLayout = new AbsoluteLayout(this);
		mainLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mainView = new MainView(this);
		mainLayout.addView(mainView, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT, 0, 0));
		setContentView(mainLayout);
		mainView.setLayout(new MainMenuView(this, MMO2LayOut.TYPE_MAIN_MENU_VIEW));
	}

	protected void onPause() {
		super.onPause();
		if (MainView.musicPlayer != null)
			MainView.musicPlayer.stop();
	}

	protected void onResume() {
		super.onResume();
		MainView.playeGameMusic();
	}

	protected void onDestroy() {
		if (MainView.musicPlayer != null)
			MainView.musicPlayer.stop();
		mainView = null;
		super.onDestroy();
	}
}
