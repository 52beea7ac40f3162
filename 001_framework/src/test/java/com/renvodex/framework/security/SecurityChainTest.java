/*
 * Runs the service with its own key and chain definitions. It checks that the roles, perms and jwt
 * chains let through only the right callers, that tokens issued by one factory on two threads keep
 * their own roles, and that a reloaded filter applies changed definitions.
 */
package com.renvodex.framework.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.auth0.jwt.JWT;
import com.renvodex.framework.ServiceTestSupport;
import com.renvodex.framework.module.auth.service.MCBindAuthService;
import com.renvodex.framework.security.authorization.entity.MCBindAuth;
import com.renvodex.framework.security.authorization.vo.AuthTargetType;
import com.renvodex.framework.security.authorization.vo.AuthType;
import com.renvodex.framework.security.factory.MicaFilterFactoryBean;
import com.renvodex.framework.security.realm.Realm;
import com.renvodex.framework.token.factory.JwtTokenFactoryBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.TestPropertySource;

/**
 * Definitions are matched in the listed order: datasets need role admin, widget types need
 * permission widget:read, other widget paths need a JWT of role admin, and everything else is
 * open. The Java "\\n" reaches the properties parser as \n, which it reads as a line break between
 * definitions.
 */
@TestPropertySource(properties = { "mica.jwt.secret-key=test-secret",
		"mica.security.filter-chain-definitions=/mica/datasets/** = roles[admin]\\n"
				+ "/mica/widgets/types/** = perms[widget:read]\\n/mica/widgets/** = jwt[admin]\\n/** = anon" })
class SecurityChainTest extends ServiceTestSupport {

	@Autowired
	private Realm realm;
	@Autowired
	private JdbcTemplate jdbcTemplate;
	@Autowired
	private MCBindAuthService bindAuthService;
	@Autowired
	private MicaFilterFactoryBean shiroFilter;

	private int status(String path, String cookie) throws Exception {
		return call("GET", path, null, "Cookie", cookie).statusCode();
	}

	@Test
	void rolesAndPermsChainsLetOnlyTheBoundUserThrough() throws Exception {
		// The password is encrypted with the Realm's own password service so that the login check
		// can match it.
		jdbcTemplate.update("INSERT INTO MICA_USER (USER_ID, PASSWORD) VALUES ('guest', ?)",
				realm.getPasswordMatcher().getPasswordService().encryptPassword("guest1"));
		// Gives role admin the widget:read permission. Guest gets no binding, so both chains below
		// refuse it.
		bindAuthService.bindToRole(new MCBindAuth("widget:read", "admin", AuthTargetType.ROLE, AuthType.PERMISSION));
		String admin = login("mica", "mica1234");
		String guest = login("guest", "guest1");

		assertEquals(200, status("/mica/datasets", admin));
		// A logged-in user who lacks the role or permission gets 401 from these chains.
		assertEquals(401, status("/mica/datasets", guest));
		assertEquals(200, status("/mica/widgets/types/bar", admin));
		assertEquals(401, status("/mica/widgets/types/bar", guest));
	}

	/** A token made with the same key as the service's, by its own JwtTokenFactoryBean. */
	private static String token(String role, int expiresAt) throws Exception {
		// A separate factory with the service's key, so the expiry set here does not touch the
		// service's own factory.
		JwtTokenFactoryBean issuer = new JwtTokenFactoryBean();
		issuer.setSecretKey("test-secret");
		issuer.setExpiresAt(expiresAt);
		return issuer.getToken(role);
	}

	private int statusWithToken(String token) throws Exception {
		return call("GET", "/mica/widgets", null, "Authorization", token).statusCode();
	}

	@Test
	void jwtChainLetsOnlyAValidTokenOfItsRolesThrough() throws Exception {
		assertEquals(200, statusWithToken(token("admin", 30)));
		// The jwt filter answers 403 when there is no token, when the token names a role other
		// than admin, or when the token was made with expiresAt -1.
		assertEquals(403, call("GET", "/mica/widgets", null).statusCode());
		assertEquals(403, statusWithToken(token("user", 30)));
		assertEquals(403, statusWithToken(token("admin", -1)));
	}

	@Test
	void tokensIssuedAtOnceByOneFactoryCarryTheirOwnRoles() throws Exception {
		// One factory is shared by two threads, and each issues 2000 tokens. Any token whose
		// secureData claim differs from the role asked for makes its task answer false.
		JwtTokenFactoryBean issuer = new JwtTokenFactoryBean();
		List<Callable<Boolean>> issuers = new ArrayList<>();
		for (String role : List.of("admin", "user")) {
			issuers.add(() -> {
				for (int i = 0; i < 2000; i++) {
					if (!role.equals(JWT.decode(issuer.getToken(role)).getClaim("secureData").asString())) {
						return false;
					}
				}
				return true;
			});
		}
		// invokeAll waits for both tasks; get rethrows any exception a task threw.
		for (Future<Boolean> issued : Executors.newFixedThreadPool(2).invokeAll(issuers)) {
			assertTrue(issued.get());
		}
	}

	@Test
	void reloadAppliesChangedChainDefinitions() throws Exception {
		// Copied before the change, so the finally block can restore the starting chains for the
		// other tests.
		Map<String, String> started = new LinkedHashMap<>(shiroFilter.getFilterChainDefinitionMap());
		try {
			// Plain jwt, with no role list, lets a valid token of role user through, unlike
			// jwt[admin].
			shiroFilter.setFilterChainDefinitions("/mica/widgets/** = jwt\n/** = anon");
			shiroFilter.reloadUserRolesAndPermissions();
			assertEquals(200, statusWithToken(token("user", 30)));
		} finally {
			shiroFilter.setFilterChainDefinitionMap(started);
			shiroFilter.reloadUserRolesAndPermissions();
		}
		// After the restore and reload, the same token is refused again.
		assertEquals(403, statusWithToken(token("user", 30)));
	}
}
