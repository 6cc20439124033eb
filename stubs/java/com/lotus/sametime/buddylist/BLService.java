/*
 * Stand-in for the Sametime Java toolkit (com.lotus.sametime), which no registry serves:
 * reads and writes the text form of a buddy list, one entry a line, fields split by a tab:
 *
 *   BUDDYLIST 1
 *   PRIVATE <group id>	<group name>
 *   USER <Sametime id>	<user name>        (a user of the PRIVATE group above it)
 *   PUBLIC <directory name>	<BL id>
 *
 * The first line is the header; empty lines are skipped. A text with another header, an unknown
 * line, a line without its tab or a USER before any PRIVATE is no buddy list. A list of the header
 * alone is valid and has no groups.
 */
package com.lotus.sametime.buddylist;

import com.lotus.sametime.core.types.STId;

import java.util.Vector;

public class BLService {

	static final String HEADER = "BUDDYLIST 1";

	/** Null when the text is not a buddy list in the form above. */
	public BL stringToBuddyList(String text) {
		String[] lines = text.trim().split("\r?\n");
		if (!lines[0].trim().equals(HEADER)) {
			return null;
		}
		BL bl = new BL();
		Vector users = null;
		for (int i = 1; i < lines.length; i++) {
			String line = lines[i];
			int space = line.indexOf(' ');
			int tab = line.indexOf('\t');
			if (line.trim().isEmpty()) {
				continue;
			}
			if (space < 0 || tab < space) {
				return null;
			}
			String kind = line.substring(0, space);
			String first = line.substring(space + 1, tab);
			String second = line.substring(tab + 1);
			if (kind.equals("PRIVATE")) {
				users = new Vector();
				bl.addGroup(new PrivateGroup(first, second, "", false, users));
			} else if (kind.equals("PUBLIC")) {
				bl.addGroup(new PublicGroup(new STId(first, ""), second, "", true));
			} else if (kind.equals("USER") && users != null) {
				users.add(new STBLUser(new STId(first, ""), second, "", ""));
			} else {
				return null;
			}
		}
		return bl;
	}

	public String buddyListToString(BL bl) {
		StringBuilder text = new StringBuilder(HEADER).append('\n');
		for (BLGroup group : bl.getblGroups()) {
			if (group instanceof PrivateGroup) {
				text.append("PRIVATE ").append(group.getBLId()).append('\t').append(group.getName()).append('\n');
				for (Object user : ((PrivateGroup) group).getUsersInGroup()) {
					STBLUser blUser = (STBLUser) user;
					text.append("USER ").append(blUser.getBLId()).append('\t').append(blUser.getName()).append('\n');
				}
			} else {
				text.append("PUBLIC ").append(group.getName()).append('\t').append(group.getBLId()).append('\n');
			}
		}
		return text.toString();
	}
}
