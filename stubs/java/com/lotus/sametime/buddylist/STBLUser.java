/*
 * Stand-in for the Sametime Java toolkit (com.lotus.sametime), which no registry serves:
 * a community user in a private group. External contacts have ids that start with "@E ".
 */
package com.lotus.sametime.buddylist;

import com.lotus.sametime.core.types.STId;

public class STBLUser extends BLUser {

	private final STId stId;
	private final String name;

	public STBLUser(STId stId, String name, String nickname, String description) {
		this.stId = stId;
		this.name = name;
	}

	public STId getId() {
		return stId;
	}

	public String getBLId() {
		return stId.getId();
	}

	String getName() {
		return name;
	}
}
