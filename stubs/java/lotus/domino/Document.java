/*
 * Stand-in for the Notes/Domino Java API (lotus.domino): a document of a database file. Item
 * names are matched ignoring case, as Domino does.
 */
package lotus.domino;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

public class Document {

	private final Map<String, Item> items = new LinkedHashMap<String, Item>();
	private final DateTime lastModified;

	Document(DateTime lastModified) {
		this.lastModified = lastModified;
	}

	void addItem(Item item) {
		items.put(item.name.toLowerCase(Locale.ROOT), item);
	}

	public boolean hasItem(String name) throws NotesException {
		return getFirstItem(name) != null;
	}

	public Item getFirstItem(String name) throws NotesException {
		return items.get(name.toLowerCase(Locale.ROOT));
	}

	public Vector getItemValue(String name) throws NotesException {
		Item item = getFirstItem(name);
		return item == null || item.values == null ? new Vector() : new Vector(item.values);
	}

	public String getItemValueString(String name) throws NotesException {
		Vector values = getItemValue(name);
		return values.isEmpty() ? "" : (String) values.get(0);
	}

	public Vector getItems() throws NotesException {
		return new Vector(items.values());
	}

	public DateTime getLastModified() throws NotesException {
		return lastModified;
	}

	public DateTime getLastAccessed() throws NotesException {
		return lastModified;
	}

	public void recycle() throws NotesException {
	}
}
