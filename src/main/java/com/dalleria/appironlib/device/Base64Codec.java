/*
 * Encodes bytes as Base64 without line breaks, returning null for null input or any encoding
 * failure.
 */
package com.dalleria.appironlib.device;

import android.util.Base64;

/**
 * <pre>
 * Base64 인코딩 클래스
 * </pre>
 * 
 */
public class Base64Codec {

	public static byte[] base64Encode(byte[] data) {
		try {
			if (data == null) {
				return null;
			}
			return Base64.encode(data, Base64.NO_WRAP);
		} catch (Exception e) {

			return null;
		}
	}

}
