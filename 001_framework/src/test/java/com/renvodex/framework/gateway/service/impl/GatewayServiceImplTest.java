/*
 * Calls the gateway service directly against the test's local target server. It checks that stored
 * parameters go into the query string for GET and into a JSON body for POST, and that a failing
 * target surfaces as an HttpStatusCodeException.
 */
package com.renvodex.framework.gateway.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.JsonNode;
import com.renvodex.framework.ServiceTestSupport;
import com.renvodex.framework.gateway.domain.Dataset;
import com.renvodex.framework.gateway.service.GatewayService;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.client.HttpStatusCodeException;

class GatewayServiceImplTest extends ServiceTestSupport {

	@Autowired
	private GatewayService gatewayService;

	private static Dataset dataset(String method, String path) {
		Dataset dataset = new Dataset("project", "dataset");
		dataset.setMethod(method);
		dataset.setUrl(targetUrl(path));
		dataset.setHeaders(new HashMap<>());
		dataset.setParameters(new HashMap<>(Map.of("k", "v")));
		return dataset;
	}

	@Test
	void fetchesTheTargetsBodyForGetAndPost() throws Exception {
		JsonNode get = json(gatewayService.getGatewayData(dataset("get", "/list"))).get(0);
		// The method name "get" in lowercase is accepted, and the parameter map {k=v} becomes the
		// query ?k=v.
		assertEquals("/list?k=v", get.get("path").asText());

		JsonNode post = json(gatewayService.getGatewayData(dataset("POST", "/list"))).get(0);
		assertEquals("POST", post.get("method").asText());
		// For POST, the same map is sent as the JSON body {"k":"v"}, which the target echoes back.
		assertEquals("{\"k\":\"v\"}", post.get("body").asText());
	}

	@Test
	void failingTargetThrowsWithItsStatus() {
		// The target answers 404 for paths under /missing, and the exception keeps that status.
		assertEquals(404, assertThrows(HttpStatusCodeException.class,
				() -> gatewayService.getGatewayData(dataset("GET", "/missing"))).getRawStatusCode());
	}
}
