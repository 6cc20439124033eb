/*
 * Stand-in for the Sametime Java toolkit (com.lotus.sametime), which no registry serves:
 * a user in a private group.
 */
package com.lotus.sametime.buddylist;

import com.lotus.sametime.core.types.STId;

public abstract class BLUser {

	public abstract STId getId();

	public abstract String getBLId();
}
