/*
 * Holds the run configuration as plain fields behind get_ and set_ accessors. The fields are
 * filled either by a preset method that writes fixed values or by loadPropertiesFromFile, which
 * reads a properties file. Each loader overwrites only the fields it touches, so calling one after
 * another layers them: the later loader wins where both set a field, and earlier values survive
 * elsewhere. Fields that no loader touches keep their initializer values unless a caller uses the
 * setters. dumpSettingsToLog reports a subset of the values to a log4j Logger, and a
 * ConfigurationProperties instance is held by reference for other code to read.
 */
package quanoNix;

import quanoNix.settings.ConfigurationProperties;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;

public class appSettings
{


   /**
    * Leaves every field at its initializer value; nothing is loaded until a loader or setter is
    * called.
    */
   public appSettings() 
   {

   }   
   
   
   
   /**
    * Reads the file with java.util.Properties. Returns false when the file cannot be opened or
    * read, and prints the stack trace to standard error. A key missing from the file passes null
    * to its setter, and a missing flag key leaves that flag off.
    */
   public boolean loadPropertiesFromFile(String fullFileName)
   {
      
      // Values reach the fields only after load has succeeded, so a file that fails to open or
      // parse returns false and leaves every earlier field value untouched.
      Properties prop = new Properties();
      try (FileInputStream fis = new FileInputStream(fullFileName))
      {
         prop.load(fis);
         // The three sametime keys fill the login passed on by callers; notes.dominoPassword fills
         // only the Domino password, and no key here sets the Domino user name.
         set_stServerName( prop.getProperty("sametime.server"));
         set_stUserName( prop.getProperty("sametime.username"));
         set_stPassword( prop.getProperty("sametime.password"));
         
         set_dominoPassword( prop.getProperty("notes.dominoPassword"));
         
         set_VPUserDataBaseName( prop.getProperty("notes.vpDBName"));
         set_VPUserServerName( prop.getProperty("notes.vpServerName"));
         
         set_Names_DataBaseName( prop.getProperty("notes.namesDBName"));
         set_Names_DataServer( prop.getProperty("notes.namesServerName"));
         
         // The file sets the export directory but not the statistics, header-no-email, no-email or
         // private-group paths, which keep whatever a preset or initializer gave them.
         set_pathExportDirectory( prop.getProperty("app.config.export.directory"));
         
         // The test is a case-sensitive substring match, so a value such as "yes,true" or "true "
         // turns the flag on while "TRUE" or "True" leaves it off.
         if (prop.getProperty("app.usenamesdbforemail", "").contains("true"))
            set_isUseNamesDB(true);
         else
            set_isUseNamesDB(false);

         // if this setting is true, then we are only going to record GROUP COUNT stats for public groups
         // and not convert any lists
         if (prop.getProperty("app.justcollectgroupstats", "").contains("true"))
            set_isJustCollectStats(true);
         else
            set_isJustCollectStats(false);


         
         return(true);
      } catch (FileNotFoundException e)
      {
         e.printStackTrace();
         return(false);
      } catch (IOException e)
      {
         e.printStackTrace();
         return(false);
      }
      
   }
   
   /**
    * default settings
    */
   public boolean loadAbbott_Production()
   {
      
      // Sets the login, both database locations and the export directory, and turns the names
      // database on; the statistics and header-no-email paths are left as they were.
      set_stServerName("server.example");
      set_stUserName("Sample User");
      set_stPassword("<sametime-password>");
      
      set_dominoPassword("<domino-password>");
      
      set_VPUserDataBaseName("C:\\dev2012\\bla_migrate\\client_files\\databases\\Vpuserinfoprod.nsf");
      set_VPUserServerName("");
      
      set_Names_DataBaseName("C:\\dev2012\\bla_migrate\\client_files\\databases\\namesprod.nsf");
      set_Names_DataServer("");
      
      set_isUseNamesDB(true);
      
      set_pathExportDirectory("c:\\temp\\Client_Pro\\");
      
      // Every preset returns true unconditionally; only loadPropertiesFromFile can report failure.
      return(true);   
   }

   /**
    * Same fields as the preset above, with a smaller VP database and its own export folder, plus
    * the header-no-email path, which no other loader in this class sets.
    */
   public boolean loadAbbott_FewUsers()
   {
      set_stServerName("server.example");
      set_stUserName("Sample User");
      set_stPassword("<sametime-password>");
      
      set_dominoPassword("<domino-password>");
      
      
      set_VPUserDataBaseName("C:\\Lotusdata\\client\\full\\client_vpuserinfo_small.nsf");
      set_VPUserServerName("");
      
      
      set_Names_DataBaseName("C:\\dev2012\\bla_migrate\\client_files\\databases\\namesprod.nsf");
      set_Names_DataServer("");
      
      set_isUseNamesDB(true);
      
      set_pathExportDirectory("c:\\temp\\Client_Small\\");
      this.setPathHeadernoEmailDirectory("c:\\temp\\Client_Small\\header_no_email\\");
      
      return(true);
   }
   
   /**
    * Besides the shared fields this sets the statistics directory, and it is the only preset that
    * does, so running it before another preset leaves that path in place.
    */
   public boolean loadNov13Conversion()
   {
      set_stServerName("server.example");
      set_stUserName("Sample User");
      set_stPassword("<sametime-password>");
      
      set_dominoPassword("<domino-password>");
      
      
      set_VPUserDataBaseName("C:\\Lotusdata\\client\\DB_Nov13\\Vpuserinfo11132012.nsf");
      set_VPUserServerName("");
      
      
      set_Names_DataBaseName("C:\\Lotusdata\\client\\DB_Nov13\\names11132012.nsf");
      set_Names_DataServer("");
      
      set_isUseNamesDB(true);
      
      set_pathExportDirectory("C:\\Lotusdata\\client\\export_Nov13\\");
      set_pathStatisticsDirectory("C:\\Lotusdata\\client\\export_Nov13\\Stats\\");
      
      return(true);
   }

   
   /**
    * default settings for my computer
    */   
   public boolean loadPeytonTestSettings()
   {
      // Points both databases at files on a named server rather than local paths, and turns the
      // names database off, so callers that check get_isUseNamesDB skip opening it.
      set_stServerName("server.example");
      set_stUserName("Sample User");
      set_stPassword("<sametime-password>");
      
      set_dominoPassword("<domino-password>");
      set_VPUserDataBaseName("vpuserinfo.nsf");
      set_VPUserServerName("server.example");
      
      set_Names_DataBaseName("names.nsf");
      set_Names_DataServer("server.example");
      
      set_isUseNamesDB(false);
            
      set_pathExportDirectory("c:\\temp\\");
      
      return(true);
   }
   
   /**
    * Only the use-names flag, the chat login, the two database locations and the statistics and
    * export paths are written; a null field prints as "null" through string concatenation, and
    * other fields, such as the Domino password, are not logged.
    */
   public void dumpSettingsToLog(Logger myLog)
   {
      myLog.info("------------------------------------------------");
      myLog.info(" Configuration settings:");
      myLog.info("Use an explicit names.nsf for directory lookups = " + get_isUseNamesDB() );
      myLog.info("Sametime user info:");
      myLog.info("\tSametime Server = " + get_stServerName() );
      myLog.info("\tSametime Username = " + get_stUserName() );
      // the password itself is never written to the log
      myLog.info("\tSametime password = " + (get_stPassword() == null ? "null" : "********") );
      myLog.info("" );
      myLog.info("vpuseinfo.nsf:" );
      myLog.info("\tVPUserinfo.nsf = " + get_VPUserDataBaseName());
      myLog.info("\tVPUserinfo Servername = " + get_VPUserServerName() );
            
      myLog.info("");
      myLog.info("Name.nsf");
      myLog.info("\tDatabase Name = " + get_Names_DataBaseName());
      myLog.info("\tServer name = " + get_Names_DataServer());
      
      myLog.info("");
      myLog.info("Paths to stuff:");
      myLog.info("    Statistics Directory = " + get_pathStatisticsDirectory());
      myLog.info("    Export Directory     = " + get_pathExportDirectory());
      
      myLog.info("");
      myLog.info("------------------------------------------------");
      
   }
   
   
   
   public boolean get_isUseNamesDB()
   {
      return _isUseNamesDB;
   }

   public void set_isUseNamesDB(boolean _isUseNamesDB)
   {
      this._isUseNamesDB = _isUseNamesDB;
   }

   public boolean get_isConvertAll()
   {
      return _isConvertAll;
   }

   public void set_isConvertAll(boolean _isConvertAll)
   {
      this._isConvertAll = _isConvertAll;
   }

   /**
    * The getter reads _performSampleConvert, whose setter is set_performSampleConvert without the
    * is prefix.
    */
   public boolean get_isPerformSampleConvert()
   {
      return _performSampleConvert;
   }

   public void set_performSampleConvert(boolean _performSampleConvert)
   {
      this._performSampleConvert = _performSampleConvert;
   }

   /**
    * Boxed Integer, so a null passed to the setter comes back as null here, and unboxing it into
    * an int would throw NullPointerException.
    */
   public Integer get_countSampleNumber()
   {
      return _countSampleNumber;
   }

   public void set_countSampleNumber(Integer _countSampleNumber)
   {
      this._countSampleNumber = _countSampleNumber;
   }

   public String get_pathExportDirectory()
   {
      return _pathExportDirectory;
   }

   public void set_pathExportDirectory(String _pathExportDirectory)
   {
      this._pathExportDirectory = _pathExportDirectory;
   }

   public String get_pathStatisticsDirectory()
   {
      return _pathStatisticsDirectory;
   }

   public void set_pathStatisticsDirectory(String _pathStatisticsDirectory)
   {
      this._pathStatisticsDirectory = _pathStatisticsDirectory;
   }

   public String get_dominoUsername()
   {
      return _dominoUsername;
   }

   public void set_dominoUsername(String _dominoUsername)
   {
      this._dominoUsername = _dominoUsername;
   }

   public String get_dominoPassword()
   {
      return _dominoPassword;
   }

   public void set_dominoPassword(String _dominoPassword)
   {
      this._dominoPassword = _dominoPassword;
   }

   public String get_VPUserServerName()
   {
      return _VPUserServerName;
   }

   public void set_VPUserServerName(String _vpUserServerName)
   {
      this._VPUserServerName = _vpUserServerName;
   }

   public String get_VPUserDataBaseName()
   {
      return _VPUserDataBaseName;
   }

   public void set_VPUserDataBaseName(String _dominoDataBaseName)
   {
      this._VPUserDataBaseName = _dominoDataBaseName;
   }

   public String get_Names_DataServer()
   {
      return _Names_DataServer;
   }

   public void set_Names_DataServer(String _namesDataServer)
   {
      this._Names_DataServer = _namesDataServer;
   }

   public String get_Names_DataBaseName()
   {
      return _Names_DataBaseName;
   }

   public void set_Names_DataBaseName(String _namesDataBaseName)
   {
      this._Names_DataBaseName = _namesDataBaseName;
   }

   public String get_stServerName()
   {
      return _stServerName;
   }

   public void set_stServerName(String _st_ServerName)
   {
      this._stServerName = _st_ServerName;
   }

   public String get_stUserName()
   {
      return _stUserName;
   }

   public void set_stUserName(String _st_UserName)
   {
      this._stUserName = _st_UserName;
   }

   public String get_stPassword()
   {
      return _stPassword;
   }

   public void set_stPassword(String _st_Password)
   {
      this._stPassword = _st_Password;
   }

   public boolean get_isJustCollectStats()
   {
      return _isJustCollectStats;
   }

   public void set_isJustCollectStats(boolean _isJustCollectStats)
   {
      this._isJustCollectStats = _isJustCollectStats;
   }

   public boolean get_isExportContactsToTextFile()
   {
      return _isExportContactsToTextFile;
   }

   public void set_isExportContactsToTextFile(boolean _isExportContactsToTextFile)
   {
      this._isExportContactsToTextFile = _isExportContactsToTextFile;
   }

   public void setPathHeadernoEmailDirectory(String _pathHeadernoEmailDirectory)
   {
      this._pathHeadernoEmailDirectory = _pathHeadernoEmailDirectory;
   }

   public String getPathHeadernoEmailDirectory()
   {
      return _pathHeadernoEmailDirectory;
   }

   /**
    * Stored and returned by reference; the getter returns null until this is first called.
    */
   public void setConfigurationProperties(ConfigurationProperties properties)
   {
      this.properties = properties;
   }

   public ConfigurationProperties getConfigurationProperties()
   {
      return properties;
   }

   public void setPathNoEmailDirectory(String _pathNoEmailDirectory)
   {
      this._pathNoEmailDirectory = _pathNoEmailDirectory;
   }

   public String getPathNoEmailDirectory()
   {
      return _pathNoEmailDirectory;
   }

   public void setPathNoPrivateGroupDirectory(String _pathNoPrivateGroupDirectory)
   {
      this._pathNoPrivateGroupDirectory = _pathNoPrivateGroupDirectory;
   }

   public String getPathNoPrivateGroupDirectory()
   {
      return _pathNoPrivateGroupDirectory;
   }

   
   
   /**
    * No loader in this class sets _dominoUsername, so it stays null unless a caller sets it.
    */
   private String _dominoUsername;
   private String _dominoPassword;
   private String _VPUserDataBaseName;
   private String _VPUserServerName;
   
   private String _Names_DataBaseName;
   private String _Names_DataServer;

   /**
    * These three are public and start with values, but every loader overwrites them, so the
    * initializers matter only before any loader runs.
    */
   public String _stServerName = "server.example";
   public String _stUserName = "Sample User";
   public String _stPassword = "<sametime-password>";


   
   /**
    * No loader in this class sets these three, so they keep these initial values unless a caller
    * uses their setters.
    */
   private boolean _isConvertAll = false;
   private boolean _performSampleConvert = true;
   private Integer _countSampleNumber = 10;

   private String _pathExportDirectory;
   /**
    * Only loadNov13Conversion replaces this default; the other presets and the properties file
    * leave it as it is.
    */
   private String _pathStatisticsDirectory = "c:\\temp\\";
   
   /**
    * Every loader sets _isUseNamesDB, only the properties file sets _isJustCollectStats, and no
    * loader sets _isExportContactsToTextFile.
    */
   private boolean _isUseNamesDB = false;
   private boolean _isJustCollectStats = false;
   private boolean _isExportContactsToTextFile = false;

   /**
    * Only the few-users preset replaces the first of these; the other two change only through
    * their setters.
    */
   private String _pathHeadernoEmailDirectory = "c:\\temp\\";
   private String _pathNoEmailDirectory = "c:\\temp\\";
   private String _pathNoPrivateGroupDirectory = "c:\\temp\\";
   
   private ConfigurationProperties properties;
   
   
   
}
