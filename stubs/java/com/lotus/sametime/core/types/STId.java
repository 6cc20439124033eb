/*
 * Stand-in for the Sametime Java toolkit (com.lotus.sametime), which no registry serves:
 * a user's id in a community.
 */
package com.lotus.sametime.core.types;

public class STId {

	private final String id;

	public STId(String id, String communityName) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
