/*
 * Tests the dataset and widget HTTP endpoints end to end. POST and PUT with a JSON body come back
 * in the filter's success envelope, while GET and DELETE without one come back plain. Mock
 * datasets answer their stored rows, and live ones call their URL on the test's target server. A
 * URL that fails stops the dataset from being saved or changed.
 */
package com.renvodex.framework.module.gateway;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.renvodex.framework.ServiceTestSupport;

import org.junit.jupiter.api.Test;

class GatewayApiTest extends ServiceTestSupport {

	/**
	 * POST with JSON is enveloped, so the saved dataset is read from the envelope's data.
	 */
	private JsonNode postDataset(String body) throws Exception {
		return data(call("POST", "/mica/datasets", body));
	}

	@Test
	void datasetsAreAddedListedFoundModifiedAndRemoved() throws Exception {
		// No id is sent, so the id the service assigns is read back from the answer.
		String id = postDataset("{\"name\":\"crud\",\"useMock\":true,\"datas\":[{\"a\":1}],"
				+ "\"parameters\":{\"p\":\"1\"},\"headers\":{\"h\":\"x\"}}").get("id").asText();

		assertTrue(call("GET", "/mica/datasets", null).body().contains(id));
		assertEquals(id, json(call("GET", "/mica/datasets?name=crud", null).body()).get(0).get("id").asText());
		JsonNode found = json(call("GET", "/mica/datasets/" + id, null).body());
		assertEquals("1", found.get("parameters").get("p").asText());
		assertEquals("x", found.get("headers").get("h").asText());

		assertTrue(data(call("PUT", "/mica/datasets/" + id, "{\"name\":\"crud2\",\"useMock\":true,\"parameters\":{\"q\":\"2\"}}")).asBoolean());
		found = json(call("GET", "/mica/datasets/" + id, null).body());
		assertEquals("crud2", found.get("name").asText());
		// PUT replaces the maps: parameters become only q, and headers, which were not sent, come
		// back empty.
		assertEquals("{\"q\":\"2\"}", found.get("parameters").toString());
		assertEquals("{}", found.get("headers").toString());

		assertEquals("true", call("DELETE", "/mica/datasets/" + id, null).body());
		// A missing dataset answers an empty body, not an error status.
		assertEquals("", call("GET", "/mica/datasets/" + id, null).body());
	}

	@Test
	void mockDatasetAnswersItsStoredRows() throws Exception {
		String id = postDataset("{\"name\":\"mock\",\"useMock\":true,\"datas\":[{\"a\":1},{\"a\":2}]}").get("id").asText();

		assertEquals("[{\"a\":1},{\"a\":2}]", call("GET", "/mica/datasets/" + id + "/datas", null).body());
	}

	@Test
	void liveGetDatasetCallsItsUrlWithStoredAndRequestValues() throws Exception {
		postDataset("{\"id\":\"DS_liveGet\",\"name\":\"live\",\"useMock\":false,\"method\":\"GET\",\"url\":\"" + targetUrl("/items/{cat}")
				+ "\",\"parameters\":{\"cat\":\"books\"},\"headers\":{\"X-Api-Key\":\"k1\"}}");

		// %5B and %5D encode the brackets of parameters[q] and headers[X-Api-Key]. The request
		// adds q=z and replaces the stored X-Api-Key value k1 with k2.
		JsonNode row = json(call("GET", "/mica/datasets/DS_liveGet/datas?parameters%5Bq%5D=z&headers%5BX-Api-Key%5D=k2", null).body()).get(0);
		assertEquals("GET", row.get("method").asText());
		// The {cat} in the URL is filled from the stored parameter cat=books.
		assertTrue(row.get("path").asText().startsWith("/items/books?"), row.toString());
		assertTrue(row.get("path").asText().contains("q=z"), row.toString());
		assertEquals("k2", row.get("apiKey").asText());
		// The caller's session cookie is passed on to a target on the same host.
		assertTrue(row.get("cookie").asText().startsWith("JSESSIONID="), row.toString());

		postDataset("{\"id\":\"DS_otherHost\",\"name\":\"other\",\"useMock\":false,\"method\":\"GET\",\"url\":\""
				+ targetUrl("/rows").replace("localhost", "127.0.0.1") + "\"}");
		assertEquals("null", json(call("GET", "/mica/datasets/DS_otherHost/datas", null).body()).get(0).get("cookie").asText());
	}

	@Test
	void livePostDatasetSendsItsParametersAsJson() throws Exception {
		postDataset("{\"id\":\"DS_livePost\",\"name\":\"post\",\"useMock\":false,\"method\":\"POST\",\"url\":\"" + targetUrl("/search")
				+ "\",\"parameters\":{\"k\":\"v\"}}");

		JsonNode row = json(call("GET", "/mica/datasets/DS_livePost/datas", null).body()).get(0);
		assertEquals("POST", row.get("method").asText());
		// POST sends the stored parameters as a JSON body.
		assertEquals("{\"k\":\"v\"}", row.get("body").asText());
	}

	@Test
	void liveDatasetWhoseUrlFailsIsRefusedAndNotSaved() throws Exception {
		String failing = "\",\"useMock\":false,\"method\":\"GET\",\"url\":\"" + targetUrl("/missing") + "\"}";
		// Saving calls the live URL first. The 404 comes back as a failure envelope whose message
		// holds the status, and the dataset is not stored.
		JsonNode refused = json(call("POST", "/mica/datasets", "{\"id\":\"DS_failing\",\"name\":\"failing" + failing).body());
		assertFalse(refused.get("success").asBoolean());
		assertTrue(refused.get("message").asText().contains("404"), refused.toString());
		assertEquals("", call("GET", "/mica/datasets/DS_failing", null).body());

		String id = postDataset("{\"name\":\"kept\",\"useMock\":true}").get("id").asText();
		// A PUT pointing at the failing URL fails too and leaves the stored name unchanged.
		assertFalse(json(call("PUT", "/mica/datasets/" + id, "{\"name\":\"changed" + failing).body()).get("success").asBoolean());
		assertEquals("kept", json(call("GET", "/mica/datasets/" + id, null).body()).get("name").asText());
	}

	@Test
	void widgetsAreAddedListedFoundModifiedAndRemoved() throws Exception {
		String datasetId = postDataset("{\"name\":\"rows\",\"useMock\":true,\"datas\":[{\"v\":7}]}").get("id").asText();
		call("POST", "/mica/widgets", "{\"id\":\"W_crud\",\"name\":\"chart\",\"widgetType\":\"crudType\",\"dataset\":{\"id\":\"" + datasetId
				+ "\"},\"setting\":{\"color\":\"red\"},\"divisionCd\":\"D1\",\"companyCd\":\"C1\"}");

		assertTrue(call("GET", "/mica/widgets", null).body().contains("W_crud"));
		assertEquals("W_crud", json(call("GET", "/mica/widgets/types/crudType", null).body()).get(0).get("id").asText());
		JsonNode widget = json(call("GET", "/mica/widgets/W_crud?divisionCd=D1&companyCd=C1", null).body());
		assertEquals(datasetId, widget.get("dataset").get("id").asText());
		assertEquals("red", widget.get("setting").get("color").asText());
		// datas carries the dataset's mock rows as a JSON string, so asText gives the raw text.
		assertEquals("[{\"v\":7}]", widget.get("datas").asText());
		// Asking with a divisionCd other than the stored D1 finds nothing; asking with no codes
		// still finds the widget.
		assertEquals("", call("GET", "/mica/widgets/W_crud?divisionCd=D2", null).body());

		assertTrue(data(call("PUT", "/mica/widgets/W_crud", "{\"name\":\"pie\",\"widgetType\":\"crudType\",\"dataset\":{\"id\":\"" + datasetId + "\"}}")).asBoolean());
		assertEquals("pie", json(call("GET", "/mica/widgets/W_crud", null).body()).get("name").asText());

		// DELETE without a JSON body answers the plain text success, not an envelope.
		assertEquals("success", call("DELETE", "/mica/widgets/W_crud", null).body());
		// Once the only widget of crudType is deleted, the type lookup answers an empty list.
		assertEquals("[]", call("GET", "/mica/widgets/types/crudType", null).body());
	}

	@Test
	void widgetDataWithoutLoginAnswersNoSession() throws Exception {
		// Without a login, the widget data endpoint answers the no-session marker and does not
		// call any URL.
		assertEquals("[{\"session\":\"no\"}]", call("GET", "/mica/widgets/any/data", null).body());
	}
}
