package com.dalleria.appironlib.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.media.MediaDrm;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.dalleria.appironlib.decoder.TextDecoder;
import com.dalleria.appironlib.logger.LoggerManager;

import java.util.UUID;

/**
 * <pre>
 * 단말 정보를 수집하는 클래스
 * </pre>
 * 
 */
public class DeviceInfo {

	/**
	 * DRM ID를 반환
	 * 
	 * @return drmId
	 */
	private static String getDrmId() {
		String drmId = "";
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) { // Only API18 Support
			MediaDrm mediaDrm = null;
			try {
				final UUID WIDEVINE_UUID = new UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L);
				mediaDrm = new MediaDrm(WIDEVINE_UUID);

				byte[] wvDrmId = mediaDrm.getPropertyByteArray(LoggerManager.decodeText(""));
				drmId = Base64.encodeToString(wvDrmId, Base64.NO_WRAP).trim();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (mediaDrm != null) {
					mediaDrm.release();
				}
			}
		}
		return drmId;
	}

    /**
     * 기기의 보안 설정 값을 반환한다.
     *
     * @param context 컨텍스트 정보
     * @return 보안 설정 값
     */
    private static String getSecureSetting(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                TextDecoder.decode(""));
    }

	/**
	 * 현재 패키지명을 반환
	 * 
	 * @param context
	 *            컨텍스트 정보
	 * @return packageName
	 */
	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * 기기의 UDID를 반환
	 * 
	 * @param context
	 *            컨텍스트 정보
	 * @return UDID
	 */
	public static String getDeviceId(Context context) {
		// 먼저 저장된 UDID가 있는지 확인한다.
		String deviceId = UdidStore.getStoredUdid(context);
		// 저장된 UDID가 없으므로 새로 생성한다.
		if (TextUtils.isEmpty(deviceId)) {
			// 보안 설정 값을 가져온다.
			deviceId = getSecureSetting(context);
			if (TextUtils.isEmpty(deviceId)) {
				deviceId = DeviceInfo.getDrmId();
			}
			// 값이 있으면 저장한다.
			if (!TextUtils.isEmpty(deviceId)) {
				UdidStore.saveUdid(context, deviceId);
			}
		}
		return deviceId;
	}

	/**
	 * 기기 모델을 반환
	 * 
	 * @return model
	 */
	public static String getModel() {
		return Build.MODEL;
	}

	/**
	 * OS버전을 반환
	 * 
	 * @return osVersion
	 */
	public static String getOsVersion() {
		return Integer.toString(Build.VERSION.SDK_INT);
	}
	
	public static String getAppVersion(Context context) {
		String appversion;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			appversion = pi.versionName;
		} catch (Exception e) {
			appversion = LoggerManager.decodeText("");
		}
		return appversion;
	}
}
