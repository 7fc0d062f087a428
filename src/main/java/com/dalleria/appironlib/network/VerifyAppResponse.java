/*
 * Holds the app verification server reply: error code and message, HTTP status, a boolean result
 * flag, and a nested payload whose one string is exposed through getResultData.
 */
package com.dalleria.appironlib.network;

/**
 * <pre>
 * 앱 검증 서버 응답 결과 데이터
 * </pre>
 * 
 */
public class VerifyAppResponse {
	
	private static final String RESPONSE_PARAMETER_RESULT_CODE_SUCCESS = "200";
	
	private String errorCode = null;
	private String errorMessage = null;
	private String httpStatus = null;
	private boolean resultCode = false;
	
	private ResultData data;
	
	/**
	 * A reply with no payload yields null here instead of throwing.
	 */
	public String getResultData() {
		if (data == null) return null;
		return data.resultData;
	}
	public String getErrorCode() {
		return errorCode;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public String getHttpStatus() {
		return httpStatus;
	}
	public boolean isResultCode() {
		return resultCode;
	}
	public static class ResultData {
		private String resultData;
	}
	
}
