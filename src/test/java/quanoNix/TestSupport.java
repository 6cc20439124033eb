package quanoNix;

import quanoNix.settings.ConfigurationProperties;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import quanoNix.ui.ApplicationAppender;

/** Shared set-up of the tests: the sample data of stubs/data, temporary folders, sign-ins. */
public class TestSupport {

	public static final File SAMPLE = new File("stubs/data").getAbsoluteFile();
	public static final String VPUSERINFO = new File(SAMPLE, "vpuserinfo.nsf").getPath();
	public static final String NAMES = new File(SAMPLE, "names.nsf").getPath();

	private static long lastSignInSecond = 0;

	static {
		// @NameLookup reads names.nsf of the Domino data directory
		System.setProperty("domino.data", SAMPLE.getPath());
	}

	public static File tempDir() throws IOException {
		return Files.createTempDirectory("bla").toFile();
	}

	/**
	 * The Sametime session is named after the time to the second, so a second sign-in within the
	 * same second meets DuplicateObjectException; each test's sign-in waits for the next second.
	 */
	public static synchronized void waitForNewSecond() throws InterruptedException {
		while (System.currentTimeMillis() / 1000 <= lastSignInSecond) {
			Thread.sleep(20);
		}
		lastSignInSecond = System.currentTimeMillis() / 1000;
	}

	/** Settings as the window's export sets them, every option off. */
	public static appSettings settings(File exportDir) {
		appSettings settings = new appSettings();
		settings.setConfigurationProperties(new ConfigurationProperties());
		settings.setPathHeadernoEmailDirectory(exportDir + "/NO_BUDDYLIST/");
		settings.setPathNoEmailDirectory(exportDir + "/NO_EMAIL/");
		settings.setPathNoPrivateGroupDirectory(exportDir + "/NO_PRIVATE_GROUPS/");
		return settings;
	}

	/** Signed in, with the given storage database and the sample names.nsf open. */
	public static SametimeDataBase open(File exportDir, appSettings settings, String vpUserInfo) throws Exception {
		SametimeDataBase db = new SametimeDataBase(exportDir + File.separator);
		db.setAppSettings(settings);
		waitForNewSecond();
		db.loginToSametime("Export Admin", "pw", "chat.acme.example");
		db.connectVPUserDB("", vpUserInfo, "", "pw");
		db.openNamesDB("", NAMES);
		db.bindToStorageView("Storage");
		db.get_SametimePersonContactParser().set_isUseNamesDB(true);
		return db;
	}

	public static SametimeDataBase openSample(File exportDir) throws Exception {
		return open(exportDir, settings(exportDir), VPUSERINFO);
	}

	public static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/** The log lines of one logger, as the window's Console shows them. */
	public static JTextArea console(String loggerName) {
		JTextArea area = new JTextArea();
		ApplicationAppender appender = new ApplicationAppender();
		appender.setTextArea(area);
		Logger.getLogger(loggerName).addAppender(appender);
		return area;
	}

	/** The Console's text, once the lines logged so far have reached it on the event dispatch thread. */
	public static String text(JTextArea area) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		return area.getText();
	}

	/** A storage database file with one document a user: text buddy list and modified time. */
	public static File storageDatabase(File dir, String... userTimeList) throws IOException {
		StringBuilder xml = new StringBuilder("<database><view name=\"Storage\" form=\"Storage\" sortedBy=\"storageUserId\"/>");
		for (int i = 0; i < userTimeList.length; i += 3) {
			byte[] text = ("\0\1\0\0\0\0BUDDYLIST 1\n" + userTimeList[i + 2]).getBytes(StandardCharsets.UTF_8);
			xml.append("<document modified=\"").append(userTimeList[i + 1]).append("\">")
					.append("<item name=\"Form\"><value>Storage</value></item>")
					.append("<item name=\"storageUserId\"><value>").append(userTimeList[i]).append("</value></item>")
					.append("<item name=\"0\" type=\"UbqOpaque\">").append(Base64.getEncoder().encodeToString(text))
					.append("</item></document>");
		}
		File file = new File(dir, "storage.nsf");
		Files.write(file.toPath(), xml.append("</database>").toString().getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/** Runs a program of the project in a child JVM in the given working directory. */
	public static String runProgram(File dir, String mainClass, String... args) throws Exception {
		String classPath = new File("target/classes").getAbsolutePath() + File.pathSeparator
				+ new File(Logger.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		String[] command = new String[4 + args.length];
		command[0] = System.getProperty("java.home") + "/bin/java";
		command[1] = "-cp";
		command[2] = classPath;
		command[3] = mainClass;
		System.arraycopy(args, 0, command, 4, args.length);
		Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		if (process.waitFor() != 0) {
			throw new AssertionError(mainClass + " failed:\n" + output);
		}
		return output;
	}
}
