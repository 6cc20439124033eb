package quanoNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.junit.Test;

/** The programs other than the window, each run as its user runs it, in its own working directory. */
public class ProgramsTest {

	private static File copySample(String... names) throws Exception {
		File dir = TestSupport.tempDir();
		for (String name : names) {
			Files.copy(new File(TestSupport.SAMPLE, name).toPath(), new File(dir, name).toPath());
		}
		return dir;
	}

	@Test
	public void mainBootstrapExportsTheFirstFiveStorageDocumentsWithItsConfiguration() throws Exception {
		File dir = copySample("config.properties", "vpuserinfo.nsf", "names.nsf");
		new File(dir, "export").mkdir();

		String output = TestSupport.runProgram(dir, "quanoNix.mainBootstrap", "config.properties");

		String[] exported = new File(dir, "export").list();
		Arrays.sort(exported);
		assertEquals(Arrays.asList("CN=Ann Lee_O=Acme.xml", "CN=Bob Ray_O=Acme.xml"), Arrays.asList(exported));
		// the preset's no-email and statistics folder c:\temp\ is a name prefix on this system
		assertTrue(new File(dir, "c:\\temp\\").isDirectory());
		assertTrue(new File(dir, "c:\\temp\\CN=Dan Fox_O=Acme.xml").exists());
		assertFalse("only the first 5 documents", new File(dir, "c:\\temp\\CN=Frank Gill_O=Acme.xml").exists());
		assertTrue(new File(dir, "c:\\temp\\private_group_count.csv").exists());
		assertTrue(output.contains("Total number of users in storage view = 6"));
		assertTrue(TestSupport.read(new File(dir, "success.log")).contains("CN=Bob Ray/O=Acme"));
	}

	@Test
	public void peopleProcessorWritesThePeopleView() throws Exception {
		File dir = copySample("vpuserinfo.nsf", "names.nsf");
		Files.move(new File(dir, "vpuserinfo.nsf").toPath(), new File(dir, "Vpuserinfoprod.nsf").toPath());
		Files.move(new File(dir, "names.nsf").toPath(), new File(dir, "namesprod.nsf").toPath());
		File exportDir = new File(dir, "c:\\temp\\Client_Pro\\");
		exportDir.mkdir();

		TestSupport.runProgram(dir, "quanoNix.peopleProcessor");

		String csv = TestSupport.read(new File(exportDir, "names_db_export.csv"));
		assertTrue(csv.startsWith("InternetAddress,FirstName,LastName\nna,Carol,Diaz\nna,Dan,Fox\n"));
		assertTrue(csv.contains("Ann.Lee@acme.example,Ann,Lee\n"));
	}

	@Test
	public void fileReaderTurnsExportedFileNamesIntoSlashNames() throws Exception {
		File dir = TestSupport.tempDir();
		File folder = new File(dir, "C:\\EXPORTDATA\\09 oct 2013\\export\\");
		folder.mkdir();
		new File(folder, "CN=Ann Lee_OU=Sales_O=Acme_C=US.xml").createNewFile();
		new File(folder, "CN=Bob Ray_O=Acme.XML").createNewFile();
		new File(folder, "notes.txt").createNewFile();

		TestSupport.runProgram(dir, "quanoNix.ui.fileReader");

		String[] names = TestSupport.read(new File(dir, "C:\\EXPORTDATA\\09 oct 2013\\SUCCESS_EMAIL.txt")).split("\n");
		Arrays.sort(names);
		assertEquals(Arrays.asList("Ann Lee/Sales/Acme/US", "Bob Ray/Acme"), Arrays.asList(names));
	}

	@Test
	public void testDecodesAndEncodesBase64() throws Exception {
		String output = TestSupport.runProgram(TestSupport.tempDir(), "quanoNix.test");

		assertEquals("Rommel.Q.Gella@kp.org\nc2FtcGxlLnVzZXJAbWFpbC5leGFtcGxl\n", output);
	}
}
