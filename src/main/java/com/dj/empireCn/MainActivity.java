/*
 * Reads the channel id from the app's manifest metadata into World.bB on create, then builds one
 * DJProxy that serves as both the static djProxy and the base activity's proxy. It tears that
 * proxy down on destroy, and it forwards pause and resume to the Dorrevik singleton whenever one
 * exists.
 */
package com.dj.empireCn;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dorrevik.Dorrevik;
import com.hd.sdks_proxy.impls.DJProxy;

import caltetec.android.main.World;

/**
 * Game activity for this channel; it wires the Dorrevik SDK into the shared base activity.
 */
public class MainActivity extends com.perception.soc.hk.MainActivity {

    public static DJProxy djProxy;

    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        try {
            // Bundle.getInt returns 0 for an absent key, so a missing channel id makes World.bB
            // "0" rather than failing.
            int i = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("dorrevik_DDleChannelId");
            World.bB = String.valueOf(i);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        proxy = djProxy = new DJProxy(this);
    }

    @Override
    protected void onDestroy() {
        // Nulling after destory means a repeated onDestroy does not tear the proxy down twice.
        if (djProxy != null) {
            djProxy.destory();
            djProxy = null;
        }
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
        Dorrevik dorrevik = Dorrevik.getInstance();
        if (dorrevik != null)
            dorrevik.pause();
    }

    protected void onResume() {
        super.onResume();
        Dorrevik dorrevik = Dorrevik.getInstance();
        if (dorrevik != null)
            dorrevik.resume(this);
    }

}
