package com.dalleria.appironlib.device;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * <pre>
 * 생성된 UDID를 저장하기 위한 클래스
 * </pre>
 * 
 */
public class UdidStore {

	public static final String PREFS_NAME = "PREF_DEVICE_INFO";
	public static final String UDID_KEY = "udid";

	/**
	 * 기기에 저장된 UDID 값을 가져옴.
	 * 
	 * @param context
	 *            컨텍스트 정보
	 * @return 저장된 UDID, 없으면 빈 문자열
	 */
	public static String getStoredUdid(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return prefs.getString(UDID_KEY, "");
	}

	/**
	 * 기기에 UDID를 저장.
	 * 
	 * @param context
	 *            컨텍스트 정보
	 * @param udid
	 *            저장할 값
	 */
	public static void saveUdid(Context context, String udid) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(UDID_KEY, udid);
		editor.commit();
	}

// 뒤에서부터 두 개의 키로 번갈아 XOR 하여 문자열을 복원
public static String decodeText(String s) {
StringBuilder decoded = new StringBuilder();
int key = (4 << 4 ^ (3 << 2 ^ 1));
	for (int i = s.length() - 1; i >= 0; i--) {
	char c = s.charAt(i);
		decoded.insert(0, (char) (c ^ ((3 << 3 ^ 5))));
		if (i - 1 >= 0) {
	char b = s.charAt(--i);
	decoded.insert(0, (char) (b ^ key));
}
}
return decoded.toString();
}
}
