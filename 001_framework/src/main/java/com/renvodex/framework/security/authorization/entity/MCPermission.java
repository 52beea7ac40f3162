/*
 * A permission identified only by its name; the no-argument constructor leaves the name null.
 */
package com.renvodex.framework.security.authorization.entity;

public class MCPermission {

	private String name;

	public MCPermission() {
	}

	public MCPermission(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
