/*
 * Request posting only the shared fields, with its reply mapped to VerifyInitResponse.
 */
package com.dalleria.appironlib.network;

/**
 * <pre>
 * 검증 초기화 서버 요청
 * </pre>
 */
public class VerifyInitRequest extends ServerRequest<VerifyInitRequest, VerifyInitResponse> {

	public VerifyInitRequest(String url) {
		super(url, VerifyInitResponse.class);
	}
}
