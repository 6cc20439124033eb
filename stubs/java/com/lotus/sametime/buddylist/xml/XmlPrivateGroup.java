/*
 * Stand-in for the Sametime Java toolkit (com.lotus.sametime), which no registry serves:
 * a private group of an XML buddy list, with its persons.
 */
package com.lotus.sametime.buddylist.xml;

public class XmlPrivateGroup extends XmlGroup {

	private final XmlPerson[] persons;

	XmlPrivateGroup(String id, String name, XmlPerson[] persons) {
		super(id, name);
		this.persons = persons;
	}

	public XmlPerson[] getPersons() {
		return persons;
	}
}
