package com.valnovio.common.util;

import android.util.Base64;

class Base64Decoder extends CodecState {
	/** android.util.Base64.URL_SAFE: '-' and '_' stand for '+' and '/'. */
	private final boolean urlSafe;

	Base64Decoder(int flags, byte[] output) {
		this.buffer = output;
		this.urlSafe = (flags & Base64.URL_SAFE) != 0;
	}

	/**
	 * Decodes len bytes from offset into buffer and sets size. Whitespace is skipped and
	 * decoding stops at padding. Returns false on a byte outside the alphabet.
	 */
	boolean process(byte[] input, int offset, int len, boolean finish) {
		int bits = 0, count = 0;
		this.size = 0;
		for (int i = offset; i < offset + len && input[i] != '='; i++) {
			int c = input[i], value;
			if (c >= 'A' && c <= 'Z') {
				value = c - 'A';
			} else if (c >= 'a' && c <= 'z') {
				value = c - 'a' + 26;
			} else if (c >= '0' && c <= '9') {
				value = c - '0' + 52;
			} else if (c == (this.urlSafe ? '-' : '+')) {
				value = 62;
			} else if (c == (this.urlSafe ? '_' : '/')) {
				value = 63;
			} else if (c == ' ' || c == '\n' || c == '\r' || c == '\t') {
				continue;
			} else {
				return false;
			}
			bits = (bits << 6) | value;
			count += 6;
			if (count >= 8) {
				count -= 8;
				this.buffer[this.size++] = (byte) (bits >> count);
			}
		}
		return !finish || count < 6;
	}
}
