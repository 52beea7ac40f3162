package com.renvodex.framework.security.manager;

import java.io.Serializable;

import org.apache.shiro.SecurityUtils;

/**
 * Reads the Shiro session of the current request's subject; a session is created when there is none.
 */
public class AuthManager {

	public static Object getSessionAttribute(String key) {
		return SecurityUtils.getSubject().getSession().getAttribute(key);
	}

	public static Serializable getSessionId() {
		return SecurityUtils.getSubject().getSession().getId();
	}
}
