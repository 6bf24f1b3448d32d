/*
 * Exposes natively implemented static methods to Java. The static initializer loads the bundled
 * native library once, when the class is first initialized, so every method here depends on that
 * load succeeding.
 */
package com.brivofen.nfc.utils;

import android.widget.TextView;

public class Ur {
    static {
        System.loadLibrary("zlinepay_sdk");
    }

    /**
     * Passes the given TextView unchanged to the native s07CB8461031AB560.
     */
    public static void initNative(TextView myTextView) {
        s07CB8461031AB560(myTextView);
    }

    public static native void c0E3E286253A54697();
    public static native String d3DFC67313582496A(String msg);

    public static native void d88103A7739449C8E();

    public static native String e5E05B5F51158E97A(String msg);

    public static native void f57F6233905987130(String msg);

    public static native String h218A291B6D5EA418(String msg);

    public static native void o22FB7BD00BE2565C();

    public static native void s07CB8461031AB560(TextView myTextView);

    public static native void u3B95960E25161990(String msg);
}
