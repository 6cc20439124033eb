/*
 * Stand-in for the Sametime Java toolkit (com.lotus.sametime), which no registry serves:
 * a directory group named in a buddy list.
 */
package com.lotus.sametime.buddylist;

import com.lotus.sametime.core.types.STId;

public class PublicGroup extends BLGroup {

	private final STId stId;
	private final String blId;

	public PublicGroup(STId stId, String blId, String description, boolean open) {
		this.stId = stId;
		this.blId = blId;
	}

	public String getName() {
		return stId.getId();
	}

	public String getBLId() {
		return blId;
	}
}
