/*
 * Tests login codes and session handling through HTTP, using a live dataset and widget that point
 * at the test's target server. The target echoes the cookie it receives, which shows which session
 * the widget call was made with. The security manager bean is shared with other tests, so any
 * setting changed here is restored.
 */
package com.renvodex.framework.security;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.renvodex.framework.ServiceTestSupport;
import com.renvodex.framework.security.manager.UniquePrincipalSecurityManager;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class LoginTest extends ServiceTestSupport {

	@Autowired
	private UniquePrincipalSecurityManager securityManager;

	@BeforeEach
	void liveWidget() throws Exception {
		// The dataset and widget are created only once; a non-empty body means DS_login already
		// exists.
		if (!call("GET", "/mica/datasets/DS_login", null).body().isEmpty()) {
			return;
		}
		call("POST", "/mica/datasets", "{\"id\":\"DS_login\",\"name\":\"login\",\"useMock\":false,\"method\":\"GET\",\"url\":\""
				+ targetUrl("/rows") + "\",\"parameters\":{\"a\":\"1\"}}");
		call("POST", "/mica/widgets", "{\"id\":\"W_login\",\"name\":\"rows\",\"dataset\":{\"id\":\"DS_login\"}}");
	}

	private String widgetData(String cookie) throws Exception {
		return call("GET", "/mica/widgets/W_login/data?b=2", null, "Cookie", cookie).body();
	}

	@Test
	void loginAnswersTheManagersCodes() throws Exception {
		login("mica", "mica1234");
		assertEquals("300", call("POST", "/mica/login?userId=nobody&password=x", null).body());
		assertEquals("400", call("POST", "/mica/login?userId=mica&password=wrong", null).body());
	}

	@Test
	void widgetDataOfALoggedInUserComesFromTheUrlWithTheCallersSession() throws Exception {
		String cookie = login("mica", "mica1234");

		JsonNode row = json(widgetData(cookie)).get(0);
		// The stored parameter a=1 comes first, then the request's own b=2 is appended.
		assertEquals("/rows?a=1&b=2", row.get("path").asText());
		assertEquals(cookie, row.get("cookie").asText());
	}

	@Test
	void aSecondLoginEndsTheFirstSessionUnlessDuplicatesAreAllowed() throws Exception {
		String first = login("mica", "mica1234");
		String second = login("mica", "mica1234");
		// A failed login for the same user id in between must not end the second session.
		call("POST", "/mica/login?userId=mica&password=wrong", null);
		// The second login ended the first session, so the widget answers the no-session marker
		// instead of calling the target.
		assertEquals("[{\"session\":\"no\"}]", widgetData(first));
		assertEquals(second, json(widgetData(second)).get(0).get("cookie").asText());

		// With duplicates allowed, both sessions stay live. The finally block restores the flag so
		// later tests see the usual behaviour.
		securityManager.setIsDuplicate(true);
		try {
			first = login("mica", "mica1234");
			second = login("mica", "mica1234");
			assertEquals(first, json(widgetData(first)).get(0).get("cookie").asText());
			assertEquals(second, json(widgetData(second)).get(0).get("cookie").asText());
		} finally {
			securityManager.setIsDuplicate(false);
		}
	}
}
