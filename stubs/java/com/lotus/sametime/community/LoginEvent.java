/*
 * Stand-in for the Sametime Java toolkit (com.lotus.sametime), which no registry serves:
 * a sign-in or sign-out, with its reason code (0 for success).
 */
package com.lotus.sametime.community;

import java.util.EventObject;

public class LoginEvent extends EventObject {

	private final int reason;

	public LoginEvent(Object source, int reason) {
		super(source);
		this.reason = reason;
	}

	public int getReason() {
		return reason;
	}
}
