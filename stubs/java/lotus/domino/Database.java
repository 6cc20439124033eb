/*
 * Stand-in for the Notes/Domino Java API (lotus.domino): a Domino database kept in one local XML
 * file of this form:
 *
 *   <database>
 *     <view name="Storage" form="Storage" sortedBy="storageUserId"/>
 *     <document modified="2024-03-01T10:00:00Z">
 *       <item name="Form"><value>Storage</value></item>
 *       <item name="FullName"><value>CN=Ann Lee/O=Acme</value><value>Ann Lee</value></item>
 *       <item name="0" type="UbqOpaque">Base64 of the bytes</item>
 *     </document>
 *   </database>
 *
 * A view holds the documents whose Form item equals its form, sorted by the first value of the
 * item named in sortedBy, ignoring case. An item has text values or, with a type attribute, custom
 * data of that type. A document without "modified" was last modified at the epoch.
 */
package lotus.domino;

import java.io.File;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Database {

	private static final Pattern CONTAINS = Pattern.compile(
			"\\s*@contains\\(\\s*@LowerCase\\(\\s*([^()\\s;]+)\\s*\\)\\s*;\\s*\"((?:[^\"\\\\]|\\\\.)*)\"\\s*\\)\\s*");

	private final boolean open;
	private final List<Document> documents = new ArrayList<Document>();
	private final Map<String, View> views = new HashMap<String, View>();

	Database(File file) throws NotesException {
		open = file.isFile();
		if (!open) {
			return;
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Element root = factory.newDocumentBuilder().parse(file).getDocumentElement();
			NodeList docNodes = root.getElementsByTagName("document");
			for (int i = 0; i < docNodes.getLength(); i++) {
				documents.add(readDocument((Element) docNodes.item(i)));
			}
			NodeList viewNodes = root.getElementsByTagName("view");
			for (int i = 0; i < viewNodes.getLength(); i++) {
				Element view = (Element) viewNodes.item(i);
				List<Document> selected = new ArrayList<Document>();
				for (Document document : documents) {
					if (document.getItemValue("Form").contains(view.getAttribute("form"))) {
						selected.add(document);
					}
				}
				final String sortItem = view.getAttribute("sortedBy");
				selected.sort((a, b) -> {
					try {
						return a.getItemValueString(sortItem).compareToIgnoreCase(b.getItemValueString(sortItem));
					} catch (NotesException e) {
						throw new IllegalStateException(e);
					}
				});
				views.put(view.getAttribute("name").toLowerCase(Locale.ROOT), new View(selected, sortItem));
			}
		} catch (Exception e) {
			throw new NotesException(4005, "Cannot read database " + file + ": " + e.getMessage());
		}
	}

	private static Document readDocument(Element element) {
		String modified = element.getAttribute("modified");
		DateTime time = new DateTime(modified.isEmpty() ? new Date(0) : Date.from(Instant.parse(modified)));
		Document document = new Document(time);
		NodeList itemNodes = element.getElementsByTagName("item");
		for (int i = 0; i < itemNodes.getLength(); i++) {
			Element item = (Element) itemNodes.item(i);
			String name = item.getAttribute("name");
			if (item.hasAttribute("type")) {
				byte[] data = Base64.getMimeDecoder().decode(item.getTextContent().trim());
				document.addItem(new Item(name, null, item.getAttribute("type"), data, time));
			} else {
				List<String> values = new ArrayList<String>();
				NodeList valueNodes = item.getElementsByTagName("value");
				for (int j = 0; j < valueNodes.getLength(); j++) {
					values.add(valueNodes.item(j).getTextContent());
				}
				document.addItem(new Item(name, values, null, null, time));
			}
		}
		return document;
	}

	public boolean isOpen() throws NotesException {
		return open;
	}

	/** Null for a view the database does not hold. */
	public View getView(String name) throws NotesException {
		return views.get(name.toLowerCase(Locale.ROOT));
	}

	/**
	 * Evaluates @contains(@LowerCase(ITEM); "text"): a document matches when any value of ITEM,
	 * lower-cased, contains the text. Another formula throws.
	 */
	public DocumentCollection search(String formula) throws NotesException {
		if (!open) {
			throw new NotesException(4063, "Database is not open");
		}
		Matcher matcher = CONTAINS.matcher(formula);
		if (!matcher.matches()) {
			throw new NotesException(4084, "Formula not supported: " + formula);
		}
		String text = unescape(matcher.group(2));
		List<Document> found = new ArrayList<Document>();
		for (Document document : documents) {
			for (Object value : document.getItemValue(matcher.group(1))) {
				if (value.toString().toLowerCase(Locale.ROOT).contains(text)) {
					found.add(document);
					break;
				}
			}
		}
		return new DocumentCollection(found);
	}

	List<Document> getDocuments() {
		return documents;
	}

	/** Undoes the \" and \\ escapes of a formula string literal. */
	static String unescape(String literal) {
		return literal.replaceAll("\\\\(.)", "$1");
	}

	public void recycle() throws NotesException {
	}
}
