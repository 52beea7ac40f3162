package com.renvodex.framework.security.domain;

/**
 * A user who logs in: the password is stored as the Realm's password service formats it.
 */
public class User {

	private String userId;
	private String password;
	private String salt;

	public String getPassword() {
		return password;
	}

	public String getSalt() {
		return salt;
	}
}
