/*
 * Derives integrity values from the calling app's own package: a SHA-256 over the first signing
 * certificate or over the APK file, each followed by a caller-supplied challenge, plus a
 * release-build check. All three fetch package info with signatures. Each one turns any failure
 * into null or false rather than throwing.
 */
package com.dalleria.appironlib.wrapper;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * <pre>
 * 앱 서명 값, 바이너리 값 추출 및 무결성 확인
 * </pre>
 */
public class AppVerifyWrapper {

	/**
	 * 첫 번째 서명 인증서와 challenge의 SHA-256, 서명이 없으면 null
	 */
	public byte[] getSignature(Activity activity, byte[] challenge) {
		try {
			byte[] certificate = getCertificate(getPackageInfo(activity));
			if (certificate == null) {
				return null;
			}
			// update followed by digest(challenge) hashes the certificate bytes and then the
			// challenge, so an empty challenge gives the hash of the certificate alone.
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			md.update(certificate);
			return md.digest(challenge);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * APK 파일과 challenge의 SHA-256, 읽을 수 없으면 null
	 */
	public byte[] getApplicationBinary(Activity activity, byte[] challenge) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			InputStream in = new FileInputStream(getPackageInfo(activity).applicationInfo.sourceDir);
			try {
				// Reads the APK in 8 KiB chunks so the whole file never sits in memory; read
				// returns -1 at the end of the file.
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					md.update(buffer, 0, read);
				}
			} finally {
				in.close();
			}
			return md.digest(challenge);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 디버그 빌드가 아니고 서명 인증서가 있으면 true
	 */
	public boolean check_system(Activity activity) {
		try {
			PackageInfo info = getPackageInfo(activity);
			boolean debuggable = (info.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
			return !debuggable && getCertificate(info) != null;
		} catch (Exception e) {
			return false;
		}
	}

	private PackageInfo getPackageInfo(Activity activity) throws PackageManager.NameNotFoundException {
		return activity.getPackageManager().getPackageInfo(activity.getPackageName(),
				PackageManager.GET_SIGNATURES);
	}

	private byte[] getCertificate(PackageInfo info) {
		// Only the first signature counts; a null array and an empty array both mean unsigned.
		if (info.signatures == null || info.signatures.length == 0) {
			return null;
		}
		return info.signatures[0].toByteArray();
	}
}
