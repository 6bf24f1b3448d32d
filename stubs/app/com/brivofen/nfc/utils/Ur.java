package com.brivofen.nfc.utils;

import android.widget.TextView;

import com.valnovio.common.tools.crypto.Encryptor;

import java.security.GeneralSecurityException;

/**
 * Stand-in for the PIN pad's native library (zlinepay_sdk, no .so in the tree), in Java: it keeps
 * the digits typed on the pad and gives the encrypted PIN block. Replaces src/main's Ur.
 */
public class Ur {
    private static final StringBuilder digits = new StringBuilder();

    /** Makes the key carry its digit as its tag, which PayPassDigitListener reads. */
    public static void initNative(TextView myTextView) {
        myTextView.setTag(myTextView.getText().toString());
    }

    /** Clear. */
    public static void c0E3E286253A54697() {
        digits.setLength(0);
    }

    /** Delete the last digit. */
    public static void d88103A7739449C8E() {
        if (digits.length() > 0) {
            digits.setLength(digits.length() - 1);
        }
    }

    /** A new pad session, seeded by the dialog's random string: no digits yet. */
    public static void f57F6233905987130(String msg) {
        digits.setLength(0);
    }

    /** The ISO 9564 format 2 PIN block (2, length, digits, F fill), encrypted under the key. */
    public static String h218A291B6D5EA418(String msg) {
        StringBuilder block = new StringBuilder("2").append(digits.length()).append(digits);
        while (block.length() < 16) {
            block.append('F');
        }
        try {
            return Encryptor.encrypt(msg, block.toString());
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Type a digit. */
    public static void u3B95960E25161990(String msg) {
        digits.append(msg);
    }
}
