/*
 * Runs the contact conversion end to end from a single constructor call. main first fixes the
 * static configFilePath, taken from the first argument or else built from the working directory
 * plus config.properties, and the constructor relies on it being set before it runs. The
 * constructor layers the settings (a built-in preset, then the file) and hands them to a
 * SametimeDataBase. It then logs in, connects the databases and optionally caches the names
 * database. Contacts are exported only when the VP database is reachable, and the run ends by
 * writing statistics, cleaning up and exiting the JVM. exportListFromFile is a separate route that
 * exports named users read from a file.
 */
package quanoNix;

import quanoNix.settings.ConfigurationProperties;

import java.io.File;
import java.util.Date;
import java.util.Vector;

import javax.swing.JFileChooser;

import org.apache.log4j.Logger;

public class mainBootstrap 
{
	/**
	 * Each logger has its own name, so the log4j configuration can send the success, failure,
	 * no-email and null-header records to separate outputs.
	 */
	private final Logger logger = Logger.getLogger("quanoNix");

	private final Logger loggerSuccess = Logger.getLogger("success");
	private final Logger loggerFail = Logger.getLogger("fail");
	private final Logger loggerNoEmail = Logger.getLogger("noemail");
	private final Logger loggerNullHeader = Logger.getLogger("nullheader");
	
	private appSettings myAppSettings = new appSettings();
	
	static String propertiesFile = "config.properties";
    static String currentDirectory = new String();
    /**
     * Static so that main can set it before the constructor reads it; it stays null if neither
     * branch below assigns it.
     */
    static String configFilePath = null;
	
	
   public static void main(String[] args)
   {
      
	   if(args.length>0){
		   try
			   {
				  configFilePath = args[0];
			   }
		   	catch(Exception e)
			   {
				   System.err.println("Exception in setting configFilePath :  " + e.getMessage() + " : " + e.toString());
			   }
	   }else{
		   try
		   {
		        // The chooser is never shown; it serves only to resolve the current directory. If
		        // creating it throws, the message goes to standard error and configFilePath stays
		        // null.
		        JFileChooser chooser = new JFileChooser();
		        chooser.setCurrentDirectory(new java.io.File("."));
		        currentDirectory = chooser.getCurrentDirectory().toString();
		        configFilePath = currentDirectory + File.separator + propertiesFile;
		   }
		   catch(Exception e)
		   {
			   System.err.println("Exception in chosing currentDirectory :  " + e.getMessage() + " : " + e.toString());
		   }
	   }
	   
	   System.out.println(configFilePath);
      // The constructor does all the work and ends with System.exit, so main never gets control
      // back.
      new mainBootstrap();
   }
   

   public mainBootstrap()
   {
      Date startDate = new Date();
		
      logger.info("The Application to Covnert Sametime Contacts to intermediate XML file is starting");
      loggerSuccess.info("Person success logger is starting - log all people successfully converted");
      loggerFail.info("Person Issue logger is starting - log all people where the system encountered an issue with their list");
      loggerNoEmail.info("Conversion Statistics logger is starting - log all instances where the system could not resolve a person with their email address");
      loggerNullHeader.info("Null header logger is starting - log list of all user IDs that do not have an email in the header");
      
      // Settings come from this built-in preset, overridden by the configuration file when it can
      // be read.
      myAppSettings.loadAbbott_FewUsers();
      // The boolean result is not checked: a missing or unreadable file leaves the preset values
      // in place, while a readable file that lacks a key sets that field to null.
      myAppSettings.loadPropertiesFromFile(configFilePath);
      // every export option off, as in a fresh ConfigurationProperties
      myAppSettings.setConfigurationProperties(new ConfigurationProperties());
     
      System.out.println(configFilePath);

      // The settings are logged through the no-email logger, not the main one.
      myAppSettings.dumpSettingsToLog(loggerNoEmail);
      
      // This runs after the file is loaded, so app.justcollectgroupstats from the file is always
      // overridden, and the stats-only banner below is never logged.
      myAppSettings.set_isJustCollectStats(false);

      logger.info("Now reading and setting configuration settings");

      // 
      // configuration stuff here on what to work
      //

      boolean isVPUserDBConnected = false;
      // Fixed locals: when the names database opens, the cache is always filled at startup, and
      // isTestCache being false skips the ITCache self-test.
      boolean isNamesDBConnected = false;
      boolean isUseNamesCache = true;
      boolean isCacheFillOnStartup = true;
      boolean isTestCache = false;
      
      
      String stUserName = myAppSettings.get_stUserName();
      String stPassword = myAppSettings.get_stPassword();
      String stServerName = myAppSettings.get_stServerName();
      
      String vpDBServer = myAppSettings.get_VPUserServerName();
      String vpDBName = myAppSettings.get_VPUserDataBaseName();
      
      String namesDBServer = myAppSettings.get_Names_DataServer();
      String namesDBName = myAppSettings.get_Names_DataBaseName();
      String dominoPassword = myAppSettings.get_dominoPassword();
      
      String exportPath = myAppSettings.get_pathExportDirectory();
      String pathToStatisticsDirectory = myAppSettings.get_pathStatisticsDirectory();
      
      boolean isExportContactsToTextFile = myAppSettings.get_isExportContactsToTextFile();
      
      SametimeDataBase mySTDB = new SametimeDataBase(exportPath);
      mySTDB.setAppSettings(myAppSettings);
      
      mySTDB.set_exportDirectory(exportPath);

      // so have the system write contact export files to the text file
      mySTDB.get_SametimePersonContactParser().set_isExportBuddyListToText( isExportContactsToTextFile);

      if (isTestCache == true)
      {
         testITCache myCache = new testITCache();
         myCache.runBasicTest(logger);         
      }
      
      
      boolean isJustTrackStats = myAppSettings.get_isJustCollectStats();
      if (isJustTrackStats == true)
      {
         // warn that this is being done
         // then we are only interested in tracking GROUP stats for those groups
         // and do not want to take time to write to the files
         logger.info("    ************************");
         logger.info("    **  You are running in a mode to just collect statistics on public groups");
         logger.info("    **  Do not expect to see converted xml files");
         logger.info("    **  The value in the properties file that manages this is app.justcollectgroupstats");
         logger.info("    ************************");
      }
      
      // The parser gets the same flag, which is false here after the override above.
      mySTDB.get_SametimePersonContactParser().set_isJustCollectGroupStats( isJustTrackStats);

      
      // login steps
      mySTDB.loginToSametime(stUserName, stPassword, stServerName);
      isVPUserDBConnected = mySTDB.connectVPUserDB( vpDBServer, vpDBName, "", dominoPassword);

      // On success the names database is loaded into the cache once and the parser is told to use
      // it; on failure only an info line is logged and the parser is not switched.
      if (myAppSettings.get_isUseNamesDB() == true)
      {
         isNamesDBConnected = mySTDB.openNamesDB( namesDBServer, namesDBName );
         if (isNamesDBConnected == true)
         {
            // load it once so we don't ever have to query names.nsf again
            if (isUseNamesCache == true)
            {
               if (isCacheFillOnStartup == true)
               {
                  mySTDB.loadNamesDBToCache( );
               }            
            }
            mySTDB.get_SametimePersonContactParser().set_isUseNamesDB(true);
         }
         else
            logger.info("    mainBootStrap - we were not able to open the specified names.nsf database which is " + namesDBName);
      }      
      
      
      // Contacts are exported only when the VP database connected; either way the statistics below
      // are still logged and written.
      if (isVPUserDBConnected == true)
      {
         mySTDB.bindToStorageView("Storage");
         mySTDB.exportSomeContactsToFile( exportPath, 5);
      }
      else
      {
         logger.error("Unable to connect to the vpuserinfo.nsf database - server = " + vpDBServer + " database = " + vpDBName);
      }
      
      mySTDB.get_SametimePersonContactParser().dumpAllStatsToLog();
      mySTDB.get_SametimePersonContactParser().writeStatsToCSV(pathToStatisticsDirectory);
      
      // do this at the end
      
      mySTDB.cleanupDominoSession();
      System.err.println("- - - STOP_APPLICATION - - -");
      Date endTime = new Date();
      // Whole seconds by integer division: a run of 125,900 ms logs 125.
      long waitingtime = (endTime.getTime() - startDate.getTime())/1000;
      logger.info("Application Start Time: "+startDate+" : End Time: "+endTime+" : Total Time (Sec.): "+waitingtime);
      // The exit status is 0 whatever the connection results were.
      System.exit(0);
   }
   
      
   /**
    * Reads user names through FileImport and exports each one in file order; it returns true
    * whatever the exports do.
    */
   public boolean exportListFromFile (String fileName, String exportPath, SametimeDataBase mySTDB)
   {
		Vector vUsers = new Vector();
	    FileImport myImport = new FileImport();
	    vUsers = myImport.ReadFileOfUsers(fileName);
	    String userName;
	    int i = 0;
	    
	    for(i=0;i<vUsers.size();i++)
	    {
	        // Each element becomes a name through toString, and the name is echoed with its index
	        // to standard output.
	        userName =  vUsers.elementAt(i).toString();
	        System.out.println("username "+i+" "+userName);
	        mySTDB.exportNamedUserToXML(exportPath, userName);
	    }
	      
	   return (true);
	}
   
}
