/*
 * Stand-in for the Notes/Domino Java API (lotus.domino): a point in time read from a database file.
 */
package lotus.domino;

import java.util.Date;

public class DateTime {

	private final Date date;

	DateTime(Date date) {
		this.date = date;
	}

	public Date toJavaDate() throws NotesException {
		return new Date(date.getTime());
	}

	public String getLocalTime() throws NotesException {
		return date.toString();
	}

	public String toString() {
		return date.toString();
	}
}
