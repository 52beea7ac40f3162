package com.renvodex.framework.security.authorization.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A role, the bindings of its permissions (authList) and the permissions loaded for it.
 */
public class MCRole {

	private String name;
	private List<MCBindAuth> authList;
	private List<MCPermission> permissions;

	public MCRole() {
		authList = new ArrayList<>();
		permissions = new ArrayList<>();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<MCBindAuth> getAuthList() {
		return authList;
	}

	public List<MCPermission> getPermissions() {
		return permissions;
	}

	public void setPermissions(List<MCPermission> permissions) {
		this.permissions = permissions;
	}
}
