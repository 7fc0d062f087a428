/*
 * Runs three independent root-detection heuristics: su binaries at well-known paths, test-keys
 * build tags, and installed root-management packages. Each one returns true on its first hit.
 */
package com.dalleria.appironlib.wrapper;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;

/**
 * <pre>
 * 루팅 기기 확인
 * </pre>
 */
public class OSVerifyWrapper {

	private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su",
			"/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su",
			"/data/local/xbin/su", "/su/bin/su" };

	private static final String[] ROOT_APPS = { "com.topjohnwu.magisk", "eu.chainfire.supersu",
			"com.noshufou.android.su", "com.koushikdutta.superuser", "com.thirdparty.superuser",
			"com.kingroot.kinguser" };

	/**
	 * su 바이너리가 시스템 경로에 있는지 확인
	 */
	public boolean check_system_first() {
		for (String path : SU_PATHS) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 빌드 태그가 test-keys 인지 확인
	 */
	public boolean check_system_second() {
		// A null Build.TAGS counts as not test-keys. A comma list such as release-keys,test-keys
		// still matches.
		return Build.TAGS != null && Build.TAGS.contains("test-keys");
	}

	/**
	 * 루팅 관리 앱이 설치되어 있는지 확인
	 */
	public boolean check_system_third(Activity activity) {
		PackageManager pm = activity.getPackageManager();
		for (String packageName : ROOT_APPS) {
			try {
				// A successful lookup means the package is installed. NameNotFoundException only
				// moves on to the next name.
				pm.getPackageInfo(packageName, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				// 설치되지 않음
			}
		}
		return false;
	}
}
