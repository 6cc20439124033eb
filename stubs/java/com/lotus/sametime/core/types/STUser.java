/*
 * Stand-in for the Sametime Java toolkit (com.lotus.sametime), which no registry serves:
 * a user with its id and display name.
 */
package com.lotus.sametime.core.types;

public class STUser {

	private final STId id;
	private final String name;

	public STUser(STId id, String name) {
		this.id = id;
		this.name = name;
	}

	public STId getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
