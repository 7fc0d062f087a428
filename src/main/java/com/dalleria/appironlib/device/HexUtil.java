/*
 * Converts bytes to a lowercase-or-formatted hex string and back: toHex formats each byte as an
 * unsigned value through a decoded format string, and fromHex turns each pair of characters into
 * one byte.
 */
package com.dalleria.appironlib.device;

import com.dalleria.appironlib.decoder.TextDecoder;

/**
 * <pre>
 * 데이터를 HEX 문자열로 변환하기 위한 유틸 클래스
 * </pre>
 * 
 */
public class HexUtil {

	public static String toHex(byte[] bytes) {
		StringBuilder builder = new StringBuilder();
		for (byte b : bytes) {
			builder.append(String.format(TextDecoder.decode(""),
					b & 0xFF));
		}
		return builder.toString();
	}

	public static byte[] fromHex(String hex) {
		int len = hex.length();
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			// The first character of each pair is the high nibble, e.g. "3f" gives 3<<4 + 15 = 63;
			// odd-length input throws on the last pair.
			data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character
					.digit(hex.charAt(i + 1), 16));
		}
		return data;
	}
}
