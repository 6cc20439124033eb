/*
 * Stand-in for the Sametime Java toolkit (com.lotus.sametime), which no registry serves:
 * a buddy list read from its XML form.
 */
package com.lotus.sametime.buddylist.xml;

public class XmlBuddyList {

	private final XmlGroup[] groups;

	XmlBuddyList(XmlGroup[] groups) {
		this.groups = groups;
	}

	public XmlGroup[] getAllGroups() {
		return groups;
	}
}
