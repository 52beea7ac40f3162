package com.renvodex.framework.security.authorization.entity;

/**
 * Key of a binding: the target it is bound to and the name of the role or permission bound.
 */
public class AuthId {

	private String targetId;
	private String authName;

	public AuthId(String targetId, String authName) {
		this.targetId = targetId;
		this.authName = authName;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getAuthName() {
		return authName;
	}
}
