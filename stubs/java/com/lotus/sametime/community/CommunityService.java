/*
 * Stand-in for the Sametime Java toolkit (com.lotus.sametime), which no registry serves:
 * the sign-in to a Sametime server, which can't be had here. loginByPassword signs in at once,
 * with no network, and tells each listener.
 */
package com.lotus.sametime.community;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommunityService {

	private final List<LoginListener> listeners = new CopyOnWriteArrayList<LoginListener>();
	private volatile boolean loggedIn = false;

	public void addLoginListener(LoginListener listener) {
		listeners.add(listener);
	}

	public void removeLoginListener(LoginListener listener) {
		listeners.remove(listener);
	}

	public void loginByPassword(String serverName, String userName, String password) {
		loggedIn = true;
		for (LoginListener listener : listeners) {
			listener.loggedIn(new LoginEvent(this, 0));
		}
	}

	public void logout() {
		loggedIn = false;
		for (LoginListener listener : listeners) {
			listener.loggedOut(new LoginEvent(this, 0));
		}
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}
}
