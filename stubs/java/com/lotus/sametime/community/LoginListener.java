/*
 * Stand-in for the Sametime Java toolkit (com.lotus.sametime), which no registry serves:
 * told when the community service signs in or out.
 */
package com.lotus.sametime.community;

public interface LoginListener {

	void loggedIn(LoginEvent event);

	void loggedOut(LoginEvent event);
}
