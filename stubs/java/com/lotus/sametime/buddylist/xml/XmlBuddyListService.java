/*
 * Stand-in for the Sametime Java toolkit (com.lotus.sametime), which no registry serves:
 * reads the XML form of a buddy list with the JDK's parser:
 *
 *   <imClientConfig>
 *     <privateGroup id="g1" name="Friends">
 *       <person id="CN=Bob Ray/O=Acme" name="Bob Ray"/>
 *     </privateGroup>
 *     <publicGroup id="sales" name="Sales Team"/>
 *   </imClientConfig>
 *
 * Groups keep their order; other elements are skipped. Malformed XML or another root element
 * throws IllegalArgumentException.
 */
package com.lotus.sametime.buddylist.xml;

import com.lotus.sametime.core.types.STId;
import com.lotus.sametime.core.types.STUser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XmlBuddyListService {

	public XmlBuddyList createBuddyListFromString(String xml) {
		Element root;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
		} catch (Exception e) {
			throw new IllegalArgumentException("Not an XML buddy list: " + e.getMessage(), e);
		}
		if (!root.getTagName().equals("imClientConfig")) {
			throw new IllegalArgumentException("Not an XML buddy list: root is " + root.getTagName());
		}
		List<XmlGroup> groups = new ArrayList<XmlGroup>();
		NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (node.getNodeName().equals("publicGroup")) {
				Element group = (Element) node;
				groups.add(new XmlPublicGroup(group.getAttribute("id"), group.getAttribute("name")));
			} else if (node.getNodeName().equals("privateGroup")) {
				Element group = (Element) node;
				NodeList personNodes = group.getElementsByTagName("person");
				XmlPerson[] persons = new XmlPerson[personNodes.getLength()];
				for (int j = 0; j < persons.length; j++) {
					Element person = (Element) personNodes.item(j);
					persons[j] = new XmlPerson(new STUser(new STId(person.getAttribute("id"), ""), person.getAttribute("name")));
				}
				groups.add(new XmlPrivateGroup(group.getAttribute("id"), group.getAttribute("name"), persons));
			}
		}
		return new XmlBuddyList(groups.toArray(new XmlGroup[0]));
	}
}
