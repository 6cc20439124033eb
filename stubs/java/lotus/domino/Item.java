/*
 * Stand-in for the Notes/Domino Java API (lotus.domino): one item of a document, holding either
 * text values or custom data (a data type name and bytes).
 */
package lotus.domino;

import java.io.IOException;
import java.util.List;

public class Item {

	static final int CUSTOM_DATA = 14;
	static final int TEXT = 1280;

	final String name;
	final List<String> values;
	final String customType;
	final byte[] customData;
	private final DateTime lastModified;

	Item(String name, List<String> values, String customType, byte[] customData, DateTime lastModified) {
		this.name = name;
		this.values = values;
		this.customType = customType;
		this.customData = customData;
		this.lastModified = lastModified;
	}

	public int getType() throws NotesException {
		return customType != null ? CUSTOM_DATA : TEXT;
	}

	public byte[] getValueCustomDataBytes(String dataType) throws IOException, NotesException {
		if (customType == null || !customType.equals(dataType)) {
			throw new NotesException(4000, "Item " + name + " holds no custom data of type " + dataType);
		}
		return customData.clone();
	}

	public DateTime getLastModified() throws NotesException {
		return lastModified;
	}

	public void recycle() throws NotesException {
	}
}
