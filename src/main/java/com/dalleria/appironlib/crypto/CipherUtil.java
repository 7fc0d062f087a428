/*
 * Encrypts and decrypts with AES in CBC mode with PKCS5 padding. Each ciphertext is framed as a
 * fresh random 16-byte IV followed by the cipher body, so decrypt reads the IV back from the first
 * 16 bytes of its input slice.
 */
package com.dalleria.appironlib.crypto;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * <pre>
 * AES/CBC/PKCS5Padding 암/복호화, 임의의 IV를 암호문 앞에 붙인다.
 * </pre>
 */
public class CipherUtil {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;

	/**
	 * Output length is 16 plus the padded length: a 19-byte input pads to 32, giving 48 bytes. The
	 * key must be 16, 24 or 32 bytes long.
	 */
	public static byte[] encrypt(byte[] key, byte[] data, int offset, int length) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		byte[] body = cipher.doFinal(data, offset, length);

		byte[] result = new byte[IV_LENGTH + body.length];
		System.arraycopy(iv, 0, result, 0, IV_LENGTH);
		System.arraycopy(body, 0, result, IV_LENGTH, body.length);
		return result;
	}

	/**
	 * length must cover at least the 16-byte IV at offset, since those bytes are always taken as
	 * the IV.
	 */
	public static byte[] decrypt(byte[] key, byte[] data, int offset, int length) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
				new IvParameterSpec(data, offset, IV_LENGTH));
		return cipher.doFinal(data, offset + IV_LENGTH, length - IV_LENGTH);
	}
}
