package com.renvodex.framework.security.authorization.vo;

/**
 * What is bound to a target: a role or a permission.
 */
public enum AuthType {
	ROLE, PERMISSION
}
