/*
 * Callback the app implements to receive a boolean root-check result.
 */
package com.dalleria.appironlib;

/**
 * <pre>
 * 격리 프로세스 루팅 검사 결과 콜백 (호출하는 앱이 구현)
 * </pre>
 */
public interface AppIronManager$1 {

	void onResult(boolean result);
}
