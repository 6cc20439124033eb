/*
 * Stand-in for the Sametime Java toolkit (com.lotus.sametime), which no registry serves:
 * a group of a buddy list.
 */
package com.lotus.sametime.buddylist;

public abstract class BLGroup {

	public abstract String getName();

	public abstract String getBLId();
}
