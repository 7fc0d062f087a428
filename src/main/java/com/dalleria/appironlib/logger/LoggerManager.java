package com.dalleria.appironlib.logger;

/**
 * 로그 레벨 정의 클래스
 *
 */
public class LoggerManager {

	public final static int NONE = 0;
	public final static int INFO = 1;
	public final static int DEBUG = 2;
	public final static int ERROR = 3;

    // 뒤에서부터 두 개의 키로 번갈아 XOR 하여 문자열을 복원
    public static String decodeText(String s) {
        StringBuilder decoded = new StringBuilder();
        for (int i = s.length() - 1; i >= 0; i--) {
            decoded.insert(0, (char) (s.charAt(i) ^ ((3 ^ 5) << 4 ^ (2 ^ 5))));
            if (i - 1 >= 0) {
                decoded.insert(0, (char) (s.charAt(--i) ^ (1 << 3 ^ 1)));
            }
        }
        return decoded.toString();
	}

}
