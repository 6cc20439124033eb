/*
 * Stand-in for the Sametime Java toolkit (com.lotus.sametime), which no registry serves:
 * a buddy list, its groups in order.
 */
package com.lotus.sametime.buddylist;

import java.util.Vector;

public class BL {

	private final Vector<BLGroup> groups = new Vector<BLGroup>();

	public Vector<BLGroup> getblGroups() {
		return groups;
	}

	public void addGroup(BLGroup group) {
		groups.add(group);
	}
}
