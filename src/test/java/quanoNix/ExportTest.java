package quanoNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Vector;

import javax.swing.JTextArea;

import org.junit.Test;

import sun.reflect.ReflectionFactory;

/** The public export calls and the rules that the exports rest on, on the sample databases. */
public class ExportTest {

	private static final String ANN = "CN=Ann Lee/O=Acme";

	private static String exported(File dir, String name) throws Exception {
		File file = new File(dir, name);
		assertTrue(name + " was not written", file.exists());
		return TestSupport.read(file);
	}

	@Test
	public void groupProcessorWritesOneFilePerGroupWithTheMembersEmails() throws Exception {
		File dir = TestSupport.tempDir();
		SametimeDataBase db = TestSupport.openSample(dir);

		db.get_GroupProcessor().convertSingleGroup("Sales Team");
		// "Sales" only matches inside "Sales Team", so it is no group
		db.get_GroupProcessor().convertListGroups(new Vector<String>(Arrays.asList("Sales Team", "No Such Group", "Sales")));

		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Group><GroupName>Sales Team</GroupName><GroupUsers>"
				+ "<User><UserType>INTERNAL</UserType><UserEmailAddress>ann.lee@acme.example</UserEmailAddress><UserSTUserID>CN=Ann Lee/O=Acme</UserSTUserID></User>"
				+ "<User><UserType>INTERNAL</UserType><UserEmailAddress>bob.ray@acme.example</UserEmailAddress><UserSTUserID>CN=Bob Ray/O=Acme</UserSTUserID></User>"
				+ "</GroupUsers></Group>", exported(dir, "Sales Team.xml"));
		assertEquals(1, dir.list().length);

		File names = new File(TestSupport.tempDir(), "names.nsf");
		Files.write(names.toPath(), ("<database><document><item name=\"ListName\"><value>R&amp;D &lt;Lab&gt;</value></item>"
				+ "<item name=\"Members\"><value>CN=O'Neil &amp; Co/O=Acme</value></item></document>"
				+ "<document><item name=\"FullName\"><value>CN=O'Neil &amp; Co/O=Acme</value></item>"
				+ "<item name=\"InternetAddress\"><value>o&amp;co@acme.example</value></item></document></database>").getBytes());
		db.openNamesDB("", names.getPath());
		db.get_GroupProcessor().convertSingleGroup("R&D <Lab>");
		assertTrue(exported(dir, "R&D _Lab_.xml").endsWith("<GroupName>R&amp;D &lt;Lab&gt;</GroupName><GroupUsers><User><UserType>INTERNAL</UserType>"
				+ "<UserEmailAddress>o&amp;co@acme.example</UserEmailAddress><UserSTUserID>CN=O&#039;Neil &amp; Co/O=Acme</UserSTUserID></User></GroupUsers></Group>"));
	}

	@Test
	public void namedUserAllAndSomeExportsAndTheListFromAFile() throws Exception {
		File dir = TestSupport.tempDir();
		SametimeDataBase db = TestSupport.openSample(dir);

		assertTrue(db.exportNamedUserToXML(dir.getPath(), "cn=bob ray/o=acme"));
		assertFalse(db.exportNamedUserToXML(dir.getPath(), "CN=Nobody/O=Acme"));
		assertEquals(1, dir.list().length);

		File some = TestSupport.tempDir();
		SametimeDataBase someDb = TestSupport.openSample(some);
		assertTrue(someDb.exportSomeContactsToFile(some.getPath(), 1));
		assertEquals(Arrays.asList("CN=Ann Lee_O=Acme.xml"), Arrays.asList(some.list()));

		File all = TestSupport.tempDir();
		SametimeDataBase allDb = TestSupport.openSample(all);
		assertTrue(allDb.exportAllContactsToFile(all.getPath()));
		assertTrue(new File(all, "CN=Carol Diaz_O=Acme.xml").exists());
		assertTrue(new File(all, "NO_BUDDYLIST/CN=Frank Gill_O=Acme.xml").exists());

		// exportListFromFile uses no field of mainBootstrap, whose constructor runs the whole batch
		Constructor<?> noConstructor = ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(mainBootstrap.class, Object.class.getDeclaredConstructor());
		File list = new File(TestSupport.tempDir(), "users.txt");
		Files.write(list.toPath(), "CN=Carol Diaz/O=Acme\nCN=Nobody/O=Acme\n".getBytes());
		File fromFile = TestSupport.tempDir();
		SametimeDataBase fileDb = TestSupport.openSample(fromFile);
		((mainBootstrap) noConstructor.newInstance()).exportListFromFile(list.getPath(), fromFile.getPath(), fileDb);
		assertEquals(Arrays.asList("CN=Carol Diaz_O=Acme.xml"), Arrays.asList(fromFile.list()));
	}

	@Test
	public void buildContactListXMLWritesThePrivateGroups() throws Exception {
		SametimeDataBase db = TestSupport.openSample(TestSupport.tempDir());

		String xml = db.get_SametimePersonContactParser().buildContactListXML(ANN,
				"BUDDYLIST 1\nPRIVATE g1\tFriends\nUSER CN=Bob Ray/O=Acme\tBob Ray\nUSER @E pat@partner.example\tPat\nPUBLIC Sales Team\tsales\n");

		assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?><xmlBuddyList><requestStatus>SUCCESS</requestStatus>"
				+ "<Name>Ann Lee</Name><UserEmailAddress>ann.lee@acme.example</UserEmailAddress><STUserID>CN=Ann Lee/O=Acme</STUserID>"));
		assertTrue(xml.endsWith("<BuddylistGroups><Group><GroupName>Friends</GroupName><GroupUsers>"
				+ "<User><UserType>INTERNAL</UserType><UserSTUserID>CN=Bob Ray/O=Acme</UserSTUserID><UserEmailAddress>bob.ray@acme.example</UserEmailAddress></User>"
				+ "<User><UserType>EXTERNAL</UserType><UserSTUserID>@E pat@partner.example</UserSTUserID><UserEmailAddress>No email for external</UserEmailAddress></User>"
				+ "</GroupUsers></Group></BuddylistGroups></xmlBuddyList>"));
		assertTrue(db.get_SametimePersonContactParser().buildContactListXML(ANN, "no list").contains("ERRORNOTFOUND"));
		assertTrue(db.get_SametimePersonContactParser().buildContactListXML(ANN, "BUDDYLIST 1\n").contains("ERRORNOGROUPS"));
	}

	@Test
	public void exportStorageDocRoutesEachOutcomeToItsFolder() throws Exception {
		File dir = TestSupport.tempDir();
		final SametimeDataBase db = TestSupport.openSample(dir);
		SametimePersonContactParser parser = db.get_SametimePersonContactParser();

		assertEquals("ann.lee@acme.example", parser.exportStorageDoc(db.get_viewStorage().getDocumentByKey(ANN)));
		assertEquals("", parser.exportStorageDoc(db.get_viewStorage().getDocumentByKey("CN=Dan Fox/O=Acme")));
		parser.exportStorageDoc(db.get_viewStorage().getDocumentByKey("CN=Eve Moss/O=Acme"));
		parser.exportStorageDoc(db.get_viewStorage().getDocumentByKey("CN=Frank Gill/O=Acme"));

		assertTrue(exported(dir, "CN=Ann Lee_O=Acme.xml").contains("<requestStatus>SUCCESS</requestStatus>"));
		assertTrue(exported(dir, "NO_EMAIL/CN=Dan Fox_O=Acme.xml").contains("ERROREMAILNOTFOUND"));
		assertTrue(exported(dir, "NO_EMAIL/CN=Eve Moss_O=Acme.xml").contains("ERRORNOGROUPS"));
		assertTrue(exported(dir, "NO_BUDDYLIST/CN=Frank Gill_O=Acme.xml").contains("ERRORBUDDYLISTNOTFOUND"));
		assertEquals(2, db.getNoEmailCounter());
		assertEquals(1, db.getNullHeaderCounter());

		// a conversion that finds no private groups goes to NO_PRIVATE_GROUPS
		SametimePersonContactParser noPrivate = new SametimePersonContactParser(db, dir + File.separator) {
			public synchronized String convertTextBuddylistToXML(String userId, String buddylist) {
				return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xmlBuddyList><requestStatus>ERRORNOPRIVATEGROUPS</requestStatus></xmlBuddyList>";
			}
		};
		noPrivate.exportStorageDoc(db.get_viewStorage().getDocumentByKey(ANN));
		assertTrue(exported(dir, "NO_PRIVATE_GROUPS/CN=Ann Lee_O=Acme.xml").contains("ERRORNOPRIVATEGROUPS"));
	}

	@Test
	public void convertTextBuddylistToXMLKeepsExternalsDropsContactsWithoutEmailAndNamesPublicGroups() throws Exception {
		SametimeDataBase db = TestSupport.openSample(TestSupport.tempDir());

		String xml = db.get_SametimePersonContactParser().convertTextBuddylistToXML(ANN, "BUDDYLIST 1\n"
				+ "PRIVATE g1\tFriends\nUSER CN=Dan Fox/O=Acme\tDan Fox\nUSER @E pat@partner.example\tPat\nUSER @E r&d@lab.example\tLab\nUSER @E <bad>\tBad\n"
				+ "PUBLIC Sales Team\tsales-team\nPUBLIC Unknown Team\t@ST UNKNOWN\n");

		assertTrue(xml.contains("<Group><GroupName>Friends</GroupName><GroupUsers>"
				+ "<User><UserType>EXTERNAL</UserType><UserEmailAddress>pat@partner.example</UserEmailAddress><UserSTUserID>@E pat@partner.example</UserSTUserID></User>"
				+ "<User><UserType>EXTERNAL</UserType><UserEmailAddress>r&amp;d@lab.example</UserEmailAddress><UserSTUserID>@E r&amp;d@lab.example</UserSTUserID></User>"
				+ "</GroupUsers></Group>"));
		assertTrue(xml.contains("<Group><GroupType>Public</GroupType><GroupName>sales.team@acme.example</GroupName></Group>"));
		assertTrue(xml.contains("<Group><GroupType>Public</GroupType><GroupName>@ST UNKNOWN</GroupName></Group>"));
		assertFalse(xml.contains("Dan Fox"));
	}

	/** A storage document whose buddy list is in the given 8193 parts, each after its 4 header bytes. */
	private static String xmlListDocument(String userId, String... parts) {
		StringBuilder xml = new StringBuilder("<document><item name=\"Form\"><value>Storage</value></item><item name=\"storageUserId\"><value>")
				.append(userId).append("</value></item>");
		for (int i = 0; i < parts.length; i++) {
			xml.append("<item name=\"8193.").append(i + 1).append("\" type=\"UbqOpaque\">")
					.append(Base64.getEncoder().encodeToString(("\0\2\0\0" + parts[i]).getBytes())).append("</item>");
		}
		return xml.append("</document>").toString();
	}

	@Test(timeout = 60000)
	public void xmlListsInItem8193AndSplitOver8193PartsAreConverted() throws Exception {
		File dir = TestSupport.tempDir();
		SametimeDataBase db = TestSupport.openSample(dir);

		db.get_SametimePersonContactParser().exportStorageDoc(db.get_viewStorage().getDocumentByKey("CN=Carol Diaz/O=Acme"));
		db.get_SametimePersonContactParser().exportStorageDoc(db.get_viewStorage().getDocumentByKey("CN=Bob Ray/O=Acme"));

		assertTrue(exported(dir, "CN=Carol Diaz_O=Acme.xml").contains("<Group><GroupName>Team</GroupName><GroupUsers><User><UserType>INTERNAL</UserType>"
				+ "<UserEmailAddress>ann.lee@acme.example</UserEmailAddress>"));
		String bob = exported(dir, "CN=Bob Ray_O=Acme.xml");
		assertTrue(bob.contains("<GroupName>Work</GroupName>"));
		assertTrue(bob.contains("<UserEmailAddress>eve.moss@acme.example</UserEmailAddress>"));
		assertTrue(bob.contains("<GroupName>sales.team@acme.example</GroupName>"));

		// a list that ends in a line break, and one whose second part is missing
		File storage = new File(TestSupport.tempDir(), "storage.nsf");
		Files.write(storage.toPath(), ("<database><view name=\"Storage\" form=\"Storage\" sortedBy=\"storageUserId\"/>"
				+ xmlListDocument(ANN, "<imClientConfig><privateGroup id=\"g1\" name=\"Mine\"><person id=\"CN=Bob Ray/O=Acme\" name=\"Bob\"/>", "</privateGroup></imClientConfig>\r\n")
				+ xmlListDocument("CN=Bob Ray/O=Acme", "<imClientConfig><privateGroup id=\"g1\" name=\"Cut\">")
				+ "</database>").getBytes());
		File parts = TestSupport.tempDir();
		SametimeDataBase partsDb = TestSupport.open(parts, TestSupport.settings(parts), storage.getPath());
		assertTrue(partsDb.exportAllContactsToFile(parts.getPath()));
		assertTrue(exported(parts, "CN=Ann Lee_O=Acme.xml").contains("<GroupName>Mine</GroupName>"));
		assertTrue(exported(parts, "NO_BUDDYLIST/CN=Bob Ray_O=Acme.xml").contains("ERRORBUDDYLISTNOTFOUND"));
	}

	@Test
	public void lookupEmailCachesAndFallsBackToMailAddress() throws Exception {
		SametimeDataBase db = TestSupport.openSample(TestSupport.tempDir());
		SametimePersonContactParser parser = db.get_SametimePersonContactParser();

		assertEquals("carol.diaz@acme.example", parser.lookupEmail("CN=Carol Diaz/O=Acme"));
		assertEquals("ann.lee@acme.example", parser.lookupEmail(ANN));
		assertNull(parser.lookupEmail("CN=Nobody/O=Acme"));
		assertEquals(0, parser.getCacheUsers().getCountSuccessfulFinds());
		assertEquals("ann.lee@acme.example", parser.lookupEmail(ANN));
		assertEquals("email not found", parser.lookupEmail("CN=Nobody/O=Acme"));
		assertEquals(2, parser.getCacheUsers().getCountSuccessfulFinds());
		assertEquals("Ann.Lee@acme.example", parser.getCacheUsers().lookupInCache(ANN));
		// a lookup that fails finds no address
		db.set_namesDB(null);
		assertNull(parser.lookupEmail("CN=Bob Ray/O=Acme"));

		// the names cache holds InternetAddress only, so Carol has no email once it is filled
		SametimeDataBase cached = TestSupport.openSample(TestSupport.tempDir());
		assertTrue(cached.loadNamesDBToCache());
		assertEquals("", cached.get_SametimePersonContactParser().lookupEmail("Carol Diaz"));
		assertEquals("bob.ray@acme.example", cached.get_SametimePersonContactParser().lookupEmail("Bob Ray"));
	}

	@Test
	public void filterCleansCnFormsTakesTheMostRecentDocumentAndLogsUnmatchedIds() throws Exception {
		File dir = TestSupport.tempDir();
		File storage = TestSupport.storageDatabase(TestSupport.tempDir(),
				ANN, "2024-01-01T00:00:00Z", "PRIVATE g\tOld\nUSER CN=Bob Ray/O=Acme\tBob\n",
				"CN=Ann Lee/O=Acme ", "2024-06-01T00:00:00Z", "PRIVATE g\tNew\nUSER CN=Bob Ray/O=Acme\tBob\n",
				"CN=Bob Ray/O=Acme", "2024-03-01T00:00:00Z", "PRIVATE g\tBobs\nUSER CN=Ann Lee/O=Acme\tAnn\n");
		SametimeDataBase db = TestSupport.open(dir, TestSupport.settings(dir), storage.getPath());
		JTextArea noDocument = TestSupport.console("noDocument");

		assertTrue(db.exportContactsToFile(dir.getPath(), false, 0, true,
				new ArrayList<String>(Arrays.asList("CN=Ann Lee/O=Acme", "CN=Bob Ray,O=Acme", "CN=Nobody Here/O=Acme", ""))));

		assertTrue(exported(dir, "CN=Ann Lee_O=Acme .xml").contains("<GroupName>New</GroupName>"));
		assertTrue(exported(dir, "CN=Bob Ray_O=Acme.xml").contains("<GroupName>Bobs</GroupName>"));
		assertFalse(new File(dir, "CN=Ann Lee_O=Acme.xml").exists());
		assertTrue(TestSupport.text(noDocument).contains("1: Nobody Here"));
	}

	@Test
	public void textBuddyListsRoundTripThroughTheXmlConversion() throws Exception {
		SametimeDataBase db = TestSupport.openSample(TestSupport.tempDir());

		String text = db.get_SametimePersonContactParser().convertBLSTXMLToBLSTText(
				"<imClientConfig><privateGroup id=\"g1\" name=\"A\"><person id=\"CN=Bob Ray/O=Acme\" name=\"Bob\"/></privateGroup>"
						+ "<publicGroup id=\"sales\" name=\"Sales Team\"/></imClientConfig>");

		// groups are added from last to first
		assertEquals("BUDDYLIST 1\nPUBLIC Sales Team\t@ST SALES\nPRIVATE g1\tA\nUSER CN=Bob Ray/O=Acme\tBob\n", text);
		assertNull(db.get_SametimePersonContactParser().convertBLSTXMLToBLSTText("<imClientConfig><unclosed></imClientConfig>"));
		assertFalse(db.get_SametimePersonContactParser().collectGroupStatsForUser("BUDDYLIST 1\n"));
	}
}
