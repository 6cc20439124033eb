/*
 * Stand-in for the Sametime Java toolkit (com.lotus.sametime), which no registry serves:
 * a named session that holds the components the code asks for by name. Its name stays taken until
 * unloadSession().
 */
package com.lotus.sametime.core.comparch;

import com.lotus.sametime.buddylist.BLService;
import com.lotus.sametime.buddylist.xml.XmlBuddyListService;
import com.lotus.sametime.community.CommunityService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class STSession {

	private static final Set<String> loadedNames = new HashSet<String>();

	private final String name;
	private final Map<String, Object> components = new HashMap<String, Object>();

	public STSession(String name) throws DuplicateObjectException {
		synchronized (loadedNames) {
			if (!loadedNames.add(name)) {
				throw new DuplicateObjectException("A session named " + name + " is already loaded");
			}
		}
		this.name = name;
	}

	public void loadAllComponents() {
		components.put("com.lotus.sametime.community.STBase", new CommunityService());
		components.put("com.lotus.sametime.buddylist.BLComp", new BLService());
		components.put("com.lotus.sametime.buddylist.xml.internal.XmlBuddyListMgr", new XmlBuddyListService());
	}

	public void loadSemanticComponents() {
	}

	public void start() {
	}

	public void stop() {
	}

	public Object getCompApi(String componentName) {
		return components.get(componentName);
	}

	public void unloadSession() {
		synchronized (loadedNames) {
			loadedNames.remove(name);
		}
		components.clear();
	}
}
