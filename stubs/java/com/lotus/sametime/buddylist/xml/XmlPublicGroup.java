/*
 * Stand-in for the Sametime Java toolkit (com.lotus.sametime), which no registry serves:
 * a directory group of an XML buddy list: its name is the directory name, its id the BL id.
 */
package com.lotus.sametime.buddylist.xml;

public class XmlPublicGroup extends XmlGroup {

	XmlPublicGroup(String id, String name) {
		super(id, name);
	}
}
