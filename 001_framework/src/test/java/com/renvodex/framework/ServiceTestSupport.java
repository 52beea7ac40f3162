package com.renvodex.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;
import java.net.http.HttpResponse.BodyHandlers;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.web.server.LocalServerPort;

/**
 * The service on a random port, and a small HTTP server in the test as a live dataset's target:
 * paths under /missing answer 404, any other path answers a one-row list that echoes the call.
 */
@SpringBootTest(webEnvironment = WebEnvironment.RANDOM_PORT)
public abstract class ServiceTestSupport {

	protected static final ObjectMapper MAPPER = new ObjectMapper();
	private static final HttpClient HTTP = HttpClient.newHttpClient();
	private static final HttpServer TARGET = startTarget();

	@LocalServerPort
	protected int port;

	private static HttpServer startTarget() {
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
			server.createContext("/", exchange -> {
				String path = exchange.getRequestURI().toString();
				boolean missing = path.startsWith("/missing");
				byte[] out = missing ? "not here".getBytes(StandardCharsets.UTF_8)
						: MAPPER.writeValueAsBytes(List.of(Map.of(
								"method", exchange.getRequestMethod(),
								"path", path,
								"body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8),
								"cookie", String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")),
								"apiKey", String.valueOf(exchange.getRequestHeaders().getFirst("X-Api-Key")))));
				exchange.sendResponseHeaders(missing ? 404 : 200, out.length);
				exchange.getResponseBody().write(out);
				exchange.close();
			});
			server.start();
			return server;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	protected static String targetUrl(String path) {
		return "http://localhost:" + TARGET.getAddress().getPort() + path;
	}

	/** Sends a request to the service; a body is sent as application/json; headers come in name, value pairs. */
	protected HttpResponse<String> call(String method, String path, String json, String... headers) throws Exception {
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + port + path))
				.method(method, json == null ? BodyPublishers.noBody() : BodyPublishers.ofString(json));
		if (json != null) {
			request.header("Content-Type", "application/json");
		}
		if (headers.length > 0) {
			request.headers(headers);
		}
		return HTTP.send(request.build(), BodyHandlers.ofString());
	}

	protected static JsonNode json(String text) throws IOException {
		return MAPPER.readTree(text);
	}

	/** The data of a JSON request's success envelope, read as JSON. */
	protected static JsonNode data(HttpResponse<String> response) throws IOException {
		JsonNode envelope = json(response.body());
		assertTrue(envelope.get("success").asBoolean(), response.body());
		return json(envelope.get("data").asText());
	}

	/** Logs in through POST /mica/login and answers the session cookie of that login. */
	protected String login(String userId, String password) throws Exception {
		HttpResponse<String> response = call("POST", "/mica/login?userId=" + userId + "&password=" + password, null);
		assertEquals("200", response.body());
		return response.headers().allValues("Set-Cookie").stream()
				.filter(cookie -> cookie.startsWith("JSESSIONID=")).findFirst().orElseThrow().split(";")[0];
	}
}
