/*
 * Callback the app implements to receive the verification result as bytes.
 */
package com.dalleria.appironlib;

/**
 * <pre>
 * 무결성 검증 결과 콜백 (호출하는 앱이 구현)
 * </pre>
 */
public interface AppIronManager$3 {

	void onResult(byte[] result);
}
