package com.renvodex.framework.security.authorization.vo;

/**
 * What a permission or role is bound to.
 */
public enum AuthTargetType {
	RESOURCE, ROLE, USER
}
