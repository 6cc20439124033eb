/*
 * Stand-in for the Notes/Domino Java API (lotus.domino): the databases are local files, so no
 * native thread has to be prepared.
 */
package lotus.domino;

public class NotesThread {

	public static void sinitThread() {
	}
}
