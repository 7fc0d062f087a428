/*
 * Checks that CipherUtil decrypts its own output, and that two encryptions of the same data differ
 * because of the random IV. It also checks that another key does not recover the data.
 */
package com.dalleria.appironlib.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class CipherUtilTest {

	/**
	 * Each key is 32 ASCII bytes, so both select AES-256.
	 */
	private static final byte[] KEY = "0123456789abcdef0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
	private static final byte[] OTHER_KEY = "fedcba9876543210fedcba9876543210".getBytes(StandardCharsets.US_ASCII);

	@Test
	public void decryptReversesEncryptWithRandomIvAndOnlyWithSameKey() throws Exception {
		byte[] data = "{\"signature\":\"abc\"}".getBytes(StandardCharsets.UTF_8);
		byte[] first = CipherUtil.encrypt(KEY, data, 0, data.length);
		byte[] second = CipherUtil.encrypt(KEY, data, 0, data.length);

		assertArrayEquals(data, CipherUtil.decrypt(KEY, first, 0, first.length));
		assertFalse(Arrays.equals(first, second));
		// A wrong key either fails padding removal or yields different bytes; both outcomes pass.
		try {
			assertFalse(Arrays.equals(data, CipherUtil.decrypt(OTHER_KEY, first, 0, first.length)));
		} catch (javax.crypto.BadPaddingException expected) {
			// 다른 키로는 복호화되지 않는다
		}
	}
}
