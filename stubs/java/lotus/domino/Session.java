/*
 * Stand-in for the Notes/Domino Java API (lotus.domino): a session that serves every server name
 * from this machine. A database path is used as given when that file exists; otherwise its last
 * name is looked up in the data directory, set by the system property domino.data (default: the
 * working directory).
 */
package lotus.domino;

import java.io.File;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Session {

	private static final Pattern NAME_LOOKUP = Pattern.compile(
			"\\s*@NameLookup\\(\\s*\\[NoUpdate\\]\\s*;\\s*\"((?:[^\"\\\\]|\\\\.)*)\"\\s*;\\s*\"([^\"]*)\"\\s*\\)\\s*");

	Session() {
	}

	private static File dataDirectory() {
		return new File(System.getProperty("domino.data", System.getProperty("user.dir")));
	}

	public Database getDatabase(String server, String path) throws NotesException {
		String given = path == null ? "" : path;
		File file = new File(given);
		if (!file.isFile()) {
			file = new File(dataDirectory(), given.substring(Math.max(given.lastIndexOf('/'), given.lastIndexOf('\\')) + 1));
		}
		return new Database(file);
	}

	/**
	 * Evaluates @NameLookup([NoUpdate]; "name" ;"ITEM") against names.nsf in the data directory:
	 * the ITEM values of the first document with a FullName value equal to the name, ignoring
	 * case, or one empty string when none has or the item is missing. Another formula throws.
	 */
	public Vector evaluate(String formula) throws NotesException {
		Matcher matcher = NAME_LOOKUP.matcher(formula);
		if (!matcher.matches()) {
			throw new NotesException(4084, "Formula not supported: " + formula);
		}
		String name = Database.unescape(matcher.group(1));
		Database names = new Database(new File(dataDirectory(), "names.nsf"));
		for (Document document : names.getDocuments()) {
			for (Object fullName : document.getItemValue("FullName")) {
				if (fullName.toString().equalsIgnoreCase(name)) {
					Vector values = document.getItemValue(matcher.group(2));
					return values.isEmpty() ? none() : values;
				}
			}
		}
		return none();
	}

	/** What a formula gives for a missing name or item: one empty string. */
	private static Vector none() {
		Vector none = new Vector();
		none.add("");
		return none;
	}

	public String getPlatform() throws NotesException {
		return System.getProperty("os.name");
	}

	public String getCommonUserName() throws NotesException {
		return System.getProperty("user.name");
	}

	public String getUserName() throws NotesException {
		return "CN=" + System.getProperty("user.name");
	}

	public String getNotesVersion() throws NotesException {
		return "Domino stand-in";
	}

	public boolean isOnServer() throws NotesException {
		return false;
	}

	public void recycle() throws NotesException {
	}
}
