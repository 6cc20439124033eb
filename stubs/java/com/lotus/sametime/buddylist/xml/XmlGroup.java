/*
 * Stand-in for the Sametime Java toolkit (com.lotus.sametime), which no registry serves:
 * a group of an XML buddy list.
 */
package com.lotus.sametime.buddylist.xml;

public abstract class XmlGroup {

	private final String id;
	private final String name;

	XmlGroup(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
