/*
 * Checks through HTTP that MiCAFilter wraps the answer to a JSON request in a success envelope,
 * including when downstream code set a Content-Length, and passes other answers through unchanged.
 */
package com.renvodex.framework.servlet.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renvodex.framework.ServiceTestSupport;

import org.junit.jupiter.api.Test;

class MiCAFilterTest extends ServiceTestSupport {

	@Test
	void jsonRequestGetsTheAnswerInASuccessEnvelope() throws Exception {
		assertEquals("enveloped", data(call("POST", "/mica/datasets", "{\"name\":\"enveloped\",\"useMock\":true}")).get("name").asText());
	}

	@Test
	void envelopeIsWholeWhereDownstreamSetAContentLength() throws Exception {
		// The DELETE has no body but declares application/json, and the envelope comes back whole.
		assertEquals("{\"data\":\"success\",\"success\":true}",
				json(call("DELETE", "/mica/widgets/none", null, "Content-Type", "application/json").body()).toString());
	}

	@Test
	void otherRequestGetsTheAnswerUnchanged() throws Exception {
		// A GET without JSON gets the controller's list as it is, not enveloped.
		call("POST", "/mica/datasets", "{\"name\":\"plain\",\"useMock\":true}");

		assertEquals("plain", json(call("GET", "/mica/datasets?name=plain", null).body()).get(0).get("name").asText());
	}
}
