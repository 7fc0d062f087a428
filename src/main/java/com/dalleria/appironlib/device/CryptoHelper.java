package com.dalleria.appironlib.device;

import android.content.Context;

import com.dalleria.appironlib.crypto.CipherUtil;
import com.dalleria.appironlib.decoder.StringDecoder;
import com.dalleria.appironlib.logger.LoggerManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <pre>
 * 암/복호화 클레스
 * </pre>
 * 
 */
public class CryptoHelper {

	// 키 생성에 사용할 컨텍스트
	private Context context;

	public CryptoHelper(Context context) {
		this.context = context;
	}

	/**
	 * 인자 문자열을 암호화
	 */
	public byte[] encryptString(String input) throws Exception {
		byte[] key = this.buildKey();
		byte[] encryptTargetData = input.getBytes();
		return CipherUtil.encrypt(key,
				encryptTargetData, 0,
				encryptTargetData.length);
	}

	public String decryptToString(byte[] enc) throws Exception {
		byte[] key = this.buildKey(); // 키 값
		byte[] decryptedData = CipherUtil.decrypt(key, enc, 0, enc.length); // 복호화된 데이터
		return new String(decryptedData);
	}

	/**
	 * 키 값 구성하는 메소드 패키지명과 현재 날짜의 조합으로 키 값 구성
	 */
	private byte[] buildKey() throws NoSuchAlgorithmException {

		String pkgName = this.context.getPackageName();
		String currentDate = currentDate();

		return digest(new StringBuilder()
				.insert(0, pkgName).append(currentDate).toString().getBytes());
	}

	/**
	 * 현재 시각 구하기
	 */
	private String currentDate() {
		// 현재 시각 구하기
		Date curDt = new Date(System.currentTimeMillis());

		// 시간 형식 지정
		SimpleDateFormat dtFormat = new SimpleDateFormat(StringDecoder.decode(""));

		return dtFormat.format(curDt);
	}

	private byte[] digest(byte[] v) throws NoSuchAlgorithmException {

		MessageDigest hash = MessageDigest.getInstance(LoggerManager.decodeText(""));

		return hash.digest(v);
	}

// 뒤에서부터 두 개의 키로 번갈아 XOR 하여 문자열을 복원
public static String decodeText(String s) {
StringBuilder decoded = new StringBuilder();
int key = (1 << 3 ^ 5);
		for (int i = s.length() - 1; i >= 0; i--) {
	char c = s.charAt(i);
			decoded.insert(0, (char) (c ^ (4 << 4 ^ 5)));
			if (i - 1 >= 0) {
		char b = s.charAt(--i);
		decoded.insert(0, (char) (b ^ key));
	}
}
return decoded.toString();
}
}
