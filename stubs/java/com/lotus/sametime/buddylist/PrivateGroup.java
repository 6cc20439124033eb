/*
 * Stand-in for the Sametime Java toolkit (com.lotus.sametime), which no registry serves:
 * a group that the owner keeps with its users.
 */
package com.lotus.sametime.buddylist;

import java.util.Vector;

public class PrivateGroup extends BLGroup {

	private final String id;
	private final String name;
	private final Vector users;

	public PrivateGroup(String id, String name, String description, boolean open, Vector users) {
		this.id = id;
		this.name = name;
		this.users = users;
	}

	public String getName() {
		return name;
	}

	public String getBLId() {
		return id;
	}

	public Vector getUsersInGroup() {
		return users;
	}
}
