package com.dalleria.appironlib;

/**
 * <pre>
 * 빌드 관련 설정
 * </pre>
 * 
 */
public final class AppIronConfig {

	// 디버그 모드 활성화 여부
	public static final boolean DEBUG_ENABLED = false;
	public static final String PACKAGE_NAME = "com.dalleria.appironlib";
	public static final String BUILD_TYPE = "release";
}
