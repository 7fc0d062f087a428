/*
 * Checked exception pairing an integer error code with its message; callers read the code through
 * getCode.
 */
package com.dalleria.appironlib.verify.error;

/**
 * <pre>
 * 검증 과정의 예외, 오류 코드를 보관한다.
 * </pre>
 */
public class VerifyException extends Exception {

	private final int code;

	public VerifyException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
