/*
 * Exports the People view of the names database to a CSV file as a standalone run. testStart loads
 * the production preset and opens the VP user database. Only if that works does it open the names
 * database, whose handle is stored in namesDb. queryRecords runs only when namesDb is set and
 * open, and it writes a header row plus one row per document through the writer field that
 * appendValue shares.
 */
package quanoNix;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import lotus.domino.Database;
import lotus.domino.Document;
import lotus.domino.NotesException;
import lotus.domino.View;

import org.apache.log4j.Logger;

public class peopleProcessor

{
   
   private final Logger logger = Logger.getLogger("quanoNix");
   /**
    * testStart loads a preset into whichever instance this field holds, and setMyAppSettings can
    * replace it.
    */
   private appSettings myAppSettings = new appSettings();
   SametimeDataBase sametimeDataBase = null;
   private Database namesDb = null;
   
   /**
    * Opened in queryRecords and written by appendValue, so appendValue may only run while the file
    * is open.
    */
   private FileWriter writer;
   
   public static void main (String args[])
   {
      new peopleProcessor().testStart();
   }
   
   private void testStart()
   {
      getMyAppSettings().loadAbbott_Production();
      initDominoConnection();
      
      try
      {
         // The null check keeps queryRecords from running when either connection failed; isOpen
         // can throw NotesException, which is caught below.
         if (getNamesDb() != null && getNamesDb().isOpen())
         {
            queryRecords();
         }
      }
      catch (NotesException e)
      {
         logger.error("NotesException : ",e);
      }
   }
   
   private void initDominoConnection()
   {
      try
      {
         // Any exception here, including one from trimming a missing setting, is caught below and
         // logged, leaving namesDb null so no export happens.
         sametimeDataBase = new SametimeDataBase(getMyAppSettings().get_pathExportDirectory().toString().trim());
         boolean isVPUserDBConnected = sametimeDataBase
               .connectVPUserDB(getMyAppSettings().get_VPUserServerName(),
                     getMyAppSettings().get_VPUserDataBaseName().toString().trim(), "",
                     getMyAppSettings().get_dominoPassword().toString().trim());
         if (isVPUserDBConnected)
         {
            logger.info("Successfully Connected to  Vpuserinfo.nsf");
            // The names database is tried only after the VP connection has succeeded.
            boolean isNamesDBConnected = sametimeDataBase
                  .openNamesDB(getMyAppSettings()
                        .get_Names_DataServer()
                        .toString().trim(), getMyAppSettings()
                        .get_Names_DataBaseName().toString().trim());
            if (isNamesDBConnected)
            {
               logger.info("Successfully Connected to  names.nsf");
               setNamesDb(sametimeDataBase.get_namesDB());
            }
         }
      }
      catch (Exception e)
      {
         logger.error("Exception", e);
      }
      
   }
   
   public void queryRecords()
   {
      try
      {
         logger.info("attempt to query records from names.nsf ");
         int count = 0;
         View view = getNamesDb().getView("People");
         if (view == null)
         {
            logger.info("People view is null");
         }
         else
         {
            logger.info("attempt to fetch Document from People view");
            Document document = view.getFirstDocument();
            // With no first document no file is created; otherwise the do-while starts on a known
            // non-null document and stops when getNextDocument returns null.
            if (document != null)
            {
               // The file name is fixed, so each run overwrites the previous export in the same
               // directory.
               writer = new FileWriter(getMyAppSettings().get_pathExportDirectory()+File.separator+ "names_db_export" + ".csv");
               logger.info("*.csv file location : "+getMyAppSettings().get_pathExportDirectory()+File.separator+"names_db_export.csv");
               writer.append("InternetAddress");
               writer.append(',');
               writer.append("FirstName");
               writer.append(',');
               writer.append("LastName");
               writer.append('\n');
               do
               {
                  if (document != null)
                  {
                     // Each row keeps the header's column order, and the three values are written
                     // unquoted with commas between them.
                     String InternetAddress = document.getItemValueString("InternetAddress");
                     appendValue(InternetAddress);
                     writer.append(',');
                     
                     String FirstName = document.getItemValueString("FirstName");
                     appendValue(FirstName);
                     writer.append(',');
                     
                     String LastName = document.getItemValueString("LastName");
                     appendValue(LastName);
                     
                     writer.append('\n');
                     // count excludes the header row, so a view of 3 documents logs 3.
                     count++;
                     
                     System.out.println(InternetAddress+" : "+FirstName+" : "+LastName);
                     
                  }
                  else
                  {
                     logger.error("Document is null");
                     
                  }
                  
                  document = view.getNextDocument(document);
               }
               while (document != null);
               
               writer.flush();
               writer.close();
               logger.info("*.csv file write with record Counts : "+count);
            }
            else
            {
               logger.error("first Document is null");
            }
            
         }
      }
      catch (NotesException e)
      {
         logger.error("NotesException",e);
      }
      catch (IOException e)
      {
         logger.error("IOException",e);
      }
      finally
      {
         // closes the file that an error above left open; closing it again does nothing
         try
         {
            if (writer != null)
            {
               writer.close();
            }
         }
         catch (IOException e)
         {
            logger.error("IOException",e);
         }
      }
   }
   
   /**
    * Writes the value unchanged when it has any non-whitespace character and "na" otherwise: null,
    * "" and "  " all become "na", while " Ann " is written with its spaces.
    */
   private void appendValue(String value) throws IOException{
      
      if(value!=null){
         if(value.trim().length()>0){
            writer.append(value);
         }
         else{
            writer.append("na");
         }
      
      }
      else{
         writer.append("na");
      }
      
   }
   
   public Database getNamesDb()
   {
      return namesDb;
   }
   
   public void setNamesDb(Database namesDb)
   {
      this.namesDb = namesDb;
   }
   
   public void setMyAppSettings(appSettings myAppSettings)
   {
      this.myAppSettings = myAppSettings;
   }
   
   public appSettings getMyAppSettings()
   {
      return myAppSettings;
   }
   
}
