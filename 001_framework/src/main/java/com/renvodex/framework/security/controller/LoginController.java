/*
 * Exposes the login endpoint: it checks the credentials through the shared security manager and,
 * on success, records the user id in the subject's Shiro session.
 */
package com.renvodex.framework.security.controller;

import com.renvodex.framework.security.manager.UniquePrincipalSecurityManager;

import org.apache.shiro.SecurityUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class LoginController {

	@Autowired
	private UniquePrincipalSecurityManager securityManager;

	/**
	 * @return the code of UniquePrincipalSecurityManager.login; after "200" the session holds "userId"
	 */
	@PostMapping("/mica/login")
	public String login(@RequestParam String userId, @RequestParam String password) {
		String resultCode = securityManager.login(userId, password);
		// Only "200" stores userId. LoginTest shows "300" for an unknown user and "400" for a
		// wrong password, and both leave the session attribute unset.
		if ("200".equals(resultCode)) {
			SecurityUtils.getSubject().getSession().setAttribute("userId", userId);
		}
		return resultCode;
	}
}
