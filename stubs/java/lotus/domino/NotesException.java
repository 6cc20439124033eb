/*
 * Stand-in for the Notes/Domino Java API (lotus.domino), which no registry serves: the error that
 * every call of the Domino stand-in may raise.
 */
package lotus.domino;

public class NotesException extends Exception {

	public int id;
	public String text;

	public NotesException(int id, String text) {
		super(text);
		this.id = id;
		this.text = text;
	}
}
