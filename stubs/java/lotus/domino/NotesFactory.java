/*
 * Stand-in for the Notes/Domino Java API (lotus.domino). No ID file exists here, so any password
 * opens a session.
 */
package lotus.domino;

public class NotesFactory {

	public static Session createSessionWithFullAccess(String password) throws NotesException {
		return new Session();
	}
}
