/*
 * Holds one binding record: a composite key of target and bound name, the kind of target, and
 * whether a role or a permission is bound.
 */
package com.renvodex.framework.security.authorization.entity;

import com.renvodex.framework.security.authorization.vo.AuthTargetType;
import com.renvodex.framework.security.authorization.vo.AuthType;

/**
 * Binding of a role or permission (authName) to a resource, role or user (targetId).
 */
public class MCBindAuth {

	private AuthId id;
	private AuthTargetType targetType;
	private AuthType authType;

	/**
	 * The arguments come as authName then targetId, but AuthId takes them in the reverse order.
	 * For example, new MCBindAuth("widget:read", "admin", ROLE, PERMISSION) binds the permission
	 * widget:read to the role admin.
	 */
	public MCBindAuth(String authName, String targetId, AuthTargetType targetType, AuthType authType) {
		this.id = new AuthId(targetId, authName);
		this.targetType = targetType;
		this.authType = authType;
	}

	public AuthId getId() {
		return id;
	}

	public AuthTargetType getTargetType() {
		return targetType;
	}

	public void setTargetType(AuthTargetType targetType) {
		this.targetType = targetType;
	}

	public AuthType getAuthType() {
		return authType;
	}
}
