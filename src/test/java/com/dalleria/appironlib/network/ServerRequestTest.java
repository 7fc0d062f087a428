/*
 * Runs the requests against a JDK HttpServer on a loopback port. It checks the method, URI and
 * JSON body sent, plus how each reply maps onto its response class. Each test sets reply before
 * sending, and the handler records path and received for the assertions.
 */
package com.dalleria.appironlib.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ServerRequestTest {

	private HttpServer server;
	private String url;
	private String reply;
	private String path;
	private JsonObject received;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the OS pick a free port, which is read back when building url.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			path = exchange.getRequestMethod() + " " + exchange.getRequestURI();
			received = JsonParser.parseReader(
					new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		// The query string shows that the full URL, query included, reaches the server unchanged.
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/verify/init?appKey=k";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void initRequestPostsItsFieldsAndReadsChallenge() throws Exception {
		// The init reply nests challengeValue and storeYn under data, while resultCode sits at the
		// top level.
		reply = "{\"resultCode\":true,\"data\":{\"challengeValue\":\"c1\",\"storeYn\":true}}";
		VerifyInitResponse response = new VerifyInitRequest(url).setPackageName("p").setAppVersion("1.0")
				.setDeviceId("d").send();

		assertEquals("POST /verify/init?appKey=k", path);
		// Compares parsed JSON, so exactly these three fields must be posted.
		assertEquals(JsonParser.parseString("{\"packageName\":\"p\",\"appVersion\":\"1.0\",\"deviceId\":\"d\"}"),
				received);
		assertTrue(response.isResultCode());
		assertEquals("c1", response.getChallengeValue());
		assertTrue(response.isStoreYn());
	}

	@Test
	public void appRequestPostsSevenFieldsAndReadsResultOrError() throws Exception {
		reply = "{\"resultCode\":true,\"data\":{\"resultData\":\"00ff\"}}";
		VerifyAppRequest request = new VerifyAppRequest(url).setPackageName("p").setAppVersion("1.0")
				.setDeviceId("d").setVerifyData("v").setSessionId("s").setModel("m").setOsVersion("35");

		assertEquals("00ff", request.send().getResultData());
		assertEquals(JsonParser.parseString("{\"packageName\":\"p\",\"appVersion\":\"1.0\",\"deviceId\":\"d\","
				+ "\"verifyData\":\"v\",\"sessionId\":\"s\",\"model\":\"m\",\"osVersion\":\"35\"}"), received);

		// The same request object is sent again, reposting the same seven fields. An error reply
		// carries errorCode and errorMessage at the top level, with resultCode false.
		reply = "{\"resultCode\":false,\"errorCode\":\"E01\",\"errorMessage\":\"bad session\"}";
		VerifyAppResponse error = request.send();
		assertFalse(error.isResultCode());
		assertEquals("E01", error.getErrorCode());
		assertEquals("bad session", error.getErrorMessage());
	}
}
