/*
 * Stand-in for the Sametime Java toolkit (com.lotus.sametime), which no registry serves:
 * a person of an XML private group.
 */
package com.lotus.sametime.buddylist.xml;

import com.lotus.sametime.core.types.STUser;

public class XmlPerson {

	private final STUser user;

	XmlPerson(STUser user) {
		this.user = user;
	}

	public STUser getSTUser() {
		return user;
	}
}
