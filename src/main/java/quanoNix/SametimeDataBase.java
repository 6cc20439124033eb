/*
 * Opens a full-access Domino session, then a storage database and a names database through it, and
 * exports storage documents by passing each one to the SametimePersonContactParser, which, like
 * the GroupProcessor, is built with this instance. connectVPUserDB must run first, because it
 * creates the session and the storage database that openNamesDB, loadNamesDBToCache and
 * bindToStorageView depend on. bindToStorageView must then bind _viewStorage before the
 * view-walking exports run. loadNamesDBToCache fills the parser's user cache from the names
 * database. cleanupDominoSession recycles the databases and then the session.
 */
package quanoNix;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import lotus.domino.Database;
import lotus.domino.Document;
import lotus.domino.DocumentCollection;
import lotus.domino.Item;
import lotus.domino.NotesException;
import lotus.domino.NotesFactory;
import lotus.domino.NotesThread;
import lotus.domino.Session;
import lotus.domino.View;

import org.apache.log4j.Logger;

public class SametimeDataBase
{
	private final Logger logger = Logger.getLogger("quanoNix");
	private final Logger loggerSuccess = Logger.getLogger("success");
	private final Logger loggerFail = Logger.getLogger("fail");

	// initialize logger
	private final Logger loggerNoEmail = Logger.getLogger("noemail");
	/**
	 * Receives one numbered line for each filter ID in exportContactsToFile that matches no
	 * storage document.
	 */
	private final Logger loggerNoDocument = Logger.getLogger("noDocument");
	
	
	
	/**
	 * Set by the main constructor to the same target directory that the parser and group processor
	 * receive.
	 */
	private String _exportDirectory = null;
	
	//-------------------------------------------------------------------------------
	//	Domino database connectivity variables
	//-------------------------------------------------------------------------------
	public String				_dominoDatabasename				= "vpuserinfo.nsf";
	/**
	 * The storage database opened by connectVPUserDB, searched by the filtered export and recycled
	 * by closeDominoDB.
	 */
	private Database			_dominoDB						= null;
	/**
	 * Bound by bindToStorageView; the unfiltered exports walk it in view order, and
	 * exportNamedUserToXML looks documents up in it by key.
	 */
	private View				_viewStorage					= null;
	
	/**
	 * Created by connectVPUserDB; openNamesDB, loadNamesDBToCache and bindToStorageView return
	 * false while it is null.
	 */
	private Session				_dominoSession					= null;

	private SametimePersonContactParser _SametimePersonContactParser;
	
	public String				_stServerName					= "chat.server.example";
	public String				_stUserName						= "Sample User01";
	public String				_stPassword						= "password";



	/**
	 * Opened by openNamesDB and read by loadNamesDBToCache to fill the parser's user cache.
	 */
	private Database			_namesDB						= null;
	
	private GroupProcessor _GroupProcessor = null;

	/**
	 * Must be set through setAppSettings before a filtered export, which reads its convert-text
	 * option for every ID.
	 */
	private appSettings			appSettings			= null;
	/**
	 * No Email Error Counters
	 */
	private int noEmailCounter = 0;
	private int nullHeaderCounter = 0;
	/**
	 * Incremented once for each filter ID whose search finds nothing, and never reset here, so
	 * numbering continues across calls on the same instance.
	 */
	private int noDocumentCounter = 0;	
	
	
	/**
	 * Wires the parser and the group processor to this instance; both get the target directory.
	 */
	public SametimeDataBase(String  targetDirectory)
	{
		logger.info("SametimeDataBase.SametimeDataBase Constructor()");

		set_exportDirectory(targetDirectory);
		_SametimePersonContactParser = new SametimePersonContactParser(this,targetDirectory);
		set_GroupProcessor(new GroupProcessor(this,targetDirectory));
	}
	
	/**
	 * Leaves the parser and the group processor null, so the setters must supply them before
	 * login, cache loading or export.
	 */
	public SametimeDataBase()
	{
		
	}
	
	/**
	 * Delegates the login to the parser and returns true whenever that call returns without
	 * throwing.
	 */
	public boolean loginToSametime(String userName, String password, String serverName)
	{
		System.out.println("SametimeDatabase.loginToSametime with " + userName + "pass = " + "****" + "server = " + serverName);
		logger.info("SametimeDatabase.loginToSametime with " + userName + "pass = " + "****" + "server = " + serverName);
		_SametimePersonContactParser.loginToSametime(userName,  password,  serverName);
		
		return true;
	}
	
	/**
	 * Needs the session from connectVPUserDB; getDatabase can hand back a database object that is
	 * not open, which the isOpen check reports as false.
	 */
	public boolean openNamesDB(String dominoServerName, String databaseName)
	{

		logger.info("Attempting to open names.nsf -  servername =" + dominoServerName + " Database= " + databaseName);
		try {


            if (_dominoSession == null)
            {
                logger.error("ERROR - SametimeDataBase.openNamesDB Session is not open.");
                return false;
            }


            _namesDB = _dominoSession.getDatabase(dominoServerName, databaseName);

            logger.info("SametimeDataBase.openNamesDB Names.nsf is now open" + dominoServerName + " : " + databaseName);

            if (get_namesDB().isOpen() == false)
            {
                logger.error("ERROR - SametimeDataBase.openNamesDB Names.NSF DB not successfully open - " + databaseName);
                return false;
            }

            logger.info("SUCCESS - SametimeDataBase.openNamesDB Names.NSF DB is open - " + databaseName);
            return true;


		}
		catch(NotesException ex)
		{
			logger.error("Exception - SametimeDataBase.openNamesDB Notes Exception thrown - " + ex.id + " " + ex.text,ex);
			return false;
		}
	}
	

	/**
	 * Load the Names.NSF database into a cache
	 * @return true if the cache was loaded
	 */
	public boolean loadNamesDBToCache()

	{
		// Needs openNamesDB to have succeeded first. It walks the names database's _People view
		// and adds one cache entry per FullName value, each paired with the person's
		// InternetAddress.
		logger.info("loadNamesDBToCache  is starting ");
		try {

        	         		
            if (_dominoSession == null)
            {
                logger.error("ERROR - SametimeDataBase.openNamesDB Session is not open.");
                return false;
            }


            if (_namesDB.isOpen() == false)
            {
                logger.error("ERROR - SametimeDataBase.loadNamesDBToCache Names.NSF DB not successfully open - ");
                return false;
            }

            logger.info("SUCCESS - SametimeDataBase.openNamesDB Names.NSF DB is open - " );
            
            String viewName = "_People";
            
            Document doc = null;
            Document docTemp = null;
            
            View myView = _namesDB.getView(viewName);
            // Stops the view from refreshing during the walk, so getNextDocument follows a stable
            // order.
            myView.setAutoUpdate(false);

            doc = myView.getFirstDocument();
            
            long lCounter = 0;
            long innerCounter = 0;
            long lCountTotalItems = 0;
            
            while(doc != null)
            {
                lCounter++;
                innerCounter++;


                // Logs progress every 1000 documents; with 2500 people it logs after 1000 and
                // after 2000, and innerCounter resets each time.
                if (innerCounter == 1000)
                {
                    logger.info("SametimeDataBase.loadNamesDBToCache # names stored in cache  =  " + lCounter);
                    logger.info("SametimeDataBase.loadNamesDBToCache # items in cache  =  " + lCountTotalItems);
                    innerCounter = 0;
                }

                
                String emailAddress = doc.getItemValueString("InternetAddress");
                // FullName can hold several values; a person with three name forms yields three
                // cache entries with the same email and adds 3 to lCountTotalItems.
                Vector names = doc.getItemValue("FullName");
                if (names.size() > 0)
                {
                    Enumeration nameEnum = names.elements();
                    while(nameEnum.hasMoreElements())
                    {

                        String fullName =  nameEnum.nextElement().toString();
                        
                        if (fullName != null)
                        {	

                        	
                            get_SametimePersonContactParser().getCacheUsers().addToCache(fullName,emailAddress);
                            lCountTotalItems++;
                        }
                    }

                }

                
                // The next document is fetched before recycling the current one, because
                // getNextDocument needs the current document's handle.
                docTemp = myView.getNextDocument(doc);
          
                doc.recycle();
                doc = docTemp;


            }



    		
		}
		catch(NotesException ex)
		{
			// Any Notes error ends the walk and returns false; entries already added stay in the
			// cache.
			logger.error("Exception - SametimeDataBase.openNamesDB Notes Exception thrown - " + ex.id + " " + ex.text,ex);
			return false;
		}	
		logger.info("loadNamesDBToCache is done ");
		return true;
	}	

	/**
	 * Open a Domino session with full access using the given password
	 * and open the given database
	 * @param dominoServername
	 * @param dominoDatabaseName
	 * @param dominoUsername
	 * @param dominoPassword
	 * @return true if the database is open
	 */
	public boolean connectVPUserDB(String dominoServername, String dominoDatabaseName, String dominoUsername, String dominoPassword)
	{
		
		// Stays true and is never read; each outcome returns directly.
		boolean			statusResult			= true;
		
		try
		{
			
	        // Initializes Notes for this thread, which must happen before the session and any
	        // other Domino call made on it.
	        NotesThread.sinitThread(); // initialize the thread
	        _dominoSession				= NotesFactory.createSessionWithFullAccess(dominoPassword);


			if (_dominoSession == null)
			{
				logger.error("ERROR - Session is not open.");
				return false;
			}
		

			String strPlatform = _dominoSession.getPlatform();
	    	logger.info("INFO The Domino server is running on " + strPlatform);


    		logger.info("INFO CommonUserName = " + _dominoSession.getCommonUserName());
    		logger.info("INFO NotesVersion = " + _dominoSession.getNotesVersion());
    		logger.info("INFO UserName = " + _dominoSession.getUserName());
    		logger.info("INFO Is Running on server = " + _dominoSession.isOnServer());
			
				
			// Records the database name before opening it, so later view errors can name the
			// database.
			set_dominoDatabasename(dominoDatabaseName);

			_dominoDB = _dominoSession.getDatabase(dominoServername, dominoDatabaseName);
			System.out.println("itDominoDataBase.connectDominoObjects" + dominoDatabaseName + " : " + dominoServername);
			// getDatabase can return an object that failed to open, so isOpen decides success.
			if (_dominoDB.isOpen() == false)
			{
				System.out.println("ERROR - itDominoDataBase.connectDominoObjects DB not successfully open - " + dominoDatabaseName);
				return false;
		    }
		    
			System.out.println("SUCCESS - itDominoDataBase.connectDominoObjects DB is open - " + dominoDatabaseName);
			
			
			return true;
		}
		catch(NotesException ex)
		{
			logger.error("Exception - itDominoDataBase.connectDominoObjects Notes Exception thrown - " + ex.id + " " + ex.text,ex);
		}
		return false;
	}


	/**
	 * Needs connectVPUserDB first, since it reads the view from the storage database and returns
	 * false when no view has the given name.
	 */
	public boolean bindToStorageView(String viewName)
	{
		
		if (_dominoSession == null)
		{
			logger.error("ERROR SametimeDataBase - Session is not open.");
			return false;
		}	

		try 
		{
			_viewStorage = _dominoDB.getView(viewName);
			
	    	if (_viewStorage == null)
	    	{
	    		logger.error("ERROR - View not found - " + viewName + " was not found in " + get_dominoDatabasename());
	    		return false;
	    	}
			
			Integer countEntries = _viewStorage.getEntryCount();
			logger.info("INFO Number of entries in Storage view  = " + countEntries);
			// The view's entry count becomes the total-users figure in the parser's statistics.
			get_SametimePersonContactParser().get_statTracking().setTotalUsersInView(countEntries);
			
		} 
		catch (NotesException ex) 
		{
			logger.error("Error ITDominoSession.bindToViews " + ex.id + " " + ex.text, ex);
			return false;
		}
		return true;
	}
	
	public boolean exportSomeContactsToFile(String fullPath, Integer numberToExport)
	{
		// fullPath is only logged in exportContacts; output goes wherever the parser writes.
		boolean status = this.exportContacts(fullPath, false, numberToExport);
		return status;
	}

	public boolean exportAllContactsToFile(String fullPath)
	{	
		boolean status = exportContacts(fullPath, true, 0);

		return status;
	}	
	
	
	/**
	 * Walks the storage view in order. In limited mode it exports only the first numberToExport
	 * documents and then stops.
	 */
	private boolean exportContacts(String fullPath, boolean isExportAll, Integer numberToExport)
	{
		logger.info("exportContactsToXML  " + fullPath + " :: " + isExportAll + " :: " + numberToExport);
		Document						doc						= null;
		Document						tempDoc					= null;
		int								iCounter				= 0;
		String 							chatResult 				= "";


		try
		{
			// Freezes the view so the walk isn't disturbed by changes made while it runs.
			get_viewStorage().setAutoUpdate(false);
			doc = get_viewStorage().getFirstDocument();
			
			
			while (doc != null)
			{
				iCounter++;


				logger.info("SametimeDataBase.exportContactsToXML Counter =  " + iCounter);
				System.out.println("SametimeDataBase.exportContactsToXML Counter =  " + iCounter);
				
				try
				{


					// Prints each item's type and last-modified time to stdout; errors here are
					// printed and don't stop the export of this document.
					Vector items = doc.getItems();
					for (Enumeration enum_item = items.elements(); enum_item.hasMoreElements();) 
					{

						Item item = (Item) enum_item.nextElement();


						System.out.println("Type :-  " + item.getType());
						System.out.println("Last modified :-  " + item.getLastModified().getLocalTime());

					}
				} catch (Exception ex)
				{
					ex.printStackTrace();
				}



				if (isExportAll == true)
				{
					
					get_SametimePersonContactParser().exportStorageDoc(doc);
					tempDoc = get_viewStorage().getNextDocument(doc);
					doc.recycle();

					
					doc = tempDoc;
				}
				else
				{
					// With numberToExport 3, documents 1 to 3 are exported, document 4 is recycled
					// and the loop ends; with 0, the first document is recycled and nothing is
					// exported.
					if (iCounter <= numberToExport)
					{
						get_SametimePersonContactParser().exportStorageDoc(doc);


						tempDoc = get_viewStorage().getNextDocument(doc);
						doc.recycle();
						doc = tempDoc;


					}
					else
					{
						doc.recycle();
						if (doc != null)
						{
							doc = null;
						}

					}
				}


			}

			if (doc != null)
			{
				logger.info("Recycle the document object from Notes");

			}

		}
		catch (NotesException e)
		{
			// A Notes error part way through returns false; documents already handed to the parser
			// stay exported.
			chatResult = "Notes Error: SametimeDataBase exportContacts Notes Error  Error - " + e.id + " " + e.text + ")";
			logger.error("Error" + chatResult , e);
			return false;
		}
		catch (Exception e)
		{

			chatResult = "Exception SametimeDataBase exportContacts Error - " + e.toString() + ")";
			logger.error(chatResult,e);

			return false;
		}


		logger.info("SametimeDataBase.exportContactsToXML finished exporting -----");
		logger.info("SametimeDataBase.exportContactsToXML number successful = ");
		logger.info("SametimeDataBase.exportContactsToXML number failed = ");
		return true;
	}
	
	/**
	 * getDocumentByKey matches STID against the view's sorted key column, so the storage view must
	 * be bound and keyed by the user ID.
	 */
	public boolean exportNamedUserToXML(String fullpath, String STID)
	{
		Document doc = null;
		try
		{

			// Returns false without exporting anything when no storage view is bound.
			if (get_viewStorage() == null)
			{
				return false;
			}


			doc= get_viewStorage().getDocumentByKey(STID);

			if (doc != null)
			{

				get_SametimePersonContactParser().exportStorageDoc(doc);
				doc.recycle();

				return true;
			}
			else
			{
				return false;
			}

		}
		catch (NotesException ex)
		{
			logger.error("Exception SametimeDataBase.exportNamedUserToXML " , ex);
			return false;
		}
	}


	public String get_dominoDatabasename() {
		return _dominoDatabasename;
	}


	public void set_dominoDatabasename(String dominoDatabasename) {
		this._dominoDatabasename = dominoDatabasename;
	}


	public Database get_dominoDB() {
		return _dominoDB;
	}


	public void set_dominoDB(Database dominoDB) {
		this._dominoDB = dominoDB;
	}


	public View get_viewStorage() {
		return _viewStorage;
	}


	public void set_viewStorage(View viewStorage) {
		this._viewStorage = viewStorage;
	}


	public Session get_dominoSession() {
		return _dominoSession;
	}


	public void set_dominoSession(Session dominoSession) {
		this._dominoSession = dominoSession;
	}


	public SametimePersonContactParser get_SametimePersonContactParser() {
		return _SametimePersonContactParser;
	}


	public void set_SametimePersonContactParser(
			SametimePersonContactParser _SametimePersonContactParser) {
		this._SametimePersonContactParser = _SametimePersonContactParser;
	}


	public String get_exportDirectory() {
		return _exportDirectory;
	}


	public void set_exportDirectory(String _exportDirectory) {
		this._exportDirectory = _exportDirectory;
	}


	public void set_namesDB(Database _namesDB) {
		this._namesDB = _namesDB;
	}


	public Database get_namesDB() {
		return _namesDB;
	}
	
	/**
	 * Recycles both databases before the session, because database handles are released while
	 * their parent session still exists.
	 */
	public void cleanupDominoSession()
	{
		closeNameDB();
		closeDominoDB();

		if (_dominoSession != null)
		{
			try 
			{
				_dominoSession.recycle();
				_dominoSession = null;
			} 
			catch (NotesException e) 
			{
				System.out.println("Exception in dominoSession.recycle() Exception thrown " + e.toString());
			}

		}
	}

	/**
	 * Only an open names database is recycled and cleared; one that reports not open keeps its
	 * reference.
	 */
	private void closeNameDB()
	{
		if (_namesDB != null)
		{
			try 
			{
				if (_namesDB.isOpen())
				{
					_namesDB.recycle();
					_namesDB = null;
				}

			} 
			catch (NotesException e) 
			{
				logger.error("Exception in _namesDB.recycle() Exception thrown " + e.toString());
			}

		}

	}
	
	private void closeDominoDB()
	{
		if (_dominoDB != null)
		{
			try 
			{
				if (_dominoDB.isOpen())
				{
					_dominoDB.recycle();
					_dominoDB = null;
				}

			} 
			catch (NotesException e) 
			{
				logger.error("Exception in _dominoDB.recycle() Exception thrown " + e.toString());
			}

		}
	}


	public void set_GroupProcessor(GroupProcessor _GroupProcessor) {
		this._GroupProcessor = _GroupProcessor;
	}


	public GroupProcessor get_GroupProcessor() {
		return _GroupProcessor;
	}

	public void setAppSettings(appSettings appSettings) {
		this.appSettings = appSettings;
	}

	public appSettings getAppSettings() {
		return appSettings;
	}

	/**
	 * Export contacts from Sametime to file
	 * @param exportDirectory Export directory
	 * @param isExportSelected True if user selects number of Sametime contacts
	 * @param numberToExport Number of Sametime contacts to export
	 * @param isUseFilter True if filter option is on.
	 * @param filterCollection User IDs to search for when the filter is on
	 * @return return true if successful
	 */
	public boolean exportContactsToFile(String exportDirectory, boolean isExportSelected, int numberToExport, boolean isUseFilter, ArrayList<String> filterCollection) {
		Document doc = null;
		Document tempDoc = null;
		int iCounter = 0;
		String chatResult = "";
		DocumentCollection dc = null;
		//Search by ID
		if (isUseFilter) {
			try {
				for (int i = 0; i < filterCollection.size(); i++) {
					// Blank IDs are skipped by the length check below, and each non-blank ID runs
					// its own search.
					String userId = filterCollection.get(i).toString().trim();
					logger.info("Search for User ID: " + userId);
					if (userId != null && userId.length() > 0) {
						// Reduces a distinguished name to its common name: "CN=User One/O=Org"
						// becomes "User One". The comma form is handled the same way, so "CN=User
						// One,OU=Dept" also becomes "User One".
						if (userId.startsWith("CN=") && userId.indexOf("/") > 0) {
							userId = userId.substring(userId.indexOf("CN=") + 3, userId.indexOf("/"));
							logger.info("Clean User ID: " + userId);
						}
						if (userId.startsWith("CN=") && userId.indexOf(",") > 0) {
                            userId = userId.substring(userId.indexOf("CN=") + 3, userId.indexOf(","));
                            logger.info("Clean User ID: " + userId);
                        }
						
						//convert commas to slashes
						if(getAppSettings().getConfigurationProperties().isConvertText()){
						    userId = userId.replaceAll(",", "/");
						}
						
						//search the storage database for userId; quotes and backslashes are escaped for the formula
						String searchId = userId.toLowerCase().trim().replace("\\", "\\\\").replace("\"", "\\\"");
						// @contains is a substring test, so "user one" also matches "user oneill";
						// when several documents match, getRecentDocument chooses one.
						dc = get_dominoDB().search("@contains(@LowerCase(storageUserId); \"" + searchId + "\")");
						int iCount = dc.getCount();
						
						logger.info("Search Count : " + dc.getCount());
						if (iCount > 0) {
							Document _doc = getRecentDocument(dc);
							
							//fall back to the first document of the collection
							if (_doc == null) {
							    _doc = dc.getFirstDocument();
							}
							
							get_SametimePersonContactParser().exportStorageDoc(_doc);
							_doc.recycle();
						} else {
						    noDocumentCounter++;
                            loggerNoDocument.error(noDocumentCounter + ": " +userId);
							loggerFail.info("SEARCH FAILED : " + userId + " : noDocumentCounter : " + noDocumentCounter);
						}
						// Each ID's result collection is recycled before the next search.
						dc.recycle();
					}
				}
			} catch (NotesException e) {
				// A Notes error stops processing the remaining IDs and returns false.
				logger.error("NotesException: " + e.getMessage() + " : " + e.toString());
				return false;
			}

			return true;
		} else {
			try {
				get_viewStorage().setAutoUpdate(false);
				doc = get_viewStorage().getFirstDocument();
				while (doc != null) {
					iCounter++;

					logger.info("SametimeDataBase.exportContactsToXML Counter =  " + iCounter);
					System.out.println("SametimeDataBase.exportContactsToXML Counter =  " + iCounter);

					// Reads the item list and stops at the first item; any exception there is
					// printed and the document is still exported.
					try {
						Vector items = doc.getItems();
						for (Enumeration enum_item = items.elements(); enum_item.hasMoreElements();) {
							Item item = (Item) enum_item.nextElement();
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (!isExportSelected) {
						get_SametimePersonContactParser().exportStorageDoc(doc);
						tempDoc = get_viewStorage().getNextDocument(doc);
						doc.recycle();
						doc = tempDoc;
					} else {
						// Same limit rule as exportContacts: the document at position
						// numberToExport + 1 is recycled and ends the loop.
						if (iCounter <= numberToExport) {
							get_SametimePersonContactParser().exportStorageDoc(doc);
							tempDoc = get_viewStorage().getNextDocument(doc);
							doc.recycle();
							doc = tempDoc;
						} else {
							doc.recycle();
							if (doc != null) {
								doc = null;
							}
						}
					}
				}

				if (doc != null) {
					logger.info("Recycle the document object from Notes");
				}
			} catch (NotesException e) {
				chatResult = "Notes Error: SametimeDataBase exportContacts Notes Error  Error - " + e.id + " "
						+ e.text + ")";
				logger.error("Error" + chatResult, e);
				return false;
			} catch (Exception e) {
				chatResult = "Exception SametimeDataBase exportContacts Error - " + e.toString() + ")";
				logger.error(chatResult, e);
				return false;
			}

		}

		logger.info("SametimeDataBase.exportContactsToXML finished exporting -----");
		logger.info("SametimeDataBase.exportContactsToXML number successful = ");
		logger.info("SametimeDataBase.exportContactsToXML number failed = ");
		return true;
	}

	public void setNoEmailCounter(int noEmailCounter) {
		this.noEmailCounter = noEmailCounter;
	}

	public int getNoEmailCounter() {
		return noEmailCounter;
	}

	public void setNullHeaderCounter(int nullHeaderCounter) {
		this.nullHeaderCounter = nullHeaderCounter;
	}

	public int getNullHeaderCounter() {
		return nullHeaderCounter;
	}
	
	/**
	 * Picks the most recently modified document in a search result. A collection with one document
	 * or none returns getFirstDocument directly, which is null when it is empty.
	 */
	private Document getRecentDocument(DocumentCollection results) {
		try {
			if (results.getCount() <= 1) {
				return results.getFirstDocument();
			} else {
				Document tmpDoc = null;
				Date lastModified = null;
				// document positions in a collection start at 1
				for (int i = 1; i <= results.getCount(); i++) {
					Document doc = results.getNthDocument(i);
					
					if (doc == null) {
	                    logger.info("Search result document is null at index: " + i);
	                } else {
	                    logger.info("Search document last accessed date: " + doc.getLastAccessed() + ", last modified:  " + lastModified + "  :  " + doc.getLastModified().toJavaDate());
	                    
	                    // The first non-null document becomes the starting best along with its
	                    // modification time.
	                    if (tmpDoc == null && lastModified == null) {
	                        tmpDoc = doc;
	                        lastModified = doc.getLastModified().toJavaDate();
	                    } else {
	                        if (lastModified.compareTo(doc.getLastModified().toJavaDate()) > 0) {
	                            doc.recycle();
	                            logger.info("Search result is not the most recent record");
	                        } else if (lastModified.compareTo(doc.getLastModified().toJavaDate()) < 0) {
	                            tmpDoc.recycle();
	                            tmpDoc = doc;
	                            lastModified = doc.getLastModified().toJavaDate();
	                        } else if (lastModified.compareTo(doc.getLastModified().toJavaDate()) == 0) {
	                            tmpDoc.recycle();
	                            tmpDoc = doc;
	                            lastModified = doc.getLastModified().toJavaDate();
	                        }
	                    }
	                }
				}
				return tmpDoc;
			}
		} catch (NotesException e) {
			// On a Notes error the stack trace is printed and null is returned, which makes the
			// caller fall back to the first document.
			e.printStackTrace();
		}
		return null;
	}
}
