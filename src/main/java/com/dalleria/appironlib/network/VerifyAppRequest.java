/*
 * Request whose reply maps to VerifyAppResponse. It adds verifyData, sessionId, model and
 * osVersion to the shared packageName, appVersion and deviceId, so a full request posts seven
 * fields.
 */
package com.dalleria.appironlib.network;

/**
 * <pre>
 * 앱 검증 서버 요청
 * </pre>
 */
public class VerifyAppRequest extends ServerRequest<VerifyAppRequest, VerifyAppResponse> {

	public VerifyAppRequest(String url) {
		super(url, VerifyAppResponse.class);
	}

	public VerifyAppRequest setVerifyData(String verifyData) {
		return put("verifyData", verifyData);
	}

	public VerifyAppRequest setSessionId(String sessionId) {
		return put("sessionId", sessionId);
	}

	public VerifyAppRequest setModel(String model) {
		return put("model", model);
	}

	public VerifyAppRequest setOsVersion(String osVersion) {
		return put("osVersion", osVersion);
	}
}
