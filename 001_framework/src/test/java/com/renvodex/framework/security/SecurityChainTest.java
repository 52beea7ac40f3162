package com.renvodex.framework.security;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renvodex.framework.ServiceTestSupport;
import com.renvodex.framework.module.auth.service.MCBindAuthService;
import com.renvodex.framework.security.authorization.entity.MCBindAuth;
import com.renvodex.framework.security.authorization.vo.AuthTargetType;
import com.renvodex.framework.security.authorization.vo.AuthType;
import com.renvodex.framework.security.realm.Realm;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.TestPropertySource;

@TestPropertySource(properties = "mica.security.filter-chain-definitions=/mica/datasets/** = roles[admin]\\n"
		+ "/mica/widgets/types/** = perms[widget:read]\\n/** = anon")
class SecurityChainTest extends ServiceTestSupport {

	@Autowired
	private Realm realm;
	@Autowired
	private JdbcTemplate jdbcTemplate;
	@Autowired
	private MCBindAuthService bindAuthService;

	private int status(String path, String cookie) throws Exception {
		return call("GET", path, null, "Cookie", cookie).statusCode();
	}

	@Test
	void rolesAndPermsChainsLetOnlyTheBoundUserThrough() throws Exception {
		jdbcTemplate.update("INSERT INTO MICA_USER (USER_ID, PASSWORD) VALUES ('guest', ?)",
				realm.getPasswordMatcher().getPasswordService().encryptPassword("guest1"));
		bindAuthService.bindToRole(new MCBindAuth("widget:read", "admin", AuthTargetType.ROLE, AuthType.PERMISSION));
		String admin = login("mica", "mica1234");
		String guest = login("guest", "guest1");

		assertEquals(200, status("/mica/datasets", admin));
		assertEquals(401, status("/mica/datasets", guest));
		assertEquals(200, status("/mica/widgets/types/bar", admin));
		assertEquals(401, status("/mica/widgets/types/bar", guest));
	}
}
