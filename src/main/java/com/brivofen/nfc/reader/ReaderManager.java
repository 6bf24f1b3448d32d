/*
 * Talks to the card through transceive in a fixed order: select the directory, select the AID
 * listed under tag 4F, get processing options, then read every record the AFL (tag 94) names. A
 * status other than 9000 or a missing tag aborts the read with an exception.
 */
package com.brivofen.nfc.reader;

import com.brivofen.nfc.model.CardData;
import com.valnovio.common.error.TlvParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Reads a contactless bank chip card (EMV/PBOC) on the connected reader.
 */
public class ReaderManager {
	private static ReaderManager instance;

	public static synchronized ReaderManager getInstance() {
		if (instance == null) {
			instance = new ReaderManager();
		}
		return instance;
	}

	/**
	 * Selects the payment directory and the first application it lists, gets the processing
	 * options, then reads the records that the AFL names.
	 */
	public CardData read(NfcCardReader reader) throws IOException, TlvParseException {
		byte[] aid = tag(command(reader, select("2PAY.SYS.DDF01".getBytes())), 0x4F);
		command(reader, select(aid));
		// GET PROCESSING OPTIONS with data 83 00, an empty command template; Lc is 2 and Le is 0.
		byte[] gpo = command(reader, new byte[] {(byte) 0x80, (byte) 0xA8, 0, 0, 2, (byte) 0x83, 0, 0});
		byte[] afl = tag(gpo, 0x94);
		ByteArrayOutputStream records = new ByteArrayOutputStream();
		// Each AFL entry is four bytes: the SFI in the top five bits, first record, last record
		// and an offline-authentication count; e.g. 08 01 03 00 reads records 1 to 3.
		for (int i = 0; i + 3 < afl.length; i += 4) {
			for (int record = afl[i + 1]; record <= afl[i + 2]; record++) {
				/**
				 * P2 keeps the SFI bits and sets 4, meaning P1 is a record number, so AFL byte 08
				 * gives P2 0C.
				 */
				records.write(command(reader, new byte[] {0, (byte) 0xB2, (byte) record, (byte) ((afl[i] & 0xF8) | 4), 0}));
			}
		}
		byte[] data = records.toByteArray();
		// F padding is stripped from the card number and track 2, the sequence number gets a
		// leading 0 (01 becomes 001), and the YYMMDD expiry is cut to YYMM.
		return new CardData(hex(tag(data, 0x5A)).replace("F", ""), hex(tag(data, 0x57)).replace("F", ""),
				"0" + hex(tag(data, 0x5F34)), hex(tag(data, 0x5F24)).substring(0, 4),
				tlv("82", tag(gpo, 0x82)) + tlv("9F36", tag(gpo, 0x9F36)));
	}

	private static byte[] select(byte[] name) {
		byte[] apdu = new byte[name.length + 6];
		apdu[1] = (byte) 0xA4;
		apdu[2] = 4;
		apdu[4] = (byte) name.length;
		System.arraycopy(name, 0, apdu, 5, name.length);
		return apdu;
	}

	/** Sends an APDU and returns the answer's data; any status word but 9000 is a failure. */
	private static byte[] command(NfcCardReader reader, byte[] apdu) throws IOException {
		byte[] answer = reader.transceive(apdu);
		int n = answer.length;
		// The status word is the answer's last two bytes; e.g. an answer ending 6A 82 throws.
		if (n < 2 || answer[n - 2] != (byte) 0x90 || answer[n - 1] != 0) {
			throw new IOException("card answered " + hex(answer));
		}
		return Arrays.copyOf(answer, n - 2);
	}

	private static byte[] tag(byte[] data, int tag) throws TlvParseException {
		byte[] value = find(data, 0, data.length, tag);
		if (value == null) {
			throw new TlvParseException("no tag " + Integer.toHexString(tag));
		}
		return value;
	}

	/** Finds a tag's value in BER-TLV data, looking inside constructed tags too. */
	private static byte[] find(byte[] data, int from, int to, int wanted) throws TlvParseException {
		int i = from;
		while (i < to) {
			int first = data[i++] & 0xFF, tag = first;
			// When the low five bits are all set, more tag bytes follow while each has its high
			// bit set, so 9F 36 gives 0x9F36.
			if ((first & 0x1F) == 0x1F) {
				do {
					tag = (tag << 8) | (data[i] & 0xFF);
				} while ((data[i++] & 0x80) != 0);
			}
			int length = data[i++] & 0xFF;
			// In the long form the low seven bits count the length bytes, so 81 B4 gives 180.
			if (length > 0x80) {
				int n = length & 0x7F;
				length = 0;
				while (n-- > 0) {
					length = (length << 8) | (data[i++] & 0xFF);
				}
			}
			if (i + length > to) {
				throw new TlvParseException("tag " + Integer.toHexString(tag) + " runs past its template");
			}
			if (tag == wanted) {
				return Arrays.copyOfRange(data, i, i + length);
			}
			// Bit 0x20 marks a constructed tag such as template 77 or 70, whose value is searched
			// before moving past it.
			byte[] inner = (first & 0x20) != 0 ? find(data, i, i + length, wanted) : null;
			if (inner != null) {
				return inner;
			}
			i += length;
		}
		return null;
	}

	private static String tlv(String tag, byte[] value) {
		return tag + hex(new byte[] {(byte) value.length}) + hex(value);
	}

	private static String hex(byte[] data) {
		StringBuilder builder = new StringBuilder();
		for (byte b : data) {
			builder.append(String.format("%02X", b & 0xFF));
		}
		return builder.toString();
	}
}
