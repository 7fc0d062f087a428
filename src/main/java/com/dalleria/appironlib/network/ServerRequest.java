/*
 * Builds a JSON object from chained setters, POSTs it as UTF-8 to a fixed URL and maps the JSON
 * reply onto the response class with Gson. The self-type R lets every setter return the concrete
 * request, so subclass setters can follow shared ones in one chain. The body persists between
 * calls, so one request object can be sent more than once with the same fields.
 */
package com.dalleria.appironlib.network;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <pre>
 * 서버 요청 공통 클래스
 * 설정된 값을 JSON으로 POST 하고 응답 JSON을 응답 클래스로 변환한다.
 * </pre>
 *
 * @param <R> 요청 클래스
 * @param <T> 응답 클래스
 */
public abstract class ServerRequest<R extends ServerRequest<R, T>, T> {

	private final String url;
	private final Class<T> responseType;
	private final JsonObject body = new JsonObject();

	protected ServerRequest(String url, Class<T> responseType) {
		this.url = url;
		this.responseType = responseType;
	}

	/**
	 * Setting the same name twice keeps the last value. The unchecked cast holds as long as each
	 * subclass passes itself as R.
	 */
	@SuppressWarnings("unchecked")
	protected R put(String name, String value) {
		body.addProperty(name, value);
		return (R) this;
	}

	public R setPackageName(String packageName) {
		return put("packageName", packageName);
	}

	public R setAppVersion(String appVersion) {
		return put("appVersion", appVersion);
	}

	public R setDeviceId(String deviceId) {
		return put("deviceId", deviceId);
	}

	/**
	 * 요청을 별도 스레드에서 전송하고 응답을 반환한다.
	 */
	public T send() throws ExecutionException, InterruptedException {
		// post runs on a fresh single-thread executor while the caller blocks on get. Failures
		// surface wrapped in ExecutionException, and shutdownNow ends the thread either way.
		ExecutorService service = Executors.newSingleThreadExecutor();
		try {
			return service.submit(new Callable<T>() {
				@Override
				public T call() throws Exception {
					return post();
				}
			}).get();
		} finally {
			service.shutdownNow();
		}
	}

	private T post() throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			out.close();

			// An error status (400 or above) makes getInputStream throw an IOException, which send
			// reports as an ExecutionException.
			Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8);
			try {
				return new Gson().fromJson(reader, responseType);
			} finally {
				reader.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
