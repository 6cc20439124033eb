/*
 * Stand-in for the Notes/Domino Java API (lotus.domino): the documents of a database whose Form
 * item has a given value, sorted by one item, ignoring case.
 */
package lotus.domino;

import java.util.List;

public class View {

	private final List<Document> documents;
	private final String sortItem;

	View(List<Document> documents, String sortItem) {
		this.documents = documents;
		this.sortItem = sortItem;
	}

	public Document getFirstDocument() throws NotesException {
		return documents.isEmpty() ? null : documents.get(0);
	}

	public Document getNextDocument(Document document) throws NotesException {
		int index = documents.indexOf(document);
		return index < 0 || index + 1 >= documents.size() ? null : documents.get(index + 1);
	}

	public int getEntryCount() throws NotesException {
		return documents.size();
	}

	public Document getDocumentByKey(Object key) throws NotesException {
		for (Document document : documents) {
			if (document.getItemValueString(sortItem).equalsIgnoreCase(String.valueOf(key))) {
				return document;
			}
		}
		return null;
	}

	public void setAutoUpdate(boolean autoUpdate) throws NotesException {
	}
}
