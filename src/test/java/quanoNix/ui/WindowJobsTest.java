package quanoNix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import quanoNix.TestSupport;
import quanoNix.settings.Configuration;
import quanoNix.settings.ConfigurationProperties;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.junit.Test;

/** The window's jobs through the calls its start and buttons make; no window is opened. */
public class WindowJobsTest {

	/** Headless, the window is not built; the loader and its configuration are. */
	private static AppLoader appLoader(ConfigurationProperties properties) {
		AppLoader appLoader = new AppLoader();
		appLoader.getConfiguration().setConfigurationProperties(properties);
		return appLoader;
	}

	private static ConfigurationProperties sample(File exportDir, String vpUserInfo) {
		ConfigurationProperties properties = new ConfigurationProperties();
		properties.setVPUserInfoDBPath(vpUserInfo);
		properties.setNamesDBPath(TestSupport.NAMES);
		properties.setExportDirectory(exportDir.getPath());
		properties.setDominoPassword("pw");
		properties.setSametimeServer("chat.acme.example");
		properties.setSametimeUsername("Export Admin");
		properties.setSametimePassword("pw");
		return properties;
	}

	/** Export Buddylist: the worker thread that the button starts, run to its end. */
	private static File export(ConfigurationProperties properties) throws Exception {
		BLAExportWindow window = new BLAExportWindow();
		window.setAppLoader(appLoader(properties));
		TestSupport.waitForNewSecond();
		new RunnableThread(window, false).run();
		return new File(properties.getExportDirectory());
	}

	private static ConfigurationProperties sample() throws Exception {
		return sample(TestSupport.tempDir(), TestSupport.VPUSERINFO);
	}

	@Test
	public void startLoadsSettingsIniOfTheWorkingDirectoryAndTheConsoleShowsEveryLogger() throws Exception {
		File settings = new File(AppLoader.getCurrentDirectory(), Configuration.CONFIGURATION_FILENAME);
		assertFalse(settings.exists());
		Files.copy(new File(TestSupport.SAMPLE, "Settings.ini").toPath(), settings.toPath());
		try {
			Configuration configuration = new Configuration();
			configuration.loadConfigurationProperties();
			assertEquals("vpuserinfo.nsf", configuration.getConfigurationProperties().getVPUserInfoDBPath());
			assertEquals("export/", configuration.getConfigurationProperties().getExportDirectory());
			assertTrue(configuration.getConfigurationProperties().isUseNameCache());
		} finally {
			settings.delete();
		}

		AppLoader appLoader = appLoader(null);
		ApplicationAppender console = new ApplicationAppender();
		final boolean[] onEventThread = { false };
		JTextArea area = new JTextArea() {
			public void append(String text) {
				onEventThread[0] = SwingUtilities.isEventDispatchThread();
				super.append(text);
			}
		};
		console.setTextArea(area);
		appLoader.setApplicationAppender(console);
		appLoader.addAppender();
		for (String name : Arrays.asList("quanoNix", "success", "fail", "noemail", "nullheader", "blplus", "noDocument")) {
			Logger.getLogger(name).info("from " + name);
			assertTrue(name, TestSupport.text(area).contains("from " + name));
			// the export logs from its worker thread; the Console is changed on the event thread
			assertTrue(name, onEventThread[0]);
			Logger.getLogger(name).removeAppender(console);
		}
	}

	@Test
	public void saveThenLoadKeepsEveryFormValueButThePasswords() throws Exception {
		File file = new File(TestSupport.tempDir(), "my.ini");
		ConfigurationProperties properties = sample();
		properties.setExportFirst(true);
		properties.setExportFirstCount(7);
		properties.setApplyFilter(true);
		properties.setSearchFilter("filter.txt");
		properties.setConvertText(true);
		properties.setSearchUserInNamesDb(true);
		properties.setVPDominoServer("vp/Acme");
		Configuration configuration = new Configuration();
		configuration.setConfigurationProperties(properties);

		configuration.saveConfigurationProperties(file.getPath());
		configuration.loadConfigurationProperties(file.getPath());

		ConfigurationProperties loaded = configuration.getConfigurationProperties();
		assertEquals(TestSupport.VPUSERINFO, loaded.getVPUserInfoDBPath());
		assertEquals(7, loaded.getExportFirstCount());
		assertTrue(loaded.isExportFirst() && loaded.isApplyFilter() && loaded.isConvertText() && loaded.isSearchUserInNamesDb());
		assertEquals("filter.txt", loaded.getSearchFilter());
		assertEquals("vp/Acme", loaded.getVPDominoServer());
		assertEquals("null", loaded.getDominoServer());
		assertNull(loaded.getSametimePassword());
	}

	@Test
	public void loadStopsAtTheFirstMissingKeyButSkipsTheTwoOptionalOnes() throws Exception {
		File file = new File(TestSupport.tempDir(), "old.ini");
		Files.write(file.toPath(), ("EXPORT_DIRECTORY=out\nENABLE_EXPORT_BY_COUNT=TRUE\nENABLE_SEARCH_FILTER=true\n").getBytes());
		Configuration configuration = new Configuration();

		configuration.loadConfigurationProperties(file.getPath());
		assertEquals("out", configuration.getConfigurationProperties().getExportDirectory());
		assertTrue(configuration.getConfigurationProperties().isExportFirst());
		assertFalse("read after the missing EXPORT_COUNTER", configuration.getConfigurationProperties().isApplyFilter());

		String all = "ENABLE_EXPORT_BY_COUNT=false\nEXPORT_COUNTER=1\nENABLE_SEARCH_FILTER=false\nGENERATE_STATISTICS=false\n"
				+ "EXPORT_TO_TEXT=false\nUSE_NAME_CACHE=false\nENABLE_FILE_ENCODING=false\nSEARCH_USER_IN_NAMESDB=true\n";
		Files.write(file.toPath(), (all + "CONVERT_TEXT=true\n").getBytes());
		configuration.loadConfigurationProperties(file.getPath());
		assertFalse(configuration.getConfigurationProperties().isConvertText());
		assertTrue(configuration.getConfigurationProperties().isSearchUserInNamesDb());

		configuration.loadConfigurationProperties(file.getPath() + ".missing");
		assertNull(configuration.getConfigurationProperties().getExportDirectory());
	}

	@Test
	public void testConnectionLogsEachDatabase() throws Exception {
		JTextArea log = TestSupport.console("quanoNix");

		appLoader(null).testConnection("", TestSupport.VPUSERINFO, "", "no-such-names.nsf", "pw");

		assertTrue(TestSupport.text(log).contains("Successfully Connected to VPUserinfo.nsf"));
		assertTrue(TestSupport.text(log).contains("Failed to Connected Names.nsf"));
		assertTrue(TestSupport.text(log).contains("Test Connection completed"));
	}

	@Test
	public void exportWritesOneFilePerStorageDocumentAndTheStatistics() throws Exception {
		File dir = export(sample());

		assertTrue(new File(dir, "CN=Ann Lee_O=Acme.xml").exists());
		assertTrue(new File(dir, "CN=Bob Ray_O=Acme.xml").exists());
		assertTrue(new File(dir, "CN=Carol Diaz_O=Acme.xml").exists());
		assertTrue(new File(dir, "NO_EMAIL/CN=Dan Fox_O=Acme.xml").exists());
		assertTrue(new File(dir, "NO_EMAIL/CN=Eve Moss_O=Acme.xml").exists());
		assertTrue(new File(dir, "NO_BUDDYLIST/CN=Frank Gill_O=Acme.xml").exists());
		assertTrue(TestSupport.read(new File(dir, "STATS/public_group_count.csv")).contains("sales-team,1"));
	}

	@Test
	public void exportFirstAndNameCacheOptions() throws Exception {
		ConfigurationProperties properties = sample();
		properties.setExportFirst(true);
		properties.setExportFirstCount(3);
		properties.setUseNameCache(true);

		File dir = export(properties);

		assertEquals(Arrays.asList("CN=Ann Lee_O=Acme.xml", "CN=Bob Ray_O=Acme.xml", "NO_BUDDYLIST", "NO_EMAIL", "NO_PRIVATE_GROUPS", "STATS"), sorted(dir.list()));
		assertEquals(Arrays.asList("CN=Carol Diaz_O=Acme.xml"), sorted(new File(dir, "NO_EMAIL").list()));
	}

	@Test
	public void exportContactsInAFile() throws Exception {
		ConfigurationProperties properties = sample();
		properties.setApplyFilter(true);
		properties.setFilterCollection(new ArrayList<String>(Arrays.asList("CN=Bob Ray,O=Acme", "CN=Nobody/O=Acme")));
		JTextArea noDocument = TestSupport.console("noDocument");

		File dir = export(properties);

		assertEquals(Arrays.asList("CN=Bob Ray_O=Acme.xml", "NO_BUDDYLIST", "NO_EMAIL", "NO_PRIVATE_GROUPS", "STATS"), sorted(dir.list()));
		assertTrue(TestSupport.text(noDocument).contains(": Nobody"));
	}

	@Test
	public void generateStatisticsOnlyWritesNoXml() throws Exception {
		ConfigurationProperties properties = sample();
		properties.setGenerateStats(true);

		File dir = export(properties);

		assertFalse(new File(dir, "CN=Ann Lee_O=Acme.xml").exists());
		String groups = TestSupport.read(new File(dir, "STATS/private_group_count.csv"));
		assertTrue(groups.contains("Friends,2") && groups.contains("Work,1") && groups.contains("Team,1"));
	}

	@Test
	public void exportToTextAndBase64FileNames() throws Exception {
		ConfigurationProperties properties = sample();
		properties.setExportToText(true);
		properties.setEnableFileEncoding(true);

		File dir = export(properties);

		String ann = Base64.getEncoder().encodeToString("ann.lee@acme.example".getBytes());
		assertTrue(new File(dir, ann + ".xml").exists());
		assertEquals("bob.ray@acme.example\ncarol.diaz@acme.example\npat@partner.example" + System.lineSeparator(),
				TestSupport.read(new File(dir, ann + ".txt")));
		assertTrue(TestSupport.read(new File(dir, "STATS/base64_encoded_email.csv")).contains("ann.lee@acme.example," + ann));
	}

	@Test
	public void orphanUsersListWritesNoFiles() throws Exception {
		ConfigurationProperties properties = sample();
		properties.setSearchUserInNamesDb(true);

		File dir = export(properties);

		assertFalse(new File(dir, "CN=Ann Lee_O=Acme.xml").exists());
		String orphans = TestSupport.read(new File(dir, "STATS/orphan_users.csv"));
		assertTrue(orphans.contains("Carol Diaz/Acme,1") && orphans.contains("@E pat@partner.example,1"));
	}

	@Test
	public void convertCommasToSlashesForLookups() throws Exception {
		File storage = TestSupport.storageDatabase(TestSupport.tempDir(),
				"CN=Ann Lee,O=Acme", "2024-01-01T00:00:00Z", "PRIVATE g\tFriends\nUSER CN=Bob Ray,O=Acme\tBob\n");
		ConfigurationProperties plain = sample(TestSupport.tempDir(), storage.getPath());
		ConfigurationProperties converted = sample(TestSupport.tempDir(), storage.getPath());
		converted.setConvertText(true);

		assertTrue(new File(export(plain), "NO_EMAIL/CN=Ann Lee,O=Acme.xml").exists());
		String ann = TestSupport.read(new File(export(converted), "CN=Ann Lee,O=Acme.xml"));
		assertTrue(ann.contains("<UserEmailAddress>bob.ray@acme.example</UserEmailAddress>"));
	}

	@Test
	public void ldapDirectoryAssistanceLooksUpThroughNameLookup() throws Exception {
		ConfigurationProperties properties = sample();
		properties.setUseLDAP(true);

		File dir = export(properties);

		String ann = TestSupport.read(new File(dir, "CN=Ann Lee_O=Acme.xml"));
		assertTrue(ann.contains("<Name>Ann Lee</Name><UserEmailAddress>ann.lee@acme.example</UserEmailAddress>"));
		// @NameLookup reads InternetAddress only, so Carol has no email here
		assertTrue(new File(dir, "NO_EMAIL/CN=Carol Diaz_O=Acme.xml").exists());
	}

	private static java.util.List<String> sorted(String[] names) {
		Arrays.sort(names);
		return Arrays.asList(names);
	}
}
