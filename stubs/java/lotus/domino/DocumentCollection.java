/*
 * Stand-in for the Notes/Domino Java API (lotus.domino): the documents found by a search.
 */
package lotus.domino;

import java.util.List;

public class DocumentCollection {

	private final List<Document> documents;

	DocumentCollection(List<Document> documents) {
		this.documents = documents;
	}

	public int getCount() throws NotesException {
		return documents.size();
	}

	public Document getFirstDocument() throws NotesException {
		return getNthDocument(1);
	}

	/** Positions start at 1; a position outside the collection gives null. */
	public Document getNthDocument(int n) throws NotesException {
		return n >= 1 && n <= documents.size() ? documents.get(n - 1) : null;
	}

	public void recycle() throws NotesException {
	}
}
