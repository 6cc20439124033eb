/*
 * Starts the desktop export tool and runs the whole export from one shared object. main points the
 * BLA_LOG_HOME system property at the working directory, falling back to a fixed directory. It
 * does this before constructing AppLoader, whose constructor builds the window and links itself to
 * the Configuration and the window. addAppender routes seven named loggers into the window's text
 * appender. processRequest reads the ConfigurationProperties, builds a SametimeDataBase over the
 * export directory and its subfolders, runs the export and writes statistics. testConnection only
 * opens the two Domino databases to report whether each is reachable; both methods reuse the
 * sametimeDataBase field and release its session afterwards.
 */
package quanoNix.ui;

import quanoNix.SametimeDataBase;
import quanoNix.appSettings;
import quanoNix.settings.Configuration;
import quanoNix.settings.ConfigurationProperties;
import quanoNix.testITCache;

import java.io.File;
import java.util.Date;

import javax.swing.JFileChooser;

import org.apache.log4j.Logger;

public class AppLoader {

	/**
	 * Taken when AppLoader is constructed, so the total time that processRequest logs includes any
	 * time the window sat idle before a run started.
	 */
	Date							startDate						= new Date();
	static String					currentDirectory				= new String();
	BLAExportWindow					window							= null;
	private final static String		BUILD_VERSION					= "1.0.23";
	private final static String		BUILD_DATE						= "AUG 17, 2016";
	/**
	 * Null until setApplicationAppender is called; addAppender hands this value to log4j as is.
	 */
	ApplicationAppender				_ApplicationAppender;
	/**
	 * log4j returns one Logger per name, so appenders attached by name in addAppender also receive
	 * what these fields log.
	 */
	private final Logger			logger							= Logger.getLogger("quanoNix");
	private final Logger			loggerSuccess					= Logger.getLogger("success");
	private final Logger			loggerFail						= Logger.getLogger("fail");
	private final Logger			loggerNoEmail					= Logger.getLogger("noemail");
	private final Logger			loggerNullHeader				= Logger.getLogger("nullheader");
	private final Logger			loggerPlus						= Logger.getLogger("blplus");
	private final Logger			loggerNoDocument				= Logger.getLogger("noDocument");
	private Configuration			_Configuration					= new Configuration();
	/**
	 * Replaced by a new instance at the start of each processRequest or testConnection call and
	 * cleaned up at its end.
	 */
	private SametimeDataBase		sametimeDataBase				= null;
	


	public static void main(String[] args) {

		try {
			// A chooser set to "." resolves to the process's working directory, which becomes the
			// log home.
			try {
				JFileChooser chooser = new JFileChooser();
				chooser.setCurrentDirectory(new File("."));
				currentDirectory = chooser.getCurrentDirectory().toString();
			} catch (Exception e) {
				System.err.println("Exception in chosing currentDirectory :  " + e.getMessage() + " : " + e.toString());
			}

			if (currentDirectory != null) {
				System.setProperty("BLA_LOG_HOME", currentDirectory);
			}else{
				System.setProperty("BLA_LOG_HOME", "C://BLA_LOG");
			}
		} catch (Exception e) {
			// Any failure while choosing the directory falls back to the fixed log home, so the
			// property is set on every path before logging starts.
			System.setProperty("BLA_LOG_HOME", "C://BLA_LOG");
		}

		// Created only after BLA_LOG_HOME is set; the logger fields are instance fields, so no
		// Logger is obtained before this line.
		new AppLoader();
	}

	public AppLoader() {

		try {
			// The configuration gets its back reference before the window exists, so the window
			// can reach it as soon as it opens.
			_Configuration.setAppLoader(this);
			window = new BLAExportWindow();
			window.setAppLoader(this);
			window.open();
			logger.info("Build Date: " + BUILD_DATE + " ; Build Version: " + getBuildVersion());
		} catch (Exception e) {
			logger.error("Error: " + e.getMessage() + " : " + e.toString());
		}

	}

	public ApplicationAppender getApplicationAppender() {
		return _ApplicationAppender;
	}

	public void setApplicationAppender(ApplicationAppender _inApplicationAppender) {

		_ApplicationAppender = _inApplicationAppender;
	}

	/**
	 * Call setApplicationAppender first. The start-up lines below are logged after attaching, so
	 * they also appear in the window's text area.
	 */
	public void addAppender() {

		Logger.getLogger("quanoNix").addAppender(getApplicationAppender());
		Logger.getLogger("success").addAppender(getApplicationAppender());
		Logger.getLogger("fail").addAppender(getApplicationAppender());
		Logger.getLogger("noemail").addAppender(getApplicationAppender());
		Logger.getLogger("nullheader").addAppender(getApplicationAppender());
		Logger.getLogger("blplus").addAppender(getApplicationAppender());
		Logger.getLogger("noDocument").addAppender(getApplicationAppender());

		logger.info("Build Date: " + BUILD_DATE + " ; Build Version: " + getBuildVersion());
		loggerPlus.info("List Of users with 250 plus users in buddy list");
		loggerSuccess.info("Person success logger is starting - log all people successfully converted");
		loggerFail.info("Person Issue logger is starting - log all people where the system encountered an issue with their list");
		loggerNoEmail.info("Conversion Statistics logger is starting - log all instances where the system could not resolve a person with their email address");
		loggerNullHeader.info("Null header logger is starting - log list of all user IDs that do not have an email in the header");

	}

	public void setConfiguration(Configuration _inConfiguration) {
		_Configuration = _inConfiguration;
	}

	public Configuration getConfiguration() {

		return _Configuration;
	}

	/**
	 * Recomputes the working directory each call instead of returning the value main stored.
	 */
	public static String getCurrentDirectory() {
		JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(new File("."));
		return chooser.getCurrentDirectory().toString();
	}

	/**
	 * Steps run in this order: Sametime login, vpuserinfo, names.nsf, the optional cache fill,
	 * then export. Export runs only when vpuserinfo opened, but stats are written either way. Any
	 * exception jumps to the catch and skips the rest; the Domino session is cleaned up either way.
	 */
	public void processRequest() {

		try {

			boolean isVPUserDBConnected = false;
			boolean isNamesDBConnected = false;
			boolean exportStatus = false;
			// isTestCache, isUseNamesDB and isExportContactsToTextFile are fixed here, not read
			// from properties: the cache test is skipped, names.nsf is always opened and buddy
			// lists are not exported as text.
			boolean isUseNamesCache = false;
			boolean isCacheFillOnStartup = false;
			boolean isTestCache = false;
			boolean isJustTrackStats = false;
			boolean isUseNamesDB = true;
			boolean isExportContactsToTextFile = false ;


			ConfigurationProperties properties = this.getConfiguration().getConfigurationProperties();

			System.out.println("****" + ":" + properties.getDominoServer() + ": "					+ properties.getVPUserInfoDBPath() + ":" + properties.getNamesDBPath());

			// getDirectoryPath creates the export directory if needed; the appended separator
			// makes it a prefix, e.g. "export" becomes "<workdir>/export/".
			sametimeDataBase = new SametimeDataBase(getDirectoryPath(properties.getExportDirectory()) + File.separator);

			isJustTrackStats = properties.isGenerateStats();

			appSettings	myAppSettings = new appSettings();

			myAppSettings.setConfigurationProperties(properties);

			
			// Each subfolder is created under the export directory and passed with a trailing
			// separator, just like the base path above.
			myAppSettings.setPathHeadernoEmailDirectory(getDirectoryPath(properties.getExportDirectory()+ File.separator +"NO_BUDDYLIST")+File.separator);

			myAppSettings.setPathNoEmailDirectory(getDirectoryPath(properties.getExportDirectory() +File.separator+"NO_EMAIL")+File.separator);
			myAppSettings.setPathNoPrivateGroupDirectory(getDirectoryPath(properties.getExportDirectory() + File.separator +"NO_PRIVATE_GROUPS")+File.separator);

			// Both flags come from the same property, so the cache is filled exactly when name
			// caching is on and names.nsf opened.
			isCacheFillOnStartup = properties.isUseNameCache();
			isUseNamesCache = properties.isUseNameCache();

			sametimeDataBase.setAppSettings(myAppSettings);

			sametimeDataBase.set_exportDirectory(properties.getExportDirectory());

			sametimeDataBase.get_SametimePersonContactParser().set_isExportBuddyListToText(isExportContactsToTextFile);

			if (isTestCache) {

				// Test the cache methods
				testITCache myCache = new testITCache();
				myCache.runBasicTest(logger);

			}

			if (isJustTrackStats) {

				logger.info("    ************************");
				logger.info("    **  You are running in a mode to just collect statistics on public groups");
				logger.info("    **  Do not expect to see converted xml files");
				logger.info("    **  The value in the properties file that manages this is app.justcollectgroupstats");
				logger.info("    ************************");
			}

			sametimeDataBase.get_SametimePersonContactParser().set_isJustCollectGroupStats(isJustTrackStats);

			// Login to Sametime
			sametimeDataBase.loginToSametime(properties.getSametimeUsername().trim(), properties.getSametimePassword().trim(), properties.getSametimeServer().trim());

			// Open the vpuserinfo.nsf
			isVPUserDBConnected = sametimeDataBase.connectVPUserDB(properties.getVPDominoServer(), properties.getVPUserInfoDBPath(), "", properties.getDominoPassword());

			if (isUseNamesDB) {
				// Open the names.nsf
				isNamesDBConnected = sametimeDataBase.openNamesDB(properties.getDominoServer(), properties.getNamesDBPath());

				if (isNamesDBConnected) {

					// Check to see if we need to fill the Names database cache on startup
					if (isUseNamesCache && isCacheFillOnStartup) {

						logger.info("Start Collecting Names DB To Cache : " + new Date().toString());

						sametimeDataBase.loadNamesDBToCache();

						logger.info("End Collecting Names DB To Cache : " + new Date().toString());
					}

					// The parser is told to use names.nsf only when LDAP is off; if names.nsf
					// failed to open, the parser keeps whatever setting it already had.
					if (myAppSettings.getConfigurationProperties().isUseLDAP()) {

						sametimeDataBase.get_SametimePersonContactParser().set_isUseNamesDB(false);
					} else {

						sametimeDataBase.get_SametimePersonContactParser().set_isUseNamesDB(true);
					}

				} else {

					logger.info("    mainBootStrap - we were not able to open the specified names.nsf database which is " + properties.getNamesDBPath());
				}
			}

			// Bind to the vpuserinfo database view that has Storage lists
			if (isVPUserDBConnected) {

				// The Storage view must be bound before exporting, because the export reads
				// documents through it.
				sametimeDataBase.bindToStorageView("Storage");

				// Export the Storage Documents to the export directory
				exportStatus = sametimeDataBase.exportContactsToFile(properties.getExportDirectory(), properties.isExportFirst(), properties.getExportFirstCount(), properties.isApplyFilter(), properties.getFilterCollection());

			} else {

				logger.info("Unable to connect to the vpuserinfo.nsf database - server = "						+ properties.getDominoServer() + " database = " + properties.getVPUserInfoDBPath());

			}

			// Output stats
			sametimeDataBase.get_SametimePersonContactParser().dumpAllStatsToLog();
			// The STATS folder is created on demand, so statistics are written even when no export
			// ran.
			sametimeDataBase.get_SametimePersonContactParser().writeStatsToCSV(getDirectoryPath(properties.getExportDirectory() + File.separator + "STATS")+File.separator);

			Date endTime= new Date();
			// Integer division truncates toward zero: a run of 2500 ms logs 2 seconds.
			long waitingtime = (endTime.getTime() - startDate.getTime())/1000;
			logger.info("Application Start Time: "+startDate+" : End Time: "+endTime+" : Total Time (Sec.): "+waitingtime);
			

		} catch (Exception e) {
			logger.error("Error: " + e.getMessage() + " : " + e.toString());
		} finally {
			// Close down and cleanup
			if (sametimeDataBase != null) {
				sametimeDataBase.cleanupDominoSession();
			}
		}
	}

	/**
	 * Each database is tried in its own try block, so a failure on vpuserinfo.nsf still lets
	 * names.nsf be tested. The instance is built without an export directory because nothing is
	 * exported.
	 */
	public void testConnection(String VPDominoServer, String VPUserInfoDBPath, String DominoServer, String NamesDBPath, String DominoPassword) {

		try {

			logger.info("Attempt to test Connection");

			boolean isVPUserDBConnected = false;
			boolean isNamesDBConnected = false;

			sametimeDataBase = new SametimeDataBase();

			try {

				isVPUserDBConnected = sametimeDataBase.connectVPUserDB(VPDominoServer, VPUserInfoDBPath, "", DominoPassword);

				if (isVPUserDBConnected) {

					logger.info("Successfully Connected to VPUserinfo.nsf");

				} else {

					logger.error("Failed to Connected VPUserinfo.nsf");
				}

			} catch (Exception e) {
				logger.error("Exception in VPUserinfo.nsf Connection Test : ", e);
			}

			try {

				isNamesDBConnected = sametimeDataBase.openNamesDB(DominoServer, NamesDBPath);

				if (isNamesDBConnected) {

					logger.info("Successfully Connected to Names.nsf");

				} else {

					logger.error("Failed to Connected Names.nsf");
				}

			} catch (Exception e) {
				logger.error("Exception in Names.nsf Connection Test : ", e);
			}

			sametimeDataBase.cleanupDominoSession();
			// The field is cleared after cleanup so it no longer refers to the closed session.
			sametimeDataBase = null;

			logger.info("Test Connection completed");

		} catch (Exception e) {
			logger.error("Exception in  Connection Test : ", e);
		}

	}

	/**
	 * mkdirs also creates missing parent folders. Its result is not checked, so the absolute path
	 * is returned whether or not creation succeeded.
	 */
	private String getDirectoryPath(String path) {

		File file = new File(path);
		if (!file.exists())
			file.mkdirs();
		return file.getAbsolutePath();
	}

	public static String getBuildVersion() {
		return BUILD_VERSION;
	}

}
