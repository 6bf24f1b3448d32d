package com.valnovio.common.util;

public class Base64Codec {
	private Base64Codec() {
	}

	public static byte[] decode(String str, int flags) {
		return decode(str.getBytes(), flags);
	}

	public static byte[] decode(byte[] input, int flags) {
		return decode(input, 0, input.length, flags);
	}

	public static byte[] decode(byte[] input, int offset, int len, int flags) {
		// Allocate space for the most data the input could represent.
		// (It could contain less if it contains whitespace, etc.)
		Base64Decoder decoder = new Base64Decoder(flags, new byte[len*3/4]);
		if (!decoder.process(input, offset, len, true)) {
			throw new IllegalArgumentException("");
		}

		// Maybe we got lucky and allocated exactly enough output space.
		if (decoder.size == decoder.buffer.length) {
			return decoder.buffer;
		}

		// Need to shorten the array, so allocate a new one of the
		// right size and copy.
		byte[] temp = new byte[decoder.size];
		System.arraycopy(decoder.buffer, 0, temp, 0, decoder.size);
		return temp;
	}
}
