/*
 * Imitates an NFC reader with one bank card on it. tap() reaches a screen only when the same
 * activity was registered or attached and enabled reading while the platform NfcAdapter exists and
 * is on. Only a tag whose id matches the card's connects. transceive answers just selection,
 * processing options and record 1 of file 1 from fixed TLV data, and every other command gets an
 * error status.
 */
package com.brivofen.nfc.reader;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Stand-in for the phone's NFC reader (foreground dispatch, IsoDep) with a contactless bank card
 * lying on it. tap() hands the card to the screen; transceive() answers as the card's chip does
 * (EMV/PBOC: payment directory, application, processing options, one record of card data).
 */
public class NfcCardReader {
    private static NfcCardReader instance;
    private static final byte[] ID = {4, 0x21, 0x70, 0x12, 0x34, 0x56, 0x78};
    private static final byte[] AID = {(byte) 0xA0, 0, 0, 3, 0x33, 1, 1, 1};
    /** The card: number, expiry (YYMMDD), sequence number. */
    public String cardNo = "6217001234567893";
    public String expiry = "301231";
    public String sequence = "01";
    private Activity screen;
    private Activity reading;
    private boolean connected;
    private int transactions;

    public static synchronized NfcCardReader getInstance() {
        if (instance == null) {
            instance = new NfcCardReader();
        }
        return instance;
    }

    public void register(Activity activity) {
        this.screen = activity;
    }

    public void attach(Activity activity) {
        this.screen = activity;
    }

    /** Foreground reading: only while the phone's NFC is there and on. */
    public void enableReading(Activity activity) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        if (adapter != null && adapter.isEnabled()) {
            this.reading = activity;
        }
    }

    public void disableReading(Activity activity) {
        if (this.reading == activity) {
            this.reading = null;
        }
    }

    /** The user taps the card: the screen reading it gets an ISO-DEP tag in onNewIntent. */
    public void tap() {
        if (this.reading != null && this.reading == this.screen) {
            this.connected = false;
            Intent intent = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED);
            intent.putExtra(NfcAdapter.EXTRA_TAG, Tag.createMockTag(ID, new int[] {3}, new Bundle[] {new Bundle()}, 0));
            new Instrumentation().callActivityOnNewIntent(this.reading, intent);
        }
    }

    public void connect(Tag tag) throws IOException {
        this.connected = Arrays.equals(tag.getId(), ID);
        if (!this.connected) {
            throw new IOException("Tag was lost.");
        }
    }

    public boolean isConnected() {
        return this.connected;
    }

    /** One APDU to the card; the answer ends with its status word. */
    public byte[] transceive(byte[] apdu) throws IOException {
        if (!this.connected) {
            throw new IOException("Tag was lost.");
        }
        int ins = apdu[1] & 0xFF;
        if (ins == 0xA4) {
            byte[] name = Arrays.copyOfRange(apdu, 5, 5 + apdu[4]);
            if (new String(name).equals("2PAY.SYS.DDF01")) {
                return ok(tlv(0x6F, tlv(0x84, name), tlv(0xA5, tlv(0xBF0C, tlv(0x61, tlv(0x4F, AID), tlv(0x87, new byte[] {1}))))));
            }
            if (Arrays.equals(name, AID)) {
                return ok(tlv(0x6F, tlv(0x84, AID), tlv(0xA5, tlv(0x50, "DEBIT".getBytes()))));
            }
            return new byte[] {0x6A, (byte) 0x82};
        }
        if (ins == 0xA8) {
            this.transactions++;
            return ok(tlv(0x77, tlv(0x82, bytes("7C00")), tlv(0x94, bytes("08010100")),
                    tlv(0x9F36, new byte[] {(byte) (this.transactions >> 8), (byte) this.transactions})));
        }
        if (ins == 0xB2 && apdu[2] == 1 && apdu[3] == 0x0C) {
            String track2 = this.cardNo + "D" + this.expiry.substring(0, 4) + "2200000000";
            return ok(tlv(0x70, tlv(0x57, bytes(track2.length() % 2 == 0 ? track2 : track2 + "F")),
                    tlv(0x5A, bytes(this.cardNo.length() % 2 == 0 ? this.cardNo : this.cardNo + "F")),
                    tlv(0x5F24, bytes(this.expiry)), tlv(0x5F34, bytes(this.sequence))));
        }
        return new byte[] {ins == 0xB2 ? (byte) 0x6A : 0x6D, ins == 0xB2 ? (byte) 0x83 : 0};
    }

    private static byte[] ok(byte[] data) {
        byte[] answer = Arrays.copyOf(data, data.length + 2);
        answer[data.length] = (byte) 0x90;
        return answer;
    }

    private static byte[] tlv(int tag, byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        byte[] value = out.toByteArray();
        out.reset();
        if (tag > 0xFF) {
            out.write(tag >> 8);
        }
        out.write(tag);
        out.write(value.length);
        out.write(value, 0, value.length);
        return out.toByteArray();
    }

    private static byte[] bytes(String hex) {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }
}
