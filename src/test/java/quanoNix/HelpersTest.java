package quanoNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JTextArea;

import org.apache.log4j.Logger;
import org.junit.Test;

/** The toolkit around the export: cache, file import, settings, counters, file names, escaping. */
public class HelpersTest {

	@Test
	public void cacheTestAndCacheKeepEmailsAndCountHits() throws Exception {
		JTextArea log = TestSupport.console("cachetest");
		assertTrue(new testITCache().runBasicTest(Logger.getLogger("cachetest")));
		assertTrue(TestSupport.text(log).contains("UserID = userone, value = userone@mail.example"));

		ITCache cache = new ITCache();
		cache.addToCache("a", "a@x");
		cache.addToCache("a", "b@x");
		assertEquals("b@x", cache.lookupInCache("a"));
		assertNull(cache.lookupInCache("z"));
		cache.clearCache();
		assertEquals(0, cache.countCacheEntries());
		assertEquals(1, cache.getCountSuccessfulFinds());
	}

	@Test
	public void readFileOfUsersKeepsEveryLineAndGivesNothingForAMissingFile() throws Exception {
		File file = new File(TestSupport.tempDir(), "users.txt");
		Files.write(file.toPath(), "CN=Ann Lee/O=Acme\r\n\nBob\n".getBytes());

		assertEquals(Arrays.asList("CN=Ann Lee/O=Acme", "", "Bob"), new FileImport().ReadFileOfUsers(file.getPath()));
		assertTrue(new FileImport().ReadFileOfUsers(file.getPath() + ".missing").isEmpty());
	}

	@Test
	public void presetsPropertiesFileAndSettingsDump() throws Exception {
		appSettings settings = new appSettings();
		settings.loadNov13Conversion();
		assertEquals("C:\\Lotusdata\\client\\export_Nov13\\Stats\\", settings.get_pathStatisticsDirectory());
		settings.loadAbbott_FewUsers();
		assertEquals("c:\\temp\\Client_Small\\header_no_email\\", settings.getPathHeadernoEmailDirectory());
		settings.loadPeytonTestSettings();
		assertEquals(false, settings.get_isUseNamesDB());
		settings.loadAbbott_Production();
		assertEquals("C:\\dev2012\\bla_migrate\\client_files\\databases\\namesprod.nsf", settings.get_Names_DataBaseName());

		assertTrue(settings.loadPropertiesFromFile(new File(TestSupport.SAMPLE, "config.properties").getPath()));
		assertEquals("vpuserinfo.nsf", settings.get_VPUserDataBaseName());
		assertEquals("export/", settings.get_pathExportDirectory());
		assertEquals(true, settings.get_isUseNamesDB());
		assertEquals(false, settings.loadPropertiesFromFile("missing.properties"));
		assertEquals("vpuserinfo.nsf", settings.get_VPUserDataBaseName());

		JTextArea log = TestSupport.console("settingsdump");
		settings.dumpSettingsToLog(Logger.getLogger("settingsdump"));
		assertTrue(TestSupport.text(log).contains("VPUserinfo.nsf = vpuserinfo.nsf"));
		assertTrue(TestSupport.text(log).contains("Sametime password = ********"));
		assertTrue(!TestSupport.text(log).contains("any-password"));

		// the two flags are off when their keys are missing
		File noFlags = new File(TestSupport.tempDir(), "noflags.properties");
		Files.write(noFlags.toPath(), "notes.vpDBName=other.nsf\n".getBytes());
		assertTrue(settings.loadPropertiesFromFile(noFlags.getPath()));
		assertEquals(false, settings.get_isUseNamesDB());
	}

	@Test
	public void counterKeepsTheLargerCountAndSplitsStidEmailKeysInItsCsvs() throws Exception {
		File dir = TestSupport.tempDir();
		MultiPurposeCounter counter = new MultiPurposeCounter("test");
		counter.trackItem("CN=Ann Lee/O=Acme ::: ann@acme.example", 5);
		counter.trackItem("CN=Ann Lee/O=Acme ::: ann@acme.example", 3);
		counter.trackItem("tail:::", 2);
		counter.trackItem("plain");
		counter.trackItem("plain");
		counter.generateCsvFile(dir + "/two.csv", "STID", "Email");
		counter.generateCsvFile(dir + "/one.csv", "Name");

		String two = TestSupport.read(new File(dir, "two.csv"));
		assertTrue(two.startsWith("STID,Email,Count\n"));
		assertTrue(two.contains("CN=Ann Lee/O=Acme,ann@acme.example,5\n"));
		assertTrue(two.contains("tail:::,tail:::,2\n"));
		assertTrue(two.contains("plain,plain,2\n"));
		assertTrue(TestSupport.read(new File(dir, "one.csv")).contains("plain,2\n"));

		MultiPurposeCounter emails = new MultiPurposeCounter("emails");
		emails.trackItem("ann.lee@acme.example");
		emails.generateCsvForADImport(dir + "/ad.csv");
		assertEquals("Name,SamAccountName,EmailAddress\nann lee,ann lee,ann.lee@acme.example\n", TestSupport.read(new File(dir, "ad.csv")));
		// a key without an at-sign is named by the whole key
		emails.trackItem("no.address");
		emails.generateCsvForADImport(dir + "/ad.csv");
		assertTrue(TestSupport.read(new File(dir, "ad.csv")).contains("no address,no address,no.address\n"));
	}

	@Test
	public void orphanNamesAreCountedInSlashForm() throws Exception {
		File dir = TestSupport.tempDir();
		StatTracking stats = new StatTracking();
		stats.trackMissingUsersRecordInNamesDB("CN=Ann Lee/OU=Sales/O=Acme/C=US");
		stats.trackMissingUsersRecordInNamesDB("cn=Ann Lee/ou=Sales/o=Acme/c=US");
		stats.writeStatsToCSVFiles(dir + File.separator);

		assertEquals("User,Count\nAnn Lee/Sales/Acme/US,2\n", TestSupport.read(new File(dir, "orphan_users.csv")));
		assertTrue(!new File(dir, "base64_encoded_email.csv").exists());

		// every counter is reported in the log dump or the CSVs
		JTextArea log = TestSupport.console("statsdump");
		stats.trackUserName("CN=Ann Lee/O=Acme");
		stats.incrementNoPublicGroup();
		stats.dumpAllStatsToLog(Logger.getLogger("statsdump"));
		assertTrue(TestSupport.text(log).contains("Name = CN=Ann Lee/O=Acme, count = 1"));
		assertTrue(TestSupport.text(log).contains("Number of users without public groups = 1"));
	}

	@Test
	public void fileNamesLoseRestrictedCharactersAndXmlValuesAreEscaped() throws Exception {
		WriteFilesToDisk writer = new WriteFilesToDisk("out/", null);
		File dir = TestSupport.tempDir();
		assertFalse("a file that can't be written", new WriteFilesToDisk(dir + "/missing/", TestSupport.settings(dir)).exportToFileXML("a", "<a/>"));
		assertEquals("CN=A_O=B_C_ _d_e_f_g_.xml", writer.getCleanUserName("CN=A/O=B\\C: *d?e<f>g|.xml"));
		assertNull(writer.getCleanUserName(null));

		assertEquals("a&lt;b&gt; &amp; &quot;c&quot; &#039;d&#039; &#092;", SametimePersonContactParser.escapeCharacters("a<b> & \"c\" 'd' \\"));
		// the tests' default charset is not UTF-8
		assertEquals("Caf\u00e9 Zo\u00eb", SametimePersonContactParser.escapeCharacters("Caf\u00e9 Zo\u00eb"));
		assertNull(SametimePersonContactParser.escapeCharacters(null));
	}

	@Test
	public void extractEmailIDListsTheUsersEmailsBesideTheXml() throws Exception {
		File dir = TestSupport.tempDir();
		Files.write(new File(dir, "CN=Ann_O=Acme.xml").toPath(), ("<xmlBuddyList><User><UserEmailAddress> bob@acme.example </UserEmailAddress></User>"
				+ "<User><UserEmailAddress>email not found</UserEmailAddress></User>"
				+ "<User><UserEmailAddress>pat@partner.example</UserEmailAddress></User></xmlBuddyList>").getBytes());
		WriteFilesToDisk writer = new WriteFilesToDisk(dir + File.separator, null);

		writer.extractEmailID("CN=Ann/O=Acme");
		writer.extractEmailID("missing");

		assertEquals("bob@acme.example\npat@partner.example" + System.lineSeparator(), TestSupport.read(new File(dir, "CN=Ann_O=Acme.txt")));
		assertEquals(System.lineSeparator(), TestSupport.read(new File(dir, "missing.txt")));
	}
}
