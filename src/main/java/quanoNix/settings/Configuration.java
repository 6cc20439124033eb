/*
 * Holds the program's settings in a ConfigurationProperties object and moves them to and from a
 * key/value settings file through java.util.Properties. Saving reads every persisted field through
 * its getter, turns it into text with String.valueOf and writes all keys in one store call.
 * Loading first replaces the held object with a fresh one, then reads the keys one by one and
 * fills it through setters. Nothing is thrown to callers: file and parse failures are logged. The
 * no-argument load and save methods both resolve the file as Settings.ini in the directory given
 * by AppLoader.getCurrentDirectory().
 */
package quanoNix.settings;

import quanoNix.ui.AppLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;

public class Configuration {
	/**
	 * The file name joined to the current directory by the no-argument load and save methods; it
	 * is a non-final static, so reassigning it changes the file both of them use.
	 */
	public static String CONFIGURATION_FILENAME = "Settings.ini";
	/**
	 * Null until set or loaded; each load swaps in a new instance, so a reference obtained earlier
	 * from the getter will not see values read by a later load.
	 */
	private ConfigurationProperties _ConfigurationProperties;
	/**
	 * The "quanoNix" log4j logger, which receives save errors and the value of each setting as it
	 * is loaded.
	 */
	private final Logger _debugLogger = Logger.getLogger("quanoNix");

    /**
	 * @return the ConfigurationProperties
	 */
	public ConfigurationProperties getConfigurationProperties() {
		return _ConfigurationProperties;
	}
	/**
	 * @param pConfigurationProperties the ConfigurationProperties to set
	 */
	public void setConfigurationProperties(
			ConfigurationProperties pConfigurationProperties) {
		// Replaces the held object outright; the next save writes whatever this object contains.
		_ConfigurationProperties = pConfigurationProperties;
	}

	/**
	 * A ConfigurationProperties object must already be set or loaded. If it is null, the getter
	 * calls throw a NullPointerException that is not caught here. File errors are logged, so the
	 * Console shows that the settings were not saved.
	 */
	public void saveConfigurationProperties(String pConfigurationFilePath) {
        try {        	
            Properties tmpProperties = new Properties();

            // String.valueOf turns a null field into the text "null", and a later load reads that
            // back as the string "null", not as null.
            tmpProperties.setProperty("NAMES_DOMINO_SERVER", String.valueOf(_ConfigurationProperties.getDominoServer()));
            tmpProperties.setProperty("VPUSERINFO_DOMINO_SERVER", String.valueOf(_ConfigurationProperties.getVPDominoServer()));
            tmpProperties.setProperty("SAMETIME_SERVER", String.valueOf(_ConfigurationProperties.getSametimeServer()));
            tmpProperties.setProperty("SAMETIME_USERNAME", String.valueOf(_ConfigurationProperties.getSametimeUsername()));
            tmpProperties.setProperty("SAMETIME_CLIENTID", String.valueOf(_ConfigurationProperties.getSametimeClientID()));
            tmpProperties.setProperty("NAMES_DBPATH", String.valueOf(_ConfigurationProperties.getNamesDBPath()));
            tmpProperties.setProperty("VPUSERINFO_DBPATH", String.valueOf(_ConfigurationProperties.getVPUserInfoDBPath()));
            tmpProperties.setProperty("EXPORT_DIRECTORY", String.valueOf(_ConfigurationProperties.getExportDirectory()));
            // Booleans are written as "true" or "false", which is the form the case-insensitive
            // check in the load method accepts as true.
            tmpProperties.setProperty("ENABLE_EXPORT_BY_COUNT", String.valueOf(_ConfigurationProperties.isExportFirst()));
            // Written as a decimal integer, for example "25", so that the Integer.valueOf call in
            // the load method can parse it back.
            tmpProperties.setProperty("EXPORT_COUNTER", String.valueOf(_ConfigurationProperties.getExportFirstCount()));
            tmpProperties.setProperty("ENABLE_SEARCH_FILTER",String.valueOf(_ConfigurationProperties.isApplyFilter()));
            tmpProperties.setProperty("SEARCH_FILTER_FILE",String.valueOf(_ConfigurationProperties.getSearchFilter()));
            tmpProperties.setProperty("GENERATE_STATISTICS",String.valueOf(_ConfigurationProperties.isGenerateStats()));
            tmpProperties.setProperty("EXPORT_TO_TEXT",String.valueOf(_ConfigurationProperties.isExportToText()));
            tmpProperties.setProperty("ENABLE_FILE_ENCODING",String.valueOf(_ConfigurationProperties.isEnableFileEncoding()));
            tmpProperties.setProperty("USE_NAME_CACHE",String.valueOf(_ConfigurationProperties.isUseNameCache()));
            tmpProperties.setProperty("SEARCH_USER_IN_NAMESDB",String.valueOf(_ConfigurationProperties.isSearchUserInNamesDb()));
            tmpProperties.setProperty("CONVERT_TEXT",String.valueOf(_ConfigurationProperties.isConvertText()));
            tmpProperties.setProperty("USE_LDAP_ASSISTANCE",String.valueOf(_ConfigurationProperties.isUseLDAP()));
            
            // The stream opened here creates the file or overwrites it, and try-with-resources
            // closes it even when store fails; Properties.store also adds a timestamp comment line
            // below the header comment.
            try (FileOutputStream tmpFileOutputStream = new FileOutputStream(pConfigurationFilePath)) {
            tmpProperties.store(tmpFileOutputStream, "-- Instant BLA Settings --");
            }
            tmpProperties = null;
        } catch (FileNotFoundException e) {
            // A path in a missing directory or an unwritable file ends up here; the error is
            // logged and the method returns normally.
            _debugLogger.error("saveConfigurationProperties: Unable to save properties", e);
        } catch (IOException e) {
            _debugLogger.error("saveConfigurationProperties: Unable to save properties", e);
        }
    }


    /**
     * Reads the file at the given path into a new ConfigurationProperties. Keys are applied in a
     * fixed order, and the first one that fails stops the rest, which keep their defaults of null,
     * false or 0.
     */
    public void loadConfigurationProperties(String pConfigurationFilePath) {
		// Written to standard output, not the logger, so the path shows even when log4j is not
		// configured.
		System.out.println("loadConfigurationProperties: " + pConfigurationFilePath);
        // Created before the try so that a missing or unreadable file still leaves a non-null
        // object holding only default values.
        _ConfigurationProperties = new ConfigurationProperties();
        
		try {
            Properties tmpProperties = new Properties();
            // Properties.load from a byte stream decodes the file as ISO-8859-1, matching what
            // store writes.
            try (FileInputStream tmpFileInputStream = new FileInputStream(pConfigurationFilePath)) {
                tmpProperties.load(tmpFileInputStream);
            }
            
            // Load properties from the Properties-Object
            _debugLogger.info("Reading Settings");
            
            /*
             * Load Domino Properties
             */
            _ConfigurationProperties.setDominoServer(tmpProperties.getProperty("NAMES_DOMINO_SERVER"));

            /*
             * Load Sametime Properties
    		 */
            _ConfigurationProperties.setSametimeServer(tmpProperties.getProperty("SAMETIME_SERVER"));
            _debugLogger.info("SAMETIME_SERVER: " + _ConfigurationProperties.getSametimeServer());
            _ConfigurationProperties.setSametimeUsername(tmpProperties.getProperty("SAMETIME_USERNAME"));
            _debugLogger.info("SAMETIME_USERNAME: " + _ConfigurationProperties.getSametimeUsername());
            _ConfigurationProperties.setSametimeClientID(tmpProperties.getProperty("SAMETIME_CLIENTID"));
            _debugLogger.info("SAMETIME_CLIENTID: " + _ConfigurationProperties.getSametimeClientID());
            
            /*
             * Load Export Settings
    		 */
            _ConfigurationProperties.setNamesDBPath(tmpProperties.getProperty("NAMES_DBPATH"));
            _debugLogger.info("NAMES_DBPATH: " + _ConfigurationProperties.getNamesDBPath());
            _ConfigurationProperties.setVPUserInfoDBPath(tmpProperties.getProperty("VPUSERINFO_DBPATH"));
            _debugLogger.info("VPUSERINFO_DBPATH: " + _ConfigurationProperties.getVPUserInfoDBPath());            
            _ConfigurationProperties.setExportDirectory(tmpProperties.getProperty("EXPORT_DIRECTORY"));
            _debugLogger.info("EXPORT_DIRECTORY: " + _ConfigurationProperties.getExportDirectory());
    		// A missing key makes getProperty return null, and calling equalsIgnoreCase on it
    		// throws a NullPointerException that the outer catch logs; "TRUE" gives true, while
    		// any other text such as "yes" gives false.
    		_ConfigurationProperties.setExportFirst(tmpProperties.getProperty("ENABLE_EXPORT_BY_COUNT").equalsIgnoreCase("true"));
            _debugLogger.info("ENABLE_EXPORT_BY_COUNT: " + _ConfigurationProperties.isExportFirst());
            // "25" becomes 25; non-numeric or empty text throws NumberFormatException, which ends
            // loading with every later key left at its default.
            _ConfigurationProperties.setExportFirstCount(Integer.valueOf(tmpProperties.getProperty("EXPORT_COUNTER")).intValue());
            _debugLogger.info("EXPORT_COUNTER: " + _ConfigurationProperties.getExportFirstCount());
            _ConfigurationProperties.setApplyFilter(tmpProperties.getProperty("ENABLE_SEARCH_FILTER").equalsIgnoreCase("true"));
            _debugLogger.info("ENABLE_SEARCH_FILTER: " + _ConfigurationProperties.isApplyFilter());
            _ConfigurationProperties.setSearchFilter(tmpProperties.getProperty("SEARCH_FILTER_FILE"));
            _debugLogger.info("SEARCH_FILTER_FILE: " + _ConfigurationProperties.getSearchFilter());
            _ConfigurationProperties.setGenerateStats(tmpProperties.getProperty("GENERATE_STATISTICS").equalsIgnoreCase("true"));
            _debugLogger.info("GENERATE_STATISTICS: " + _ConfigurationProperties.isGenerateStats());
            _ConfigurationProperties.setExportToText(tmpProperties.getProperty("EXPORT_TO_TEXT").equalsIgnoreCase("true"));
            _debugLogger.info("EXPORT_TO_TEXT: " + _ConfigurationProperties.isExportToText());
            // A plain string setter with no check, so a missing key here only leaves the field
            // null.
            _ConfigurationProperties.setVPDominoServer(tmpProperties.getProperty("VPUSERINFO_DOMINO_SERVER"));
            _ConfigurationProperties.setUseNameCache(tmpProperties.getProperty("USE_NAME_CACHE").equalsIgnoreCase("true"));
            _debugLogger.info("USE_NAME_CACHE: " + _ConfigurationProperties.isUseNameCache());
            _ConfigurationProperties.setEnableFileEncoding(tmpProperties.getProperty("ENABLE_FILE_ENCODING").equalsIgnoreCase("true"));
            _debugLogger.info("ENABLE_FILE_ENCODING: " + _ConfigurationProperties.isEnableFileEncoding());
            // The two keys in this block are handled on their own: if either one is missing, both
            // flags are set to false and loading carries on.
            try{
	            _ConfigurationProperties.setConvertText(tmpProperties.getProperty("CONVERT_TEXT").equalsIgnoreCase("true"));
	            _debugLogger.info("CONVERT_TEXT: " + _ConfigurationProperties.isConvertText());
	            _ConfigurationProperties.setUseLDAP(tmpProperties.getProperty("USE_LDAP_ASSISTANCE").equalsIgnoreCase("true"));
	            _debugLogger.info("USE_LDAP_ASSISTANCE: " + _ConfigurationProperties.isUseLDAP());
            }catch( Exception e ){
                	// This also clears CONVERT_TEXT when it was read as true and only
                	// USE_LDAP_ASSISTANCE was missing.
                	_ConfigurationProperties.setConvertText(false);
                	_ConfigurationProperties.setUseLDAP(false);
            }
           	// Outside the inner try, so a missing SEARCH_USER_IN_NAMESDB key goes to the outer
           	// catch, leaving the flag false.
           	_ConfigurationProperties.setSearchUserInNamesDb(tmpProperties.getProperty("SEARCH_USER_IN_NAMESDB").equalsIgnoreCase("true"));

        } catch (Exception ex) {
        	// Logged as a warning and swallowed; callers cannot tell a full load from a partial
        	// one except by inspecting the values.
        	_debugLogger.warn("loadConfigurationProperties: Unable to load properties" ,ex);
        }
	}
    
   /*
    * This function is used to save the settings to the settings file. This is usually called when settings have been 
    * changed in the settings panel.   
    */
		public void saveConfigurationProperties() {
			// For example, a current directory of /opt/app gives /opt/app/Settings.ini on a system
			// whose separator is "/".
			this.saveConfigurationProperties(AppLoader.getCurrentDirectory() + File.separator + CONFIGURATION_FILENAME);
		}


	public void loadConfigurationProperties() {
		// Uses the same path as the no-argument save, so values saved this way are read back from
		// the same file.
		this.loadConfigurationProperties(AppLoader.getCurrentDirectory() + File.separator + CONFIGURATION_FILENAME);
		
	}

	/**
	 * Set and read only through its accessors here; the load and save methods call the static
	 * AppLoader.getCurrentDirectory instead of this instance.
	 */
	private AppLoader appLoader; 
	/**
	 * @param appLoader the appLoader to set
	 */
	public void setAppLoader(AppLoader appLoader) {
		this.appLoader = appLoader;
	}

	/**
	 * @return the appLoader
	 */
	public AppLoader getAppLoader() {
		return appLoader;
	}
}
