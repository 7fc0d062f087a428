package com.dalleria.appironlib.verify;

import android.app.Activity;
import android.text.TextUtils;

import com.dalleria.appironlib.AppIronManager$3;
import com.dalleria.appironlib.device.Base64Codec;
import com.dalleria.appironlib.device.CryptoHelper;
import com.dalleria.appironlib.device.DeviceInfo;
import com.dalleria.appironlib.device.HexUtil;
import com.dalleria.appironlib.logger.LoggerManager;
import com.dalleria.appironlib.network.VerifyAppRequest;
import com.dalleria.appironlib.network.VerifyAppResponse;
import com.dalleria.appironlib.network.VerifyInitRequest;
import com.dalleria.appironlib.network.VerifyInitResponse;
import com.dalleria.appironlib.text.StringDecoder;
import com.dalleria.appironlib.text.codec.KeyDecoder;
import com.dalleria.appironlib.text.codec.UrlDecoder;
import com.dalleria.appironlib.verify.error.VerifyException;
import com.dalleria.appironlib.verify.model.SignatureResult;
import com.dalleria.appironlib.verify.task.TaskRunner;
import com.dalleria.appironlib.wrapper.AntiDebugWrapper;
import com.dalleria.appironlib.wrapper.AppVerifyWrapper;
import com.dalleria.appironlib.wrapper.OSVerifyWrapper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 무결성 검증을 수행하는 Task Class<br>
 * 무결성 검증의 과정은 다음과 같다.<br>
 * 1. 검증 프로세스 초기화( {@link AppVerifier#verifyInitTask})<br>
 * 2. 서명 값 추출( {@link AppVerifier#signatureTask(boolean, String)})<br>
 * 3. 탈옥 기기 확인 ( {@link AppVerifier#osCheckTask})<br>
 * 4. 디버깅 확인 ( {@link AppVerifier#antiDebugCheckTask})<br>
 * 5. 무결성 검증 ( {@link AppVerifier#verifyAppTask})<br>
 * 6. 응답 복호화 및 결과 전달<br>
 */
public class AppVerifier extends TaskRunner {
	private static final String tagSuffix = "";
	private static final String errorPrefix = "";
	private static final String tagPrefix = "";
	private static final String fallbackText = "";

	private AppIronManager$3 callback;
	private boolean forceCheck;

	private Activity activity;
	private String appKey;
	private String sessionId;

	public AppVerifier() {
	}

	/**
	 * 1. 검증 프로세스 초기화<br>
	 * 무결성 검증을 하기 위해 서버로부터 초기값을 가져오는 task를 생성해 반환한다.
	 * 
	 * @return 서버로부터 응답을 받는 task
	 */
	public Callable<VerifyInitResponse> verifyInitTask() {
		return new Callable<VerifyInitResponse>() {
			@Override
			public VerifyInitResponse call() throws VerifyException {
				try {
					VerifyInitRequest request = new VerifyInitRequest(String.format(UrlDecoder.decode(""), appKey,
							""));
					return request
							.setPackageName(DeviceInfo.getPackageName(activity))
							.setAppVersion(
									DeviceInfo.getAppVersion(activity))
							.setDeviceId(DeviceInfo.getDeviceId(activity))
							.send();
				} catch (ExecutionException e) {
					e.printStackTrace();
					throw new VerifyException(2, StringDecoder.decode("")
							+ e.getMessage());
				} catch (InterruptedException e) {
					e.printStackTrace();
					throw new VerifyException(1,
							UrlDecoder.decode(
									"") + e.getMessage());
				}
			}
		};
	}

	/**
	 * 2. 서명 값 추출<br>
	 * 서명 값을 추출하는 task를 생성해 반환한다.
	 * 
	 * @param keyRemote
	 *            true이면 서명 값을, false이면 애플리케이션 바이너리 값을 추출하기 위한 플래그
	 * @param challenge
	 *            서버로부터 받은 초기값
	 * @return 서명 값
	 */
	public Callable<SignatureResult> signatureTask(final boolean keyRemote, final String challenge) {
		return new Callable<SignatureResult>() {
			public SignatureResult call() throws VerifyException {
				AppVerifyWrapper wrapper = new AppVerifyWrapper();

				byte[] signature = null;
				if (!keyRemote) {
					signature = loadApplicationBinary(wrapper, challenge);
				} else {
					signature = getSignatureBytes(wrapper, challenge);
				}

				if (signature == null) {
					throw new VerifyException(3, StringDecoder.decode(""));
				}

				SignatureResult result = new SignatureResult();
				result.setSignature(signature);

				result.setValid(checkSystem(wrapper));

				return result;
			}
		};
	}

	/**
	 * 3. 탈옥 기기 확인<br>
	 * 탈옥 기기 확인하는 task를 생성해 반환한다.
	 * 
	 * @return boolean, 검사 중 하나라도 탐지되거나 forceCheck가 설정된 경우 true
	 */
	public Callable<Boolean> osCheckTask() {
		return new Callable<Boolean>() {
			public Boolean call() {
				OSVerifyWrapper osVerifyWrapper = new OSVerifyWrapper();

				boolean osCheckResult = osVerifyWrapper.check_system_first();
				osCheckResult = osVerifyWrapper.check_system_second() || osCheckResult;
				osCheckResult = osVerifyWrapper.check_system_third(activity) || osCheckResult;

				return osCheckResult || forceCheck;
			}
		};
	}

	/**
	 * 4. 디버깅 확인<br>
	 * 앱의 디버깅을 확인하기 위한 task를 생성해 반환한다.
	 * 
	 * @return boolean, 검사 중 하나라도 탐지된 경우 true
	 */
	public Callable<Boolean> antiDebugCheckTask() {
		return new Callable<Boolean>() {
			public Boolean call() {
				AntiDebugWrapper antiDebugWrapper = new AntiDebugWrapper();

				boolean antiDebugCheckResult = antiDebugWrapper.check_system_first();
				antiDebugCheckResult = antiDebugWrapper.check_system_second() || antiDebugCheckResult;
				antiDebugCheckResult = antiDebugWrapper.check_system_fourth() || antiDebugCheckResult;
				return antiDebugCheckResult;
			}
		};
	}

	/**
	 * 5. 무결성 검증<br>
	 * 서명 값, 탈옥 정보, 디버깅 정보등을 서버에 보내 검증을 수행하는 task를 생성해 반환한다.
	 * 
	 * @param keyRemote
	 *            요청 주소를 선택하기 위한 플래그
	 * @param signature
	 *            2. 서명 값 추출( {@link #signatureTask(boolean, String)})에서 받은 서명 값
	 * @param osVerifyResult
	 *            3. 탈옥 기기 확인( {@link #osCheckTask()})에서 받은 탈옥 정보
	 * @param antiDebugResult
	 *            4. 디버깅 확인( {@link #antiDebugCheckTask()})에서 받은 디버깅 정보
	 * @return 서버의 응답( {@link VerifyAppResponse})
	 */
	public Callable<VerifyAppResponse> verifyAppTask(
			final boolean keyRemote,
			final byte[] signature,
			final boolean osVerifyResult,
			final boolean antiDebugResult) {
		return new Callable<VerifyAppResponse>() {
			public VerifyAppResponse call() throws VerifyException {
				try {
					String tag = keyRemote ? "" : "";

					VerifyAppRequest request = new VerifyAppRequest(String.format(StringDecoder.decode(""), appKey, tag));
					return request
							.setPackageName(DeviceInfo.getPackageName(activity))
							.setAppVersion(DeviceInfo.getAppVersion(activity))
							.setDeviceId(DeviceInfo.getDeviceId(activity))
							.setVerifyData(encryptPayload(new String(signature), osVerifyResult, antiDebugResult))
							.setSessionId(sessionId)
							.setModel(DeviceInfo.getModel())
							.setOsVersion(DeviceInfo.getOsVersion())
							.send();

				} catch (ExecutionException e) {
					e.printStackTrace();
					throw new VerifyException(2, LoggerManager.decodeText("")
							+ e.getMessage());
				} catch (InterruptedException e) {
					e.printStackTrace();
					throw new VerifyException(1,
							StringDecoder.decode("") + e.getMessage());
				}
			}
		};
	}

	/**
	 * 6. 응답 복호화 및 결과 전달<br>
	 * 서버의 응답({@link #verifyAppTask(boolean, byte[], boolean, boolean)})을 복호화하고, 그 결과를 콜백에 전달한다.
	 * 
	 * @throws VerifyException
	 *             Task의 통신에 따른 예외 처리 Exception
	 */
	@Override
	public void execute() throws VerifyException {
		// Verify Init
		VerifyInitResponse initResponse = runTask(verifyInitTask());

		if (!initResponse.isResultCode()) {
			throw new VerifyException(4, initResponse.getErrorCode());
		}

		String challenge = initResponse.getChallengeValue();
		if (challenge == null) {
			throw new VerifyException(4, StringDecoder.decode(""));
		}

		// Signature task
		SignatureResult signatureResult = runTask(signatureTask(initResponse.isStoreYn(), challenge));
		if (signatureResult.getSignature() == null) {
			throw new VerifyException(3, KeyDecoder.decode(""));
		}

		// osVerify and antiDebug task
		final boolean osVerifyResult = runTask(osCheckTask());
		final boolean antiDebugResult = runTask(antiDebugCheckTask());

		// Verify App task
		VerifyAppResponse verifyResponse = runTask(verifyAppTask(
						initResponse.isStoreYn(),
						signatureResult.getSignature(),
						osVerifyResult,
						antiDebugResult
				));
		if (!verifyResponse.isResultCode()) {
			throw new VerifyException(4, verifyResponse.getErrorMessage());
		}

		if (verifyResponse.getResultData() == null) {
			throw new VerifyException(4, verifyResponse.getErrorMessage());
		}

		JSONObject resultObj;
		try {
			byte[] hexData = HexUtil.fromHex(verifyResponse.getResultData());
			CryptoHelper cryptoHelper = new CryptoHelper(activity.getApplicationContext());
			String resultData = cryptoHelper.decryptToString(hexData);
			resultObj = new JSONObject(resultData);
		} catch (Exception e) {
			throw new VerifyException(4, verifyResponse.getErrorMessage());
		}

		byte[] resultBytes = null;
		try {
			final String jsonString = buildPayloadJson(
					resultObj.getBoolean(StringDecoder.decode("")),
					resultObj.getBoolean(KeyDecoder.decode("")),
					resultObj.getBoolean(StringDecoder.decode("")));
			if (TextUtils.isEmpty(jsonString)) {
				throw new VerifyException(1, KeyDecoder.decode(""));
			}

			resultBytes = encryptResult(jsonString);
			if (resultBytes == null) {
				throw new VerifyException(1, StringDecoder.decode(""));
			}
		} catch (JSONException e) {
			throw new VerifyException(1, KeyDecoder.decode(""));
		}

		callback.onResult(resultBytes);
	}

	/**
	 * 무결성 검사를 수행한다. 실제 검사의 로직은 AppVerifyWrapper에서 구현하고 있다.
	 * 
	 * @param wrapper
	 *            무결성 검증 wrapper
	 * @return 검사 결과
	 */
	public boolean checkSystem(AppVerifyWrapper wrapper) {
		return wrapper.check_system(activity);
	}

	private byte[] loadApplicationBinary(AppVerifyWrapper wrapper, String challenge) {
		return Base64Codec.base64Encode(wrapper.getApplicationBinary(activity, challenge.getBytes()));
	}

	private byte[] encryptResult(String payload) {
		try {
			CryptoHelper cryptoHelper = new CryptoHelper(activity.getApplicationContext());
			return cryptoHelper.encryptString(payload);
		} catch (Exception e) {
			return null;
		}
	}

	private String buildPayloadJson(boolean isOSVerify, boolean isAntiDebug, boolean isVerifyApp) {
		try {
			JSONObject object = new JSONObject();
			String val = isOSVerify ? StringDecoder.decode("") : KeyDecoder.decode("");
			object.put(KeyDecoder.decode(""), val);

			val = isAntiDebug ? KeyDecoder.decode("") : StringDecoder.decode("");
			object.put(StringDecoder.decode(""), val);

			val = isVerifyApp ? StringDecoder.decode("") : KeyDecoder.decode("");
			object.put(KeyDecoder.decode(""), val);

			return object.toString();
		} catch (JSONException e) {
			return "";
		}
	}

	private String encryptPayload(String signature, boolean isOSVerify, boolean isAntiDebug) {
		try {
			JSONObject object = new JSONObject();
			object.put(StringDecoder.decode(""), signature);
			object.put(KeyDecoder.decode(""), isOSVerify);
			object.put(StringDecoder.decode(""), isAntiDebug);

			CryptoHelper cryptoHelper = new CryptoHelper(activity.getApplicationContext());
			byte[] encryptedData = cryptoHelper.encryptString(object.toString());

			return HexUtil.toHex(encryptedData);
		} catch (Exception e) {
			return "";
		}
	}

	public byte[] getSignatureBytes(AppVerifyWrapper wrapper, String challenge) {
		return Base64Codec.base64Encode(wrapper.getSignature(activity, challenge.getBytes()));
	}

	public AppVerifier setActivity(Activity activity) {
		this.activity = activity;
		return this;
	}

	public AppVerifier setAppKey(String appKey) {
		this.appKey = appKey;
		return this;
	}

	public AppVerifier setSessionId(String sessionId) {
		this.sessionId = sessionId;
		return this;
	}

	public AppVerifier setCallback(AppIronManager$3 callback) {
		this.callback = callback;
		return this;
	}

	public AppVerifier setForceCheck(boolean forceCheck) {
		this.forceCheck = forceCheck;
		return this;
	}
}
