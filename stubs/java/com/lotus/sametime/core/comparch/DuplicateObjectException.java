/*
 * Stand-in for the Sametime Java toolkit (com.lotus.sametime), which no registry serves:
 * raised when a session is created under the name of a session that is still loaded.
 */
package com.lotus.sametime.core.comparch;

public class DuplicateObjectException extends Exception {

	public DuplicateObjectException(String message) {
		super(message);
	}
}
