/*
 * Turns a Sametime user's stored buddy list, read from a Notes storage document, into an XML
 * contact list file with resolved email addresses, and gathers statistics on groups, users and
 * lookups along the way. A caller first logs in with loginToSametime, which sets up the buddy
 * list, XML buddy list and community services, and then passes each storage document to
 * exportStorageDoc. That method decodes the opaque fields and converts any XML form to the text
 * form. It hands the text to convertTextBuddylistToXML and routes the result by its requestStatus
 * to a directory and a counter. Email, first-name and last-name lookups go through either the
 * Names database or an evaluated @NameLookup formula, and email results are kept in a shared
 * cache.
 */
package quanoNix;

import com.lotus.sametime.buddylist.BL;
import com.lotus.sametime.buddylist.BLGroup;
import com.lotus.sametime.buddylist.BLService;
import com.lotus.sametime.buddylist.BLUser;
import com.lotus.sametime.buddylist.PrivateGroup;
import com.lotus.sametime.buddylist.PublicGroup;
import com.lotus.sametime.buddylist.STBLUser;
import com.lotus.sametime.buddylist.xml.XmlBuddyList;
import com.lotus.sametime.buddylist.xml.XmlBuddyListService;
import com.lotus.sametime.buddylist.xml.XmlGroup;
import com.lotus.sametime.buddylist.xml.XmlPerson;
import com.lotus.sametime.buddylist.xml.XmlPrivateGroup;
import com.lotus.sametime.buddylist.xml.XmlPublicGroup;
import com.lotus.sametime.community.CommunityService;
import com.lotus.sametime.community.LoginEvent;
import com.lotus.sametime.community.LoginListener;
import com.lotus.sametime.core.comparch.DuplicateObjectException;
import com.lotus.sametime.core.comparch.STSession;
import com.lotus.sametime.core.types.STId;
import com.lotus.sametime.core.types.STUser;
import com.lotus.sametime.core.util.Base64Encoder;

import java.io.IOException;
import java.text.CharacterIterator;
import java.text.SimpleDateFormat;
import java.text.StringCharacterIterator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import lotus.domino.Database;
import lotus.domino.Document;
import lotus.domino.DocumentCollection;
import lotus.domino.Item;
import lotus.domino.NotesException;

import org.apache.log4j.Logger;

/**
 * Acts as its own login listener: loginToSametime registers this instance, and loggedOut ends the
 * login wait. The Sametime services, the lookup cache and the statistics tracker are instance
 * state shared by every export call, so one instance accumulates figures across all the documents
 * it processes.
 */
public class SametimePersonContactParser implements ProcessConstants,
		XMLConstants, LoginListener {

	/**
	 * Supplies the Domino session, the Names database, the application settings, and the
	 * null-header and no-email counters that exportStorageDoc raises.
	 */
	private SametimeDataBase _mySametimeDatabase;
	private STSession _STSession;
	/**
	 * Parses buddy-list text into BL objects and serializes them back. It is set only by
	 * loginToSametime, so every conversion needs a prior login.
	 */
	private BLService _BLService;
	private CommunityService _CommunityService;
	/**
	 * Receives buddy counts, duplicate member ids and the full member list of owners with 250 or
	 * more distinct buddies.
	 */
	private final Logger loggerPlus = Logger.getLogger("blplus");
	/**
	 * Parses the XML form of a buddy list in convertBLSTXMLToBLSTText. Like the other services, it
	 * is obtained in loginToSametime.
	 */
	private XmlBuddyListService _XmlBuddyListService;
	private WriteFilesToDisk _writeFilesToDisk;
	/**
	 * When true, exportStorageDoc also writes each user's raw text buddy list to a text file,
	 * before any conversion is tried.
	 */
	private boolean _isExportBuddyListToText = false;
	/**
	 * When true, exportStorageDoc only records group names and returns without producing XML,
	 * files or counter changes.
	 */
	private boolean _isJustCollectGroupStats = false;
	private final Logger logger = Logger.getLogger("quanoNix");
	private final Logger loggerSuccess = Logger.getLogger("success");
	private final Logger loggerFail = Logger.getLogger("fail");
	private final Logger loggerNoEmail = Logger.getLogger("noemail");
	/**
	 * Accumulates email, group, missing-record and buddy-count figures across every processed
	 * document. dumpAllStatsToLog and writeStatsToCSV read it out.
	 */
	private StatTracking _statTracking = new StatTracking();
	private boolean _isUseNamesDB = false;
	/**
	 * Maps a user name to its email address, or to the text "email not found" after a failed
	 * lookup, so each name is resolved at most once per instance.
	 */
	private ITCache _cacheUsers = new ITCache();
	/**
	 * Logs the user id of each document whose result goes to the header/no-email directory because
	 * it was null or held an unreadable-list status.
	 */
	private final Logger loggerNullHeader = Logger.getLogger("nullheader");
	/**
	 * Set by loggedOut, which the community service also calls when a login fails.
	 */
	private volatile boolean _isLoggedOut = false;

	//SametimePersonContactParser Constructor Start ..............................................
	public SametimePersonContactParser(
			SametimeDataBase mySametimeDatabase, String targetDirectory) {

		// Keeps the database holder for all later lookups and creates the file writer for the
		// target directory. exportStorageDoc refreshes the writer's settings on every call, so
		// settings changed after construction still reach it.
		logger.info("SametimePersonContactParser.SametimePersonContactParser Constructor()"+ 
			targetDirectory);

		this._mySametimeDatabase = mySametimeDatabase;
		_writeFilesToDisk = new WriteFilesToDisk(targetDirectory, get_mySametimeDatabase().getAppSettings());
	}

	//log into the Sametime server 
	public boolean loginToSametime(String userName, String password, String serverName) {
		// Tears down any earlier session and community service, builds a new session, fetches the
		// three services, and then blocks until the community reports either a login or a logout.
		// The value true is returned on every path that returns, whatever happened, so the login
		// result is visible only in the log and in the community service's own state.
		boolean bStatus = false;

		// Each teardown step has its own try block, so a failure while stopping the old session
		// doesn't also leave the old community service and its listener registration in place.
		try {
			if (_STSession != null) {
				logger.info("Remove previous STSession");
				_STSession.unloadSession();
				_STSession.stop();
				_STSession=null;
			}//end if
		} catch (Exception e) {
			logger.error("Exception in removing previous STSession : ", e);
		}

		try {

			// Removing this listener from the old service means its later login events no longer
			// reach loggedIn or loggedOut on this instance.
			if (_CommunityService != null) {
				if (_CommunityService.isLoggedIn()) {
					_CommunityService.logout();
				}//end if
				_CommunityService.removeLoginListener(this);
				_CommunityService = null;
			}//end if
		} catch (Exception e) {
			logger.error("Exception in removing Community Service : ", e);
		}
		try {
			// The session name includes the current date text, so successive logins use
			// differently named sessions. The services are fetched by component name only after
			// the components are loaded and the session is started.
			_STSession = new STSession("BLA-Lync " + new Date().toString());

			_STSession.loadAllComponents();
			_STSession.loadSemanticComponents();
			_STSession.start();
			_CommunityService = (CommunityService) _STSession
					.getCompApi("com.lotus.sametime.community.STBase");
			_BLService = (BLService) _STSession
					.getCompApi("com.lotus.sametime.buddylist.BLComp");
			_XmlBuddyListService = (XmlBuddyListService) _STSession
					.getCompApi("com.lotus.sametime.buddylist.xml.internal.XmlBuddyListMgr");

			//Register for the login callback.
			_CommunityService.addLoginListener(this);

			// The flag is cleared after the listener is added and before the login starts. A true
			// value left over from an earlier session therefore can't end the wait below at once,
			// while a failure reported during this login sets it again.
			_isLoggedOut = false;
			_CommunityService.loginByPassword(serverName, userName, password);
			

			// Polls every 100 ms with no time limit. The loop ends on a login or on a loggedOut
			// callback, which also fires for a failed login; an interrupt instead lands in the
			// InterruptedException catch below.
			while (!_CommunityService.isLoggedIn() && !_isLoggedOut) {
				// Wait while we are neither logged in nor told that the login failed.
				Thread.sleep(100);
			}//end while

			if (_CommunityService.isLoggedIn()) {
				System.out.println("Successfully Logged In to Sametime");
				logger.info("Successfully Logged In to Sametime");
			} else {
				logger.error("Login to Sametime failed");
			}//end if

		} catch (DuplicateObjectException e) {
			logger.error("DuplicateObjectException", e);
		} catch (InterruptedException e) {
			logger.error("InterruptedException", e);
		}
		return true;
	}//login to sametime server End...............................................................

	//exportStorageDoc() method Start .................................................................
	public String exportStorageDoc(Document myDoc) {

		// Reads one storage document, converts its buddy list and writes one file whose directory
		// depends on the outcome. It returns the owner's lowercased email only when a success file
		// was written, "just collecting stats" in stats-only mode, and an empty string otherwise.
		// For example, a document with no usable list writes a fixed ERRORBUDDYLISTNOTFOUND
		// document into the header/no-email directory and adds one to the null-header counter.
		System.out.println("exportStorageDoc..................");
		Date startDate = new Date();
		String userEmail = "";
		String myOrigBuddyListAsText = null;
		String myOrigBuddyListAsXML = null;

		String newBuddyListXML = null;
		// Refreshed for each document, so a settings change between documents affects the paths
		// and options used for the next one.
		_writeFilesToDisk.setSettings(get_mySametimeDatabase().getAppSettings());

		try {
			String userId = myDoc.getItemValueString("storageUserId");
			logger.info("SametimePersonContactParser.retrieveBLDocAsXML userId =  "
					+ userId);

			// Field "0" holds the text form. getUbqFieldAsString returns an empty string, not
			// null, when the field is missing, has another type or is 10 bytes or shorter, so the
			// length printed next can always be read.
			myOrigBuddyListAsText = getUbqFieldAsString(myDoc, "0");

			System.out.println("----------" + myOrigBuddyListAsText + " :  "
					+ myOrigBuddyListAsText.length());
			logger.info("BuddyList AsText userId =  " + userId
					+ " : " + myOrigBuddyListAsText);

			//A short text buddy list means the list is stored as XML in field 8193
			if (myOrigBuddyListAsText != null
					&& myOrigBuddyListAsText.length() < 15) {
				// The XML buddy list may be split over fields 8193.1, 8193.2, ...
				if (getUbqFieldAsStringXML(myDoc, "8193.1").trim().length() > 0) {
					// The split form is used only when part 8193.1 is non-blank; otherwise the
					// single field 8193 is read whole. For example, a list stored in 8193.1 and
					// 8193.2 is joined in that order, and joining stops once the text ends with
					// the closing tag, even if further parts exist.
					myOrigBuddyListAsXML = getUbqFieldAsStringXML(
							myDoc, "8193.1");
					int fieldCounter = 2;
					// Parts 8193.2, 8193.3 and so on are appended in order until the text ends
					// with the closing imClientConfig tag or the next part is missing.
					while (!myOrigBuddyListAsXML.trim().endsWith("</imClientConfig>")
							&& myDoc.hasItem("8193." + fieldCounter)) {
						myOrigBuddyListAsXML = myOrigBuddyListAsXML
								+ getUbqFieldAsStringXML(myDoc, "8193."
										+ fieldCounter);
						fieldCounter++;
					}//end while
				} else {
					// The single field goes through the same XML reader, which skips 4 leading
					// bytes instead of the 6 skipped for the text field.
					myOrigBuddyListAsXML = getUbqFieldAsStringXML(
							myDoc, "8193");
				}//end if

				System.out.println("8193 User = " + userId);
				System.out.println("8193 User = " + myOrigBuddyListAsXML);

				logger.info("BuddyList AsXML userId =  " + userId
						+ " : " + myOrigBuddyListAsXML);
				// getUbqFieldAsStringXML returns an empty string rather than null, so a blank XML
				// field leaves the short text form as it was. A failed conversion makes
				// convertBLSTXMLToBLSTText return null, and that null later leads to an
				// ERRORBUDDYLISTNOTFOUND file.
				if (myOrigBuddyListAsXML != null) {
					if (myOrigBuddyListAsXML.trim().length() > 0) {
						myOrigBuddyListAsText = convertBLSTXMLToBLSTText(myOrigBuddyListAsXML);
					}//end if
				} else {
					System.err.println("XML Buddy List is blank for: "
							+ userId);
				}//end if

				System.out.println("8193 Converted BL: "
						+ myOrigBuddyListAsText);
			}//end if

			//To Collect Group Stats
			if (get_isJustCollectGroupStats()) {
				// Stats mode returns before any file is written, so neither the counters nor the
				// output directories change for this document.
				if (myOrigBuddyListAsText != null) {
					collectGroupStatsForUser(myOrigBuddyListAsText);
				}//end if
				// The returned marker text takes the place of an email address, so a caller in
				// stats mode gets no address back.
				return "just collecting stats";
			}//end block
			//If set, export these to disk 
			if (get_isExportBuddyListToText() && myOrigBuddyListAsText != null) {
				// The raw text is written before conversion, so the text file exists even for
				// lists that later fail to convert.
				_writeFilesToDisk.exportToFileTXT(userId,
						myOrigBuddyListAsText);
			}//end if
			try {
				if (myOrigBuddyListAsText != null) {
					if (myOrigBuddyListAsText.trim().length() > 0) {
						// The returned string is a complete XML document. Its requestStatus token
						// decides which branch below runs, and SUCCESS documents fall through to
						// the final else.
						newBuddyListXML = convertTextBuddylistToXML(
								userId, myOrigBuddyListAsText);

						if (newBuddyListXML == null) {
							// A null result is written and counted the same way as an unreadable
							// list: header/no-email directory, null-header counter.
							loggerNullHeader.info(userId);
							_writeFilesToDisk
									.exportToFileXMLNoHeaders(
											userId,
											get_mySametimeDatabase()
													.getAppSettings()
													.getPathHeadernoEmailDirectory(),
											newBuddyListXML);
							logger.error("SametimePersonContactParser.retrieveBLDocAsXML convertBuddylistToXML is null "
									+ userId);
							get_mySametimeDatabase()
									.setNullHeaderCounter(
											get_mySametimeDatabase()
													.getNullHeaderCounter() + 1);

							logger.info("No Buddy list Counter: "
									+ get_mySametimeDatabase()
											.getNullHeaderCounter());
						} else {
							// The status token is searched for anywhere in the returned XML. Each
							// kind goes to its own directory. ERRORBUDDYLISTNOTFOUND and a plain
							// ERROR raise the null-header counter, and the other three raise the
							// no-email counter.
							if (newBuddyListXML
									.contains("ERRORBUDDYLISTNOTFOUND")
									|| newBuddyListXML.contains("<requestStatus>ERROR</requestStatus>")) {
								loggerNullHeader.info(userId);
								_writeFilesToDisk
										.exportToFileXMLNoHeaders(
												userId,
												get_mySametimeDatabase()
														.getAppSettings()
														.getPathHeadernoEmailDirectory(),
												newBuddyListXML);
								get_mySametimeDatabase()
										.setNullHeaderCounter(
												get_mySametimeDatabase()
														.getNullHeaderCounter() + 1);

								logger.info("No Buddy list Counter: "
										+ get_mySametimeDatabase()
												.getNullHeaderCounter());

							} else if (newBuddyListXML
									.contains("ERRORNOGROUPS")) {
								// An empty buddy list is written to the no-email directory and
								// raises the no-email counter, even though the owner's email was
								// found.
								loggerFail.info("NOGROUPS: " + userId);

								_writeFilesToDisk
										.exportToFileXMLNoHeaders(
												userId,
												get_mySametimeDatabase()
														.getAppSettings()
														.getPathNoEmailDirectory(),
												newBuddyListXML);
								get_mySametimeDatabase().setNoEmailCounter(
										get_mySametimeDatabase()
												.getNoEmailCounter() + 1);

								logger.info("No Email Counter:  "
										+ get_mySametimeDatabase()
												.getNoEmailCounter());
							} else if (newBuddyListXML
									.contains("ERRORNOPRIVATEGROUPS")) {
								loggerFail.info("NOPRIVATEGROUPS: " + userId);
								// Lists without any group kind land in their own no-private-group
								// directory, but they still raise the no-email counter.
								_writeFilesToDisk
										.exportToFileXMLNoHeaders(
												userId,
												get_mySametimeDatabase()
														.getAppSettings()
														.getPathNoPrivateGroupDirectory(),
												newBuddyListXML);
								get_mySametimeDatabase().setNoEmailCounter(
										get_mySametimeDatabase()
												.getNoEmailCounter() + 1);

								logger.info("No Email Counter:  "
										+ get_mySametimeDatabase()
												.getNoEmailCounter());
							} else if (newBuddyListXML
									.contains("ERROREMAILNOTFOUND")) {
								loggerNoEmail.info(userId);
								_writeFilesToDisk
										.exportToFileXMLNoHeaders(
												userId,
												get_mySametimeDatabase()
														.getAppSettings()
														.getPathNoEmailDirectory(),
												newBuddyListXML);
								get_mySametimeDatabase().setNoEmailCounter(
										get_mySametimeDatabase()
												.getNoEmailCounter() + 1);

								logger.info("No Email Counter:  "
										+ get_mySametimeDatabase()
												.getNoEmailCounter());
							} else {

								loggerSuccess.info(userId);
								// The owner's email is looked up again here. The conversion has
								// already resolved it, so this call is normally answered from the
								// cache and comes back lowercased.
								userEmail = lookupEmail(userId);
								if (get_mySametimeDatabase().getAppSettings()
										.getConfigurationProperties()
										.isEnableFileEncoding()) {
									// With encoding on, the file name is the Base64 form of the
									// email's bytes in the platform default charset. The tracker
									// keeps each email and encoded-name pair so that file names
									// can be traced back to their owners.
									String encodeduserEmail = Base64Encoder
											.encode(userEmail.getBytes());
									_writeFilesToDisk
											.exportToFileXML(
													encodeduserEmail,
													newBuddyListXML);
									_statTracking.setEncodedEmail(userEmail,
											encodeduserEmail);
									logger.info("SametimePersonContactParser.retrieveBLDocAsXML Use Base64Encoder true =  "
											+ encodeduserEmail
											+ " : "
											+ userId);
								} else {
									_writeFilesToDisk.exportToFileXML(userId,
											newBuddyListXML);
									logger.info("SametimePersonContactParser.retrieveBLDocAsXML Use Base64Encoder false =  "
											+ userId);
								}//end if  
								
								
								// extractEmailID is given the same name used for the XML file: the
								// encoded email when encoding is on, the Sametime user id when it
								// is off.
								if ((get_mySametimeDatabase().getAppSettings().getConfigurationProperties().isExportToText())) {
									if (get_mySametimeDatabase().getAppSettings().getConfigurationProperties().isEnableFileEncoding()) {
										String encodeduserEmail = Base64Encoder.encode(userEmail.getBytes());
										_writeFilesToDisk.extractEmailID(encodeduserEmail);
										_statTracking.setEncodedEmail(userEmail, encodeduserEmail);
									} else {
										_writeFilesToDisk.extractEmailID(userId);
									} //end if
								} //end if 
								
						
								logger.info("SametimePersonContactParser.retrieveBLDocAsXML XML =  "
										+ newBuddyListXML);
							}//end if
							
							// Elapsed time is in whole seconds by integer division, so a 2,900 ms
							// conversion logs 2. This is logged for every non-null result, error
							// tokens included.
							Date endTime = new Date();
							long waitingtime = (endTime.getTime() - startDate
									.getTime()) / 1000;
							logger.info("Process Start Time: " + startDate
									+ " : End Time: " + endTime + " : Difference(Sec.): "
									+ waitingtime);
						}//end if

					} else {
						// Reached when the text form is blank after trimming. The document is
						// written and counted like a missing list, but its id is logged only to
						// the fail logger, not the null-header logger.
						logger.error("SametimePersonContactParser.retrieveBLDocAsXML retrieved  user's contact list from the byte array is null for "
								+ userId);

						loggerFail.info("NO 0,8913 FIELD: " + userId);
						_writeFilesToDisk
								.exportToFileXMLNoHeaders(
										userId,
										get_mySametimeDatabase()
												.getAppSettings()
												.getPathHeadernoEmailDirectory(),
										"<?xml version=\"1.0\" encoding=\"UTF-8\"?><xmlBuddyList><requestStatus>ERRORBUDDYLISTNOTFOUND</requestStatus></xmlBuddyList>");

						get_mySametimeDatabase().setNullHeaderCounter(
								get_mySametimeDatabase()
										.getNullHeaderCounter() + 1);

					}//end if
				} else {
					// Reached when the text form is null, as happens after converting the XML form
					// fails.
					logger.error("SametimePersonContactParser.retrieveBLDocAsXML retrieved  user's contact list from the byte array is null for "
							+ userId);

					loggerFail.info("NO 0,8913 FIELD: " + userId);
					_writeFilesToDisk
							.exportToFileXMLNoHeaders(
									userId,
									get_mySametimeDatabase()
											.getAppSettings()
											.getPathHeadernoEmailDirectory(),
									"<?xml version=\"1.0\" encoding=\"UTF-8\"?><xmlBuddyList><requestStatus>ERRORBUDDYLISTNOTFOUND</requestStatus></xmlBuddyList>");
					get_mySametimeDatabase().setNullHeaderCounter(
							get_mySametimeDatabase().getNullHeaderCounter() + 1);

				}//end if
			} catch (Exception e) {
				e.printStackTrace();
				logger.error("Exception SametimePersonContactParser.retrieveBLDocAsXML convertBuddylistToXML is null "
						+ userId, e);
			}//end try-catch
		} catch (NotesException e) {
			e.printStackTrace();
			logger.error(
					"Exception SametimePersonContactParser.retrieveBLDocAsXML  ",
					e);
		}//end try-catch

		return userEmail;

	}//exportStorageDoc End ..............................................................

	//collectGroupStatsForUser() method Start ..........................................................
	public boolean collectGroupStatsForUser(String buddyList) {
		// Records group names for one user without building any XML: private groups by display
		// name, public groups by BL id. It returns false for a list that can't be parsed, an empty
		// list, or a failure partway through, in which case the groups before the failure are
		// already recorded.
		BL blSource = _BLService.stringToBuddyList(buddyList);
		if (blSource == null) {
			logger.info("SametimePersonContactParser.convertBuddylistToXML Buddylist is null");
			return false;
		}//end if

		Vector<BLGroup> groups = blSource.getblGroups();
		int iGroupsCnt = groups.size();
		if (iGroupsCnt == 0) {
			logger.info("SametimePersonContactParser.convertBuddylistToXML Buddylist has zero groups");
			return false;
		}//end if
		try {
			for (int i = 0; i < iGroupsCnt; i++) {
				BLGroup sourceGroup = groups.elementAt(i);
				if (sourceGroup instanceof PrivateGroup) {
					String privateGroupName = sourceGroup.getName();
					trackPrivateGroupName(privateGroupName);

				} else {
					String publicGroupName = sourceGroup.getBLId();
					trackPublicGroup(publicGroupName);
				}//end if
			}//end for
			return true;
		} catch (Exception ex) {
			logger.info(
					"SametimePersonContactParser.convertBuddylistToXML Buddylist has zero private groups",
					ex);
			return false;
		}//end try
	}//collectGroupStatsForUser() method End................................................................................


	public synchronized String buildContactListXML(
			String userId, String buddyListAsText) {

		// Builds a contact list through ITContactListXML: the header, then the owner's name, id
		// and email, then one Group element for each private group, via enumeratePrivateGroup.
		// Public groups are left out of this output, and no check is made on the owner's email.
		// Like convertTextBuddylistToXML, this method is synchronized on the instance.
		boolean bProcessStatus = false;
		boolean arePrivateGroups = false;
		String strProcessMessage = new String();

		logger.info("SametimePersonContactParser.buildContactListXML");
		ITContactListXML myContactListXML = new ITContactListXML();
		myContactListXML.buildHeader();
		System.out.println("XML is now "
				+ myContactListXML.getStringBuffer().toString());
		try {

			// The name lookups return a failure text instead of throwing, so the name may contain
			// that text. The catch covers failures in the email lookup and in the header builder.
			String name = lookupFirstName(userId) + " "
					+ lookupLastName(userId);
			String emailAddress = lookupEmail(userId);
			myContactListXML.addUserHeaderInfo(name, userId,
					emailAddress);

		} catch (Exception e) {
			logger.error("Exception ", e);
		}//end try-catch

		// Parsing comes after the owner lookups, so those lookups and their cache entries happen
		// even for a list that can't be parsed.
		BL blSource = _BLService.stringToBuddyList(buddyListAsText);

		if (blSource == null) {
			bProcessStatus = false;
			logger.info("SametimePersonContactParser.convertBuddylistToXML Buddylist is null");
			strProcessMessage = myContactListXML.returnErrorNotFound();
			return strProcessMessage;
		}//end if

		Vector<BLGroup> groups = blSource.getblGroups();
		int iGroupsCnt = groups.size();
		if (iGroupsCnt == 0) {
			bProcessStatus = false;
			logger.info("SametimePersonContactParser.convertBuddylistToXML Buddylist has zero groups");
			strProcessMessage = myContactListXML.returnErrorNoGroups();
			return strProcessMessage;
		}//end if

		// countGroups also records each public group's display name in the statistics. It returns
		// false when there is no private group or when scanning fails.
		if (!countGroups(groups)) {
			logger.info("SametimePersonContactParser.convertBuddylistToXML Buddylist has zero private groups");
			strProcessMessage = myContactListXML.returnNoPrivateGroups();
		}//end if

		myContactListXML.insertRawTag("<BuddylistGroups>");

		// now enumerate the private groups
		try {
			// An exception from any group discards the partly built output and returns a plain
			// ERROR document instead.
			for (int i = 0; i < iGroupsCnt; i++) {
				BLGroup sourceGroup = groups.elementAt(i);
				if (sourceGroup instanceof PrivateGroup) {
					enumeratePrivateGroup(sourceGroup, myContactListXML);

				}//end if
			}//end for
		} catch (Exception ex) {
			bProcessStatus = false;
			logger.error("EXCEPTION: SametimePersonContactParser.convertBuddylistToXML ",
							ex);
			strProcessMessage = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xmlBuddyList><requestStatus>ERROR</requestStatus></xmlBuddyList>";
			return strProcessMessage;
		}//end try-catch
		myContactListXML.insertRawTag("</BuddylistGroups>");
		myContactListXML.insertRawTag("</xmlBuddyList>");
		bProcessStatus = false;
		strProcessMessage = myContactListXML.getStringBuffer()
				.toString();

		System.out.println("XML on exit is " + strProcessMessage);

		logger.info("SametimePersonContactParser.convertBuddylistToXML exiting ");
		return strProcessMessage;
	}//end buildContactListXML method

	//enumeratePrivateGroup() method Start ..................................................................................
	public boolean enumeratePrivateGroup(BLGroup sourceGroup,
			ITContactListXML myContactListXML) {
		// Writes one Group element: the group name, then one User element for each member.
		// External members, whose id starts with "@E ", get a fixed placeholder instead of an
		// email. Internal members are resolved through lookupEmail, which can pass null or "email
		// not found" to the builder, and no member is skipped. Exceptions aren't caught here, so
		// they reach the catch in buildContactListXML.
		myContactListXML.getStringBuffer();
		myContactListXML.insertRawTag("<Group>");

		PrivateGroup pg = (PrivateGroup) sourceGroup;
		String groupName = pg.getName();
		myContactListXML.insertPrivateGroup(groupName);
		myContactListXML.insertRawTag("<GroupUsers>");
		// get a list of users in this group
		Vector users = pg.getUsersInGroup();
		// iterate through the users in this group
		int usersCnt = users.size();
		if (usersCnt > 0) {
			for  (int indexUser = 0; indexUser < usersCnt; indexUser++) {
				myContactListXML.insertRawTag("<User>");
				BLUser user = (BLUser) users.elementAt(indexUser);
				// The id is read from the member's STId, whereas convertTextBuddylistToXML tests
				// the BL id for the external marker.
				String userID = user.getId().getId();
				//determine if this is an external user
				if (userID.startsWith("@E ")) {
					myContactListXML.insertExternalUser(userID,
							"No email for external");
				} else {
					String emailAddress = lookupEmail(userID);
					myContactListXML.insertInternalUser(userID,
							emailAddress);
					if (_mySametimeDatabase.getAppSettings()
							.getConfigurationProperties()
							.isSearchUserInNamesDb()) {
						// Only when the settings ask for it, a member whose first Names match has
						// no internetaddress is recorded as missing from the Names database.
						if (!isUserExistInNamesDb(userID)) {
							get_statTracking()
									.trackMissingUsersRecordInNamesDB(
											userID);
						}//end if
					}//end if
				}//end if

				myContactListXML.insertRawTag("</User>");

			}//end for
		}//end if
		myContactListXML.insertRawTag("</GroupUsers>");
		myContactListXML.insertRawTag("</Group>");
		return true;
	}//enumeratePrivateGroup() method End 

	public synchronized String convertTextBuddylistToXML(String userId,
			String buddylist) {

		// Builds the output XML by hand in a StringBuffer and returns either that document with
		// status SUCCESS or a short document holding only an error status. The checks run in this
		// order: owner email (ERROREMAILNOTFOUND), parsing (ERRORBUDDYLISTNOTFOUND), group count
		// (ERRORNOGROUPS), group scan (ERRORNOPRIVATEGROUPS), and finally any failure while
		// writing groups (ERROR). exportStorageDoc depends on these exact tokens to choose a
		// directory and a counter.
		boolean bProcessStatus = false;
		String strProcessMessage = new String();
		String _STUserName = new String();
		String _STUserEmailAddress = new String();
		int intRequestID = 0;
		String _emailAdress = new String();
		logger.info("SametimePersonContactParser.convertBuddylistToXML");
		// The SUCCESS status is written first and stays in the buffer. Early exits return a new
		// error document rather than editing this buffer.
		StringBuffer xmlBuffer = new StringBuffer(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		xmlBuffer.append("<xmlBuddyList>");
		xmlBuffer.append("<requestStatus>SUCCESS</requestStatus>");
		try {

			// An exception anywhere in this block is only logged, and the method goes on to
			// parsing with whatever header parts were already appended.
			String name = lookupFirstName(userId) + " "
					+ lookupLastName(userId);
			if (name != null) {
				xmlBuffer.append("<Name>" + escapeCharacters(name) + "</Name>");
			} else {
				xmlBuffer.append("<Name>" + escapeCharacters(userId) + "</Name>");
			}//end if

			//Check to see if owner has email address
			_emailAdress = lookupEmail(userId);
			
			// Three checks cover a null result from the first lookup of a name, the cached "email
			// not found" marker returned on later lookups, and a blank address. Each returns the
			// same ERROREMAILNOTFOUND document.
			if (_emailAdress == null) {
				bProcessStatus = false;
				logger.info("SametimePersonContactParser.convertBuddylistToXML Buddylist owner has no email address");
				strProcessMessage = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xmlBuddyList><requestStatus>ERROREMAILNOTFOUND</requestStatus></xmlBuddyList>";
				return strProcessMessage;
			}//end if

			if (_emailAdress.equalsIgnoreCase("email not found")) {
				bProcessStatus = false;
				logger.info("SametimePersonContactParser.convertBuddylistToXML Buddylist owner has no email address");
				strProcessMessage = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xmlBuddyList><requestStatus>ERROREMAILNOTFOUND</requestStatus></xmlBuddyList>";
				return strProcessMessage;
			}//end if
			if (_emailAdress.trim().length() == 0) {
				bProcessStatus = false;
				logger.info("SametimePersonContactParser.convertBuddylistToXML Buddylist owner has no email address");
				strProcessMessage = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xmlBuddyList><requestStatus>ERROREMAILNOTFOUND</requestStatus></xmlBuddyList>";
				return strProcessMessage;
			}//end if

			xmlBuffer.append("<UserEmailAddress>"
					+ escapeCharacters(_emailAdress)
					+ "</UserEmailAddress>");

			xmlBuffer.append("<STUserID>" + escapeCharacters(userId)
					+ "</STUserID>");
			// The export date is written as a two-digit month, a two-digit day and a four-digit
			// year, joined by hyphens, in the local time zone.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"MM-dd-yyyy");
			xmlBuffer.append("<DateExported>"
					+ simpleDateFormat.format(new Date())
					+ "</DateExported>");

		} catch (Exception e) {
			logger.error("Exception ", e);
		}//end try-catch

		BL blSource = null;
		// A null or blank list skips parsing and leaves blSource null, and a parse exception is
		// swallowed with the same effect. Both cases produce ERRORBUDDYLISTNOTFOUND. The opening
		// BuddylistGroups tag is appended only for a non-blank list, and it is dropped whenever an
		// error document is returned.
		if (buddylist != null) {
			if (buddylist.trim().length()>0) {
				try {
					blSource = _BLService.stringToBuddyList(buddylist);
				} catch (Exception e) {
					
				}//end try-catch
				appendTag(xmlBuffer, "<BuddylistGroups>");
			}//end if
		}//end if

		if (blSource == null) {
			bProcessStatus = false;
			logger.info("SametimePersonContactParser.convertBuddylistToXML Buddylist is null");
			strProcessMessage = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xmlBuddyList><requestStatus>ERRORBUDDYLISTNOTFOUND</requestStatus></xmlBuddyList>";
			return strProcessMessage;
		}//end if


		Vector<BLGroup> groups = blSource.getblGroups();
		int iGroupsCnt = groups.size();
		// A parsed list with no groups returns ERRORNOGROUPS, and nothing from it is recorded in
		// the group statistics.
		if (iGroupsCnt == 0) {
			bProcessStatus = false;
			logger.info("SametimePersonContactParser.convertBuddylistToXML Buddylist has zero groups");
			strProcessMessage = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xmlBuddyList><requestStatus>ERRORNOGROUPS</requestStatus></xmlBuddyList>";
			return strProcessMessage;
		}//end if

		// The first pass only records names and notes which group kinds occur: private groups by
		// display name, public groups by BL id. Any exception during this pass returns
		// ERRORNOPRIVATEGROUPS, even when private groups exist.
		boolean arePrivateGroups = false;
		boolean arePublicGroups = false;
		try {
			for (int i = 0; i < iGroupsCnt; i++) {
				BLGroup sourceGroup = groups.elementAt(i);
				if (sourceGroup instanceof PrivateGroup) {
					arePrivateGroups = true;
					String privateGroupName = sourceGroup.getName();
					trackPrivateGroupName(privateGroupName);

				} else {
					String publicGroupName = sourceGroup.getBLId();
					trackPublicGroup(publicGroupName);
					arePublicGroups = true;
				}//end if
			}//end for
		} catch (Exception ex) {
			bProcessStatus = false;
			logger.info(
					"SametimePersonContactParser.convertBuddylistToXML Buddylist has zero private groups",
					ex);
			strProcessMessage = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xmlBuddyList><requestStatus>ERRORNOPRIVATEGROUPS</requestStatus></xmlBuddyList>";
			return strProcessMessage;
		}//end try

		if ((!arePrivateGroups) && (!arePublicGroups)) {
			bProcessStatus = false;
			logger.info("SametimePersonContactParser.convertBuddylistToXML Buddylist has 0 private groups");
			strProcessMessage = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xmlBuddyList><requestStatus>ERRORNOPRIVATEGROUPS</requestStatus></xmlBuddyList>";
			return strProcessMessage;
		}//end if

		// now enumerate the private and public groups
		try {
			// userCount counts every User element written, including repeats of one id across
			// groups, while usersCount keys distinct ids. For example, an id that appears in two
			// groups gives a userCount of 2 and a map size of 1.
			int userCount = 0;
			HashMap<String, String> usersCount = new HashMap<String, String>();

			for (int i = 0; i < iGroupsCnt; i++) {
				BLGroup sourceGroup = groups.elementAt(i);
				if (sourceGroup instanceof PrivateGroup) {
					appendTag(xmlBuffer, "<Group>");
					PrivateGroup pg = (PrivateGroup) sourceGroup;
					appendTag(xmlBuffer, "<GroupName>");

System.out.println("PrivateGroup: " + pg.getName() + " : " +  pg.getBLId());
					
					appendTag(xmlBuffer,
							escapeCharacters(pg.getName()));

					appendTag(xmlBuffer, "</GroupName>");
					appendTag(xmlBuffer, "<GroupUsers>");
					// get a collection of users for this group

					Vector users = pg.getUsersInGroup();
					// for each user in this group add an entry to the data structure
					int usersCnt = users.size();
					if (usersCnt > 0) {

						for (int indexUser = 0; indexUser < usersCnt; indexUser++) {

							BLUser user = (BLUser) users.elementAt(indexUser);
							String emailAdress = null;
							// A member is external when its trimmed BL id starts with "@E " and
							// contains no angle brackets. The whole trimmed id then serves as its
							// address for the filter below. An external id containing "<" or ">"
							// gets a null address and is left out of the output.
							if (user.getBLId().trim().startsWith("@E ")) {

								if ((!user.getBLId().trim().contains("<"))
										&& (!user.getBLId().trim().contains(">"))) {
									emailAdress = user.getBLId().trim();

								} else {
									logger.info("Invalid external user ID, skip: " + user.getBLId());
									emailAdress = null;
								}//end if
							} else {
								// Internal members are resolved by their STId, so a null result or
								// the "email not found" marker from lookupEmail causes the member
								// to be skipped below.
								emailAdress = lookupEmail(user.getId()
										.getId());							
							}//end if

							// Track missing user records in Names.nsf
							if (_mySametimeDatabase.getAppSettings()
									.getConfigurationProperties()
									.isSearchUserInNamesDb()) {
								if (!isUserExistInNamesDb(user.getId()
										.getId())) {
									get_statTracking()
											.trackMissingUsersRecordInNamesDB(
													user.getId().getId());
									 
								}//end if
							}//end if

						// A member is written only when its address is non-null, non-blank and not
						// the "email not found" marker. The Names check above has already run,
						// even for members skipped here.
						if (emailAdress!=null) {
							if (emailAdress.trim().length()>0) {
									loggerPlus.info("Start usersCount: " + emailAdress);	
									if (!emailAdress.equalsIgnoreCase("email not found")) {
										appendTag(xmlBuffer, "<User>");
										appendTag(xmlBuffer, "<UserType>");
										// external user
										if (user.getBLId().startsWith("@E ")) {
											appendTag(xmlBuffer, "EXTERNAL");
											appendTag(xmlBuffer, "</UserType>");
											// The email element holds the text after the "@E "
											// marker, so "@E abc" gives "abc".
											extractEmailAddress(xmlBuffer,
													user.getBLId());
											appendUserSTUserID(xmlBuffer, user.getId()
													.getId());
											userCount++;
											if (usersCount.containsKey(user.getId()
													.getId())) {
												loggerPlus.error("User already exist : "
														+ user.getId().getId() + " : " + _emailAdress);
											}  else {
												loggerPlus.info("Add User :  "
														+ user.getId().getId() + " : " + _emailAdress);
											}//end if
											usersCount.put(user.getId()
													.getId(), user.getId()
													.getId());
											// The tracker receives the owner's address, not the
											// member's, once for each member written.
											_statTracking.trackStidUsers(_emailAdress);			
										} else { 
											// not an external user, an "internal" user
											appendTag(xmlBuffer, "INTERNAL");
											appendTag(xmlBuffer, "</UserType>");
											// lookupEmail is called again for the element. The
											// earlier call cached the result, so this one is
											// answered from the cache and is lowercased.
											appendEmailAddress(xmlBuffer, lookupEmail(user
												.getId().getId()));
											appendUserSTUserID(xmlBuffer, user.getId()
													.getId());
											userCount++;
											if (usersCount.containsKey(user.getId()
													.getId())) {
											loggerPlus.error("User already exist : "
														+ user.getId().getId() + " : " + _emailAdress);
											}//end if
											usersCount.put(user.getId()
													.getId(), user.getId()
													.getId());
											_statTracking.trackStidUsers(_emailAdress);			
										}//end if
										appendTag(xmlBuffer, "</User>");										
										
							}//end if
						}//end if
					}
					}//end for
					}//end if
					appendTag(xmlBuffer, "</GroupUsers>");
					appendTag(xmlBuffer, "</Group>");
				} else {
					//Enumerate public group
					appendTag(xmlBuffer, "<Group>");
					appendTag(xmlBuffer, "<GroupType>");
					appendTag(xmlBuffer, "Public");
					appendTag(xmlBuffer, "</GroupType>");

					appendTag(xmlBuffer, "<GroupName>");
					PublicGroup pubGroup = (PublicGroup) sourceGroup;

					String groupID = pubGroup.getBLId();
					String grpEmailId = null;
					try {
						// The group email is looked up by display name in the Names group
						// documents. The BL id is written instead when that lookup gives null or
						// an empty string, or throws.
						grpEmailId = lookupGroupEmailByNamesDB(pubGroup.getName());
						System.out.println("Group Email Id : " + grpEmailId);
						if (grpEmailId == null) {
							appendTag(xmlBuffer, escapeCharacters(groupID));
						} else {
							if (grpEmailId.length() <= 0) {
								appendTag(xmlBuffer,
										escapeCharacters(groupID));
							} else {
								appendTag(xmlBuffer,
										escapeCharacters(grpEmailId));
							}//end if
						}//end if
					} catch (Exception e) {
						appendTag(xmlBuffer, escapeCharacters(groupID));
						e.printStackTrace();
					}//end try-catch
					
					appendTag(xmlBuffer, "</GroupName>");
					appendTag(xmlBuffer, "</Group>");
				}//end if
			}//end for
			// The first count includes repeated ids, and the map size counts each id once.
			System.out.println("Buddy Count: " + _emailAdress  + " : " + userCount + " : " + usersCount.size() );			
			// Recorded for every successful list: the escaped owner id, the owner's email and the
			// total number of members written.
			_statTracking.trackUserContactList(escapeCharacters(userId),_emailAdress,userCount);
				
			try {
				loggerPlus.info("Buddy Count: " + _emailAdress  + " : " + userCount + " : " + usersCount.size() );
				// At 250 or more distinct ids, the whole map is logged and emptied through its
				// iterator, and the owner is recorded with its total count. Removing through the
				// iterator is what allows entries to be deleted during the walk. Failures here are
				// only logged and don't change the returned document.
				if (usersCount.size()>= 250) {
					Iterator it = usersCount.entrySet().iterator();
					loggerPlus.info("..........................................");
			        while (it.hasNext()) {
			            Map.Entry pairs = (Map.Entry)it.next();
			            System.out.println(pairs.getKey() + " = " + pairs.getValue());
						loggerPlus.info(pairs.getKey() + " = " + pairs.getValue());
			            it.remove(); // avoids a ConcurrentModificationException
			        }//end while
					loggerPlus.info("..........................................");
					_statTracking.track250Users(_emailAdress,userCount);
					loggerPlus.info(_emailAdress + " : " + userCount);
				}//end if
			} catch (Exception e) {
				loggerPlus.error("Exception :", e);
			}//end try-catch
			
		} catch (Exception ex) {
			// Any exception while writing groups replaces the whole result with a requestStatus
			// ERROR document, which exportStorageDoc routes like a list that can't be read.
			bProcessStatus = false;
			logger.error("EXCEPTION: SametimePersonContactParser.convertBuddylistToXML ",
							ex);
			strProcessMessage = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xmlBuddyList><requestStatus>ERROR</requestStatus></xmlBuddyList>";
			return strProcessMessage;
		}//end try-catch

		// The closing tags come last, after every group has been written. The buffer is then
		// returned as the SUCCESS document.
		appendTag(xmlBuffer, "</BuddylistGroups>");
		appendTag(xmlBuffer, "</xmlBuddyList>");
		bProcessStatus = false;
		strProcessMessage = xmlBuffer.toString();
		logger
				.info("SametimePersonContactParser.convertBuddylistToXML exiting ");
		return strProcessMessage;

	}//end convertTextBuddylistToXML method()

	/**
	 * Returns true only when the first person document whose lowercased FullName contains the
	 * lowercased name has a non-empty internetaddress. A closed database, no match or a
	 * NotesException all give false. Because the search matches by containment, a short name can
	 * match another person's record first.
	 */
	private boolean isUserExistInNamesDb(String userName) {

		try {
			Database db = get_mySametimeDatabase().get_namesDB();

			if (!db.isOpen()) {
				return false;
			} else {
				DocumentCollection results =null;
				results = db.search("@contains(@LowerCase(FullName); \""
						+ escapeFormulaString(userName.toLowerCase().trim()) + "\")");
				if (results!=null) {
					if (results.getCount() > 0) {
						String strEmailAddress = results.getFirstDocument().getItemValueString("internetaddress");
						results.recycle();
						if (strEmailAddress==null) {
							return false;							
						} else { 
							if (strEmailAddress.length()<=0) {
								return false;
							} else {
								return true;
							}//end if
						}//end if
					} else {
						results.recycle();
						return false;
					}//end if
				} else {
					return false;
				}//end if
					

			}//end if
		} catch (NotesException e) {
			logger.error("NotesException isUserExistInNamesDb ", e);
			return false;
		}//end try-catch

	}//isUserExist End 

	//Method: appendTag Start ....................................................................
	public void appendTag(StringBuffer xmlBuffer, String tag) {

		// Appends the text without escaping, so callers escape values themselves with
		// escapeCharacters. On an error the text is dropped and the error logged.
		try {
			xmlBuffer.append(tag);
		} catch (Exception ex) {
			logger.error("SametimePersonContactParser.appendTag ", ex);
		}//end try-catch
	}//Method: appendTag End ................................................................

	// This is the method that displays a persons given name (and Email Address)
	// Steps used here
	// 1. First look up in the cache
	//		1.A Success, display email address and return
	//		1.B Not found
	// 2. Look up using Names.nsf or an evaluated formula
	//		2.A If not found, add an entry into the cache with a string "not found"
	//		2.B Update the cache
	//		2.C Update stats
	// 3. Return the email address

	public ITCache getCacheUsers() {
		// Returns the shared cache object itself, so entries a caller adds or changes affect later
		// lookups made here.
		return this._cacheUsers;
	}//end method

	public String lookupEmail(String userName) {
		// The first failed lookup of a name returns null. Later calls find the cached marker and
		// return "email not found", so callers check for both. Every non-null result, the marker
		// included, is lowercased and counted in the email statistics on each call, so repeated
		// lookups of one name are counted repeatedly.
		System.out.println("lookupEmail . . . : " + userName) ;
		String emailAddress = null;
		emailAddress = this._cacheUsers.lookupInCache(userName);

		if (emailAddress == null) {
			if (get_isUseNamesDB()) {
				emailAddress = 
					lookupEmailByNamesDB(userName);
			} else {
				emailAddress = 
					lookupEmailByEval(userName);
			}//end if	
			if (emailAddress == null) {
				// update the cache
				this._cacheUsers.addToCache(userName, "email not found");
			} else {
				// update the cache
				this._cacheUsers.addToCache(userName, emailAddress);
			}//end if
		} else {
		
			System.out.println("lookup email Address  7");
			
			// Found it, see if this is a good time to report
			// to the log
			long flag = (this._cacheUsers.getCountSuccessfulFinds()) % 100;
			if (flag == 0) {
				this.logger
						.info("lookupEmail - cache success hits is now "
								+ this._cacheUsers.getCountSuccessfulFinds());
			}//end if
		}


		System.out.println("lookup email Address   8");
		if (emailAddress!= null) {
			//Add this one to the list of mail addresses we've seen
			System.out.println("lookup email Address   9");
			emailAddress = emailAddress.toLowerCase();
			trackEmailAddress(emailAddress);			
		}//end if
System.out.println("emailAddress.........." + emailAddress);
		return emailAddress;
	}//lookupEmail() method END ....................................................


	// This method looks up the email address of a person document in Names.nsf
	public String lookupEmailByNamesDB(String userName) {
		// Searches person documents whose lowercased FullName contains the lowercased name, and
		// reads only the first match. internetaddress is used, falling back to MailAddress when it
		// is null or empty. A missing record is tracked separately from a missing address. Any
		// exception returns null, as a missing address does.
		String strEmailAddress = null;
		
		try {

			Database db = get_mySametimeDatabase().get_namesDB();

			if (db.isOpen()) {
				logger.info("LookUp Name  " + userName);
				DocumentCollection results = null;
				// With convertText on, commas become slashes before the search, so "a,b" is
				// searched as "a/b". The escaping keeps quotes and backslashes in the name inside
				// the formula literal.
				if (get_mySametimeDatabase().getAppSettings().getConfigurationProperties()
						.isConvertText()) {
					results = db.search("@contains(@LowerCase(FullName); \""
							+ escapeFormulaString(userName.toLowerCase().trim().replaceAll(",",
									"/"))
							+ "\")");
				} else {
					results = db.search("@contains(@LowerCase(FullName); \""
							+ escapeFormulaString(userName.toLowerCase().trim())	+ "\")");
				}//end if

				if (results != null && results.getCount() > 0) {
					strEmailAddress = results.getFirstDocument()
							.getItemValueString("internetaddress");
					try {
						if (strEmailAddress == null) {
							strEmailAddress = results.getFirstDocument()
									.getItemValueString("MailAddress");
						} else {
							if (strEmailAddress.length() <= 0) {
								strEmailAddress = results
										.getFirstDocument()
										.getItemValueString(
												"MailAddress");
							}//end if
						}//end if
					} catch (Exception e) {
						// A failure while reading MailAddress leaves an empty string, which is
						// then counted as no address.
						strEmailAddress = "";
						e.printStackTrace();
					}//end try-catch
					results.recycle();
				} else {
					// we did not find the record, add to list of records we did not find
					_statTracking.trackNoPersonRecordInNamesDB(userName);
				}//end if
			} else {
				logger.error("Names.nsf Database Close");
			}//end if
			
			// A name with no matching record reaches here with null, so it is recorded both as
			// having no Names record and as having no address.
			if (strEmailAddress == null) {
				trackNoEmailAddress(userName);
			} else {
				if (strEmailAddress.length() < 1) {
					trackNoEmailAddress(userName);
				}// end if
			}//end if
			
			return strEmailAddress;

		} catch (Exception ex) {
			logger.error("SametimePersonContactParser.lookupEmailAddress Exception",
							ex);
			return null;
		}//end try-catch
	}//End : lookupEmailByNamesDB <BR> ........................................

	// This method looks up the email address using a group name Name.nsf look up such as "Human Resources Team"
	public String lookupGroupEmailByNamesDB(String userName) {
		// Follows the same steps as lookupEmailByNamesDB, but searches the lowercased ListName of
		// group documents. A group with no match is recorded in the same no-record and no-address
		// lists used for people. It reads the Names database whatever _isUseNamesDB is set to.
		String strEmailAddress = null;
		try {

			Database db = get_mySametimeDatabase().get_namesDB();

			if (db.isOpen()) {
				logger.info("LookUp Name  " + userName);
				DocumentCollection results = null;
				if (get_mySametimeDatabase().getAppSettings()
						.getConfigurationProperties().isConvertText()) {

					results = db.search("@contains(@LowerCase(ListName); \""
							+ escapeFormulaString(userName.toLowerCase().trim().replaceAll(",",
									"/")) + "\")");
				} else {
					results = db.search("@contains(@LowerCase(ListName); \""
							+ escapeFormulaString(userName.toLowerCase().trim()) + "\")");
				}//end if

				// Only the first matching group document is read, so a group name contained in
				// several list names takes the address of whichever match comes first.
				if (results != null && results.getCount() > 0) {
					strEmailAddress = results.getFirstDocument()
							.getItemValueString("internetaddress");
					try {
						if (strEmailAddress==null) {
							strEmailAddress = results.getFirstDocument()
									.getItemValueString("MailAddress");
						} else {
							if (strEmailAddress.length() <= 0) {
								strEmailAddress = results
										.getFirstDocument()
										.getItemValueString("MailAddress");
							}//end if
						}//end if
					} catch (Exception e) {
						strEmailAddress = "";
						logger.error("SametimePersonContactParser.lookupEmailAddress Exception", e);
					}//end try-catch
					results.recycle();
				} else {
					logger
							.info("No records in DocumentCollection for "
									+ userName);
					_statTracking.trackNoPersonRecordInNamesDB(userName);
				}//end if	
				
			} else {
				logger.info("Names.nsf Database Close");
			}//end if
				
			if (strEmailAddress == null) {
				trackNoEmailAddress(userName);
			} else {
				if (strEmailAddress.length() < 1) {
					trackNoEmailAddress(userName);						
				}// end if
			}//end if			
			return strEmailAddress;
			
		} catch (Exception ex) {
			logger.error("SametimePersonContactParser.lookupEmailAddress Exception",
							ex);
			return null;
		}//end try-catch
	}//lookupGroupEmailByNamesDB() method END ............................................

	// Escapes backslashes and quotes so a value can be placed inside a formula string literal
	private static String escapeFormulaString(String value) {
		// Backslashes are doubled before quotes are escaped, so the backslash added in front of a
		// quote isn't doubled again: a"b\c becomes a\"b\\c.
		if (value == null) {
			return null;
		}//end if
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}//end method

	// This method looks up the email address using the evaluate method
	public String lookupEmailByEval(String userName) {
		// Evaluates @NameLookup([NoUpdate]; "<name>"; "internetaddress"), with the name escaped so
		// a quote cannot end the literal. Only the first element of the result is used. An empty
		// result throws on elementAt(0), and the catch returns null.
		String strEmailAddress = null;
		try {

			logger.info("SametimeContactParser.lookupEmailByEval: " + userName);
			@SuppressWarnings("unchecked")
			Vector emailAddress = new Vector();
			StringBuffer formula = new StringBuffer();
			formula.append("@NameLookup([NoUpdate]; ");
			formula.append("\"");
			formula.append(escapeFormulaString(userName));
			formula.append("\"");
			formula.append(" ;\"internetaddress\")");
			// The formula is evaluated in the Domino session held by the database holder, with no
			// document as context.
			emailAddress = get_mySametimeDatabase().get_dominoSession()
					.evaluate(formula.toString());
			strEmailAddress = emailAddress.elementAt(0).toString();
			if (strEmailAddress == null) {
				trackNoEmailAddress(userName);
			} else {
				if (strEmailAddress.length() < 1) {
					trackNoEmailAddress(userName);						
				}// end if
			}//end if				
			return strEmailAddress;
		} catch (Exception ex) {
			logger.error("SametimePersonContactParser.lookupEmailAddress Exception",
							ex);
			return null;
		}//end try-catch
	}//lookupEmailByEval() method END .........................................

	/**
	 * Forwards the address to the tracker; the result is always true.
	 */
	public boolean trackEmailAddress(String emailAddress) {
		_statTracking.trackEmailAddress(emailAddress);
		return true;
	}//end method

	/**
	 * Forwards the user name to the tracker's no-email list; the result is always true.
	 */
	public boolean trackNoEmailAddress(String userName) {
		_statTracking.trackNoEmailFound(userName);
		return true;
	}//end method

	/**
	 * Writes the tracker's figures to the noemail logger between two divider lines; the result is
	 * always true.
	 */
	public boolean dumpAllStatsToLog() {
		loggerNoEmail.info("--------------------------------------------");
		loggerNoEmail.info("Now Exposing All Statistics Captured");	
		_statTracking.dumpAllStatsToLog(loggerNoEmail);
		loggerNoEmail.info("--------------------------------------------");
		return true;
	}//end method

	/**
	 * The tracker writes its CSV files under fullPath; this method reports true whatever happens
	 * there.
	 */
	public boolean writeStatsToCSV(String fullPath) {
		_statTracking.writeStatsToCSVFiles(fullPath);
		return true;
	}//end method

	public boolean countGroups(Vector groups) {

		// Returns true when at least one entry is a PrivateGroup, and records public groups by
		// display name along the way. Elements are cast to BLGroup, so an element of another type
		// throws and returns false, after the public groups before it have been recorded. Private
		// group names are read but not recorded.
		int iCountGroups = groups.size();
		boolean status = false;
		try {
			for (int i = 0; i < iCountGroups; i++) {
				BLGroup sourceGroup = (BLGroup) groups.elementAt(i);
				if (sourceGroup instanceof PrivateGroup) {
					status = true;
					sourceGroup.getName();
				} else {
					String publicGroupName = sourceGroup.getName();
					trackPublicGroup(publicGroupName);						
				}//end if
			}//end for
			return status;
		} catch (Exception ex) {
			logger.info(
					"SametimePersonContactParser.convertBuddylistToXML Buddylist has zero private groups",
					ex);
			return false;
		}//end try	
	}//end method  
	
	/**
	 * Forwards the name to the tracker's private group list; the result is always true.
	 */
	public boolean trackPrivateGroupName(String groupName) {
		_statTracking.trackPrivateGroupName(groupName);
		return true;
	}//end method

	/**
	 * Forwards the name to the tracker's public group list; callers pass a BL id or a display name
	 * depending on the method.
	 */
	public boolean trackPublicGroup(String groupName) {
		_statTracking.trackPublicGroupName(groupName);
		return true;
	}//end method

//lookupFirstName() method start .....................................................................
	public String lookupFirstName(String userName) {
		// Follows _isUseNamesDB: it reads the FirstName item of the first FullName match, or takes
		// the first result of @NameLookup. No match, or a closed or null database, gives an empty
		// string, and an exception gives a fixed failure text. For example, when both name lookups
		// throw, the owner's name becomes "Failed To Retrieve First Name Failed To Retrieve Last
		// Name".
		try {
			logger.info("SametimeContactListParser.lookupFirstName for: "
					+ userName);
			String strFirstName = new String();
			if (get_isUseNamesDB()) {

				Database db = get_mySametimeDatabase().get_namesDB();
				if (db!= null) {
					if (db.isOpen()) {
	
						DocumentCollection results = null;
						if (get_mySametimeDatabase().getAppSettings()
								.getConfigurationProperties().isConvertText()) {
							// With convertText on, commas become slashes before the search, as in
							// the email lookup, so the same record is found for the same name.
							results = db
									.search("@contains(@LowerCase(FullName); \""
											+ escapeFormulaString(userName.toLowerCase().trim().replaceAll(
													",", "/")) + "\")");
						} else {
							results = db
									.search("@contains(@LowerCase(FullName); \""
											+ escapeFormulaString(userName.toLowerCase().trim()) + "\")");
						}//end if
	
						if (results != null && results.getCount() > 0) {
							strFirstName = results.getFirstDocument()
									.getItemValueString("FirstName");
							results.recycle();
						} else {
							logger
								.error("No records in DocumentCollection for "
									+ userName);
						}//end if
					} else {
						logger
								.error("Names.nsf Database Close");
					}//end if
				} else {
					logger
							.error("Names.nsf Database is null");
				
				}//end if
			} else {
			
				@SuppressWarnings("unchecked")
				Vector firstName = new Vector();
				StringBuffer formula = new StringBuffer();
				formula.append("@NameLookup([NoUpdate]; ");
				formula.append("\"");
				formula.append(escapeFormulaString(userName));
				formula.append("\"");
				formula.append(" ;\"FirstName\")");
				firstName = get_mySametimeDatabase().get_dominoSession()
						.evaluate(formula.toString());
				logger.info("SametimeDatabase.lookupFirstNameexiting");
				// The cast needs the first element to be a String; an empty result or a non-string
				// element throws and produces the failure text.
				strFirstName = (String) firstName.elementAt(0);		
			
			}//end if
			
			
			return strFirstName;
		} catch (Exception ex) {
			logger.error("SametimePersonContactParser.lookupFirstName Exception",
							ex);
			return "Failed To Retrieve First Name";
		}//end try-catch

	}//lookupFirstName() method End .......................................................

	public String getUbqFieldAsStringXML(Document myStorageDoc,
			String fieldName) {
		// Returns an empty string unless the item exists and has type 14. In that case it drops
		// the first four bytes of the UbqOpaque custom data and decodes the rest with the platform
		// default charset, so a 104-byte value gives a string built from 100 bytes. The item is
		// recycled as soon as its bytes are copied.
		String returnString = "";
		int startByteRead = 4; // skip the leading header bytes

		try {
			if (myStorageDoc.hasItem(fieldName)) {
				Item item = myStorageDoc.getFirstItem(fieldName);
				if (item.getType() == 14) { // hex 0x0E = 14 dec
					byte[] bytes = item
							.getValueCustomDataBytes("UbqOpaque");
					item.recycle();
					item = null;
					byte[] displayBytes = new byte[bytes.length
							- startByteRead];
					int iCount = 0;

					for (int i = startByteRead; i < bytes.length; i++) {
						displayBytes[iCount] = bytes[i];
						iCount++;
					}//end for
					returnString = new String(displayBytes);
				}//end if
			}//end if
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (NotesException ex) {
			ex.printStackTrace();
		}//end try-catch
		return returnString;
	}//end getUbqFieldAsStringXML method END ..................................

	public String getUbqFieldAsString(Document myStorageDoc, String fieldName) {
		// Works like the XML reader but skips six bytes and converts only values longer than 10
		// bytes: 10 bytes give an empty string, and 11 bytes give a string built from 5 bytes.
		// exportStorageDoc reads a result shorter than 15 characters as a sign that the list is
		// kept in the 8193 fields.
		String returnString = "";
		int startByteRead = 6; // skip the leading header bytes

		try {
			if (myStorageDoc.hasItem(fieldName)) {
				Item item = myStorageDoc.getFirstItem(fieldName);
				if (item.getType() == 14) { // hex 0x0E = 14 dec

					byte[] bytes = item.getValueCustomDataBytes("UbqOpaque");
					//try to get rid of the object as soon as possible in case this turns out to be a strange error path
					logger.info("Recycle the ITEM object from Notes in class getUbqFieldAsString");
					item.recycle();

					int lenBytes = bytes.length;

					if (lenBytes > 10) { // if the record is greater than 10 bytes, maybe there is more to look at
						byte[] displayBytes = new byte[bytes.length
								- startByteRead];
						int iCount = 0;

						for (int i = startByteRead; i < bytes.length; i++) {
							displayBytes[iCount] = bytes[i];
							iCount++;
						}//end for
						returnString = new String(displayBytes);
					}//end if 
				}//end if
			}//end if
		} catch (IOException ex) {
			logger.error("IOException", ex);
		} catch (NotesException ex) {
			// Notes failures are logged with their id and text, and the caller then gets an empty
			// string.
			String chatResult = "EXCEPTION: SametimePersonContactParser.getUbqFieldAsString Notes Error  Error - "
					+ ex.id + " " + ex.text + ")";
			logger.error(chatResult, ex);
		}//end try-catch
		return returnString;
	}//end getUbqFieldAsString method	

	public String lookupLastName(String userName) {
		// Mirrors lookupFirstName, reading the LastName item or the LastName lookup result. No
		// match gives an empty string, and an exception gives "Failed To Retrieve Last Name".
		try {
			logger.info("SametimeContactListParser.lookupLastName for: "
					+ userName);
			String strLastName = new String();

			if (get_isUseNamesDB()) {
				Database db = get_mySametimeDatabase().get_namesDB();
				if (db!= null) {
					if (db.isOpen()) {
						DocumentCollection results = null;
						if (get_mySametimeDatabase().getAppSettings()
								.getConfigurationProperties().isConvertText()) {
							results = db
									.search("@contains(@LowerCase(FullName); \""
											+ escapeFormulaString(userName.toLowerCase().trim().replaceAll(
													",",
													"/"))
											+ "\")");
						} else {
							results = db
									.search("@contains(@LowerCase(FullName); \""
											+ escapeFormulaString(userName.toLowerCase().trim())
											+ "\")");
						}//end if
			
						if (results != null && results.getCount() > 0) {
							strLastName = results.getFirstDocument()
								.getItemValueString("LastName");
							results.recycle();
						} else {
							logger.error("No records in DocumentCollection for "
									+ userName);
						}//end if
					} else {
						logger.error("Names.nsf Database Close");
					}//end if
				} else {
						logger.error("Names.nsf Database is null");
					
				}//end if
			} else {
				@SuppressWarnings("unchecked")
				Vector lastName = new Vector();
				StringBuffer formula = new StringBuffer();
				formula.append("@NameLookup([NoUpdate]; ");
				formula.append("\"");
				formula.append(escapeFormulaString(userName));
				formula.append("\"");
				formula.append(" ;\"LastName\")");

				lastName = get_mySametimeDatabase().get_dominoSession()
						.evaluate(formula.toString());
				// The cast needs the first element of the evaluation result to be a String;
				// otherwise the failure text is returned.
				strLastName = (String) lastName.elementAt(0);

				logger.info("SametimeDatabase.lookupLastName exiting");
			}//end if
			return strLastName;

		} catch (Exception ex) {
			logger.error("SametimePersonContactParser.lookupLastName Exception",
							ex);
			return "Failed To Retrieve Last Name";
		}//end try-catch
	}//lookupLastName <BR> .............................................................

	//extractEmailAddress() method START .........................................................
	public void extractEmailAddress(StringBuffer xmlBuffer,
			String extractString) {

		// Writes the text after the first "@E " marker as the email element, "UNKNOWN" when there
		// is no marker, and "EXCEPTION" on a failure. indexOf is used, so the marker need not be
		// at the start: "x@E y" gives "y".
		int indexOf = extractString.indexOf("@E ");
		if (indexOf == -1) {
			appendEmailAddress(xmlBuffer, "UNKNOWN");
		} else {
			try {
				String emailAddress = extractString.substring(indexOf + 3);
				appendEmailAddress(xmlBuffer, emailAddress);
			} catch (Exception ex) {
				logger.error("Exception", ex);
				appendEmailAddress(xmlBuffer, "EXCEPTION");
			}//end try_catch
		}//end if
	}//extractEmailAddress() method End.........................................................................

	//appendEmailAddress() method START ....................................................
	public void appendEmailAddress(StringBuffer xmlBuffer, String strStatus) {
		// Skips writing when the buffer begins with the XML header followed by a requestStatus
		// starting with ERROR, which matches every error token used in this class. The value is
		// escaped before it is appended.
		try {
			if (xmlBuffer
					.toString()
					.startsWith(
							"<?xml version=\"1.0\" encoding=\"UTF-8\"?><xmlBuddyList><requestStatus>ERROR")) {
				return;
			}//end if
			xmlBuffer.append("<UserEmailAddress>");
			xmlBuffer.append(escapeCharacters(strStatus));
			xmlBuffer.append("</UserEmailAddress>");
		} catch (Exception ex) {
			logger.error("SametimePersonContactParser.appendEmailAddress Exception",
							ex);
		}//end try_catch
	}//appendEmailAddress() method END ............................................................
//appendUserSTUserID() method START ....................................................
	public void appendUserSTUserID(StringBuffer xmlBuffer, String UserSTUserID) {
		// Uses the same guard as appendEmailAddress and writes the escaped Sametime id.
		try {
			if (xmlBuffer
					.toString()
					.startsWith(
							"<?xml version=\"1.0\" encoding=\"UTF-8\"?><xmlBuddyList><requestStatus>ERROR")) {
				return;
			}
			xmlBuffer.append("<UserSTUserID>");
			xmlBuffer.append(escapeCharacters(UserSTUserID));
			xmlBuffer.append("</UserSTUserID>");
		} catch (Exception ex) {
			logger.error("SametimePersonContactParser.UserSTUserID Exception",
							ex);
		}//end try-catch
	}//appendUserSTUserID() method END ............................................................	
	
	/**
	 * Replaces < > " ' \ and & with entities. For example, a<b & "c" becomes a&lt;b &amp;
	 * &quot;c&quot;. A null argument makes the iterator constructor throw, so the catch returns
	 * null.
	 */
	public static String escapeCharacters(String tagFragment) {
		try {
			StringBuffer result = new StringBuffer();
			StringCharacterIterator iterator = new StringCharacterIterator(
					tagFragment);
			char character = iterator.current();
			// Walks the text one character at a time until DONE, and each of the six listed
			// characters becomes its entity.
			while (character != CharacterIterator.DONE) {
				if (character == '<') {
					result.append("&lt;");
				} else if (character == '>') {
					result.append("&gt;");
				} else if (character == '\"') {
					result.append("&quot;");
				} else if (character == '\'') {
					result.append("&#039;");
				} else if (character == '\\') {
					result.append("&#092;");
				} else if (character == '&') {
					result.append("&amp;");
				} else {
					result.append(character);
				}//end if
				character = iterator.next();
			}//end while
			if (result != null) {
				// Encoding to UTF-8 and decoding back returns the same text for well-formed
				// strings; the Java encoder turns an unpaired surrogate into '?'.
				return new String(result.toString().getBytes("UTF-8"), "UTF-8");
			} else {
				return result.toString();
			}//end if
		}//try
		catch (Exception ex) {
			System.err.println("EXCEPTION SametimePersonContactParser.lookupEmailAddress Exception" + ex.toString() + " :: " + ex.getMessage());
			return tagFragment;
		}//end try_catch
	}//end escapeCharacters() method

	public String convertBLSTXMLToBLSTText(String xmlBuddyList) {
		// Rebuilds an XML-form buddy list as a BL object and serializes it into the text form that
		// convertTextBuddylistToXML parses. Groups are added from last to first. Public groups are
		// built from the trimmed group name and "@ST " followed by the upper-cased group id.
		// Private groups keep their id and name, and each member becomes an STBLUser built from
		// the person's id and name. Any failure returns null, which exportStorageDoc turns into an
		// ERRORBUDDYLISTNOTFOUND file.
		try {
			XmlBuddyList myXmlBuddyList = _XmlBuddyListService.createBuddyListFromString(xmlBuddyList);
			BL myBL = new BL();
			XmlGroup[] myXmlGroups = myXmlBuddyList.getAllGroups();
			//Iterate groups
			for (int i = (myXmlGroups.length - 1); i >= 0; i--) {
				XmlGroup myGroup = myXmlGroups[i];
				if (myGroup instanceof XmlPublicGroup) {
					PublicGroup myPublicGroup = new PublicGroup(new STId(
							myGroup.getName().trim(), ""), "@ST "
							+ myGroup.getId().toUpperCase(), "", true);
					myBL.addGroup(myPublicGroup);
				} else {
					XmlPrivateGroup myPrivateGroup = (XmlPrivateGroup) myGroup;
					Vector myPrivateGroupUsers = new Vector<STBLUser>();
					XmlPerson[] myGroupUsers = myPrivateGroup
							.getPersons();
					//Iterate users
					for (int j = 0; j < myGroupUsers.length; j++) {
						STUser mySTUser = myGroupUsers[j].getSTUser();
						STBLUser mySTBLUser = new STBLUser(new STId(
								mySTUser.getId().getId(), ""), mySTUser
								.getName(), "", "");
						myPrivateGroupUsers.add(mySTBLUser);
					}// for
					PrivateGroup tmpPrivateGroup = new PrivateGroup(
							myPrivateGroup.getId(), myPrivateGroup
									.getName(), "", false,
							myPrivateGroupUsers);
					myBL.addGroup(tmpPrivateGroup);
				}// if
			} //for
			// The serialized text is what exportStorageDoc later hands to
			// convertTextBuddylistToXML, so both conversions go through the same parser.
			return _BLService.buddyListToString(myBL);
		}// try
		catch (Exception ex) {
			System.out.println("EXCEPTION SametimePersonContactParser.convertBLSTXMLToBLSTText Exception" + ex.toString() + " :: " + ex.getMessage());
			return null;
		}//end try_catch
	}//end method

	public SametimeDataBase get_mySametimeDatabase() {
		return _mySametimeDatabase;
	}

	public void setmySametimeDatabase(SametimeDataBase mySametimeDatabase) {
		this._mySametimeDatabase = mySametimeDatabase;
	}

	/**
	 * Only logs. loginToSametime detects success by polling isLoggedIn, not through this callback.
	 */
	public void loggedIn(LoginEvent event) {
		logger.info("SametimePersonContactParser.loggedIn");
	}

	public void loggedOut(LoginEvent event) {
		// The flag is set before the reason text is built, so the wait in loginToSametime ends as
		// soon as this callback runs.
		_isLoggedOut = true;
		// Get the reason from the LoginEvent.
		String logoutReason = getLoggedOutMessage(event);
		logger.info("SametimePersonContactParser.loggedOut  "
						+ logoutReason);
		System.err.println("SametimePersonContactParser.loggedOut  "
				+ logoutReason);
	}

	public STSession getSTSession() {
		return _STSession;
	}

	/**
	 * Replaces the session reference without stopping the old session; the next loginToSametime
	 * call stops whichever session is held here.
	 */
	public void set_STSession(STSession stSession) {
		_STSession = stSession;
	}

	//is log the Buddy List to text 
	public boolean get_isExportBuddyListToText() {
		return _isExportBuddyListToText;
	}//end method

	public void set_isExportBuddyListToText(boolean isExportBuddyListToText) {
		this._isExportBuddyListToText = isExportBuddyListToText;
	}//end method

	public boolean get_isUseNamesDB() {
		return _isUseNamesDB;
	}//end method

	public void set_isUseNamesDB(boolean value) {
		this._isUseNamesDB = value;
	}//end method

	public boolean get_isJustCollectGroupStats() {
		return _isJustCollectGroupStats;
	}

	public void set_isJustCollectGroupStats(boolean isJustCollectGroupStats) {
		this._isJustCollectGroupStats = isJustCollectGroupStats;
	}//end method

	private String getLoggedOutMessage(LoginEvent event) {
		// Turns the logout reason code into one log line. The code is formatted as eight
		// upper-case hex digits and matched against the table below: a reason whose hex form is
		// 80000211 gives "incorrect login", and a code not in the table gives "loggedout". The
		// line holds the code as given, its hex form with a 0x prefix, and the description.
		String strHexErrorCode = new String();
		String strErrorDescription = new String();
		// eight upper-case hex digits, matching the codes below
		strHexErrorCode = String.format("%08X", event.getReason());

		if (strHexErrorCode.equals("00000000")) {
			strErrorDescription = "operation succeeded";
		} else if (strHexErrorCode.equals("80000000")) {
			strErrorDescription = "operation failed";
		} else if (strHexErrorCode.equals("00000001")) {
			strErrorDescription = "request accepted but will be served later";
		} else if (strHexErrorCode.equals("80000001")) {
			strErrorDescription = "request is invalid due to invalid state or parameters";
		} else if (strHexErrorCode.equals("80000002")) {
			strErrorDescription = "not logged in to community";
		} else if (strHexErrorCode.equals("80000003")) {
			strErrorDescription = "unauthorized to perform an action or access a resource";
		} else if (strHexErrorCode.equals("80000004")) {
			strErrorDescription = "operation has been aborted";
		} else if (strHexErrorCode.equals("80000005")) {
			strErrorDescription = "the element is non-existent";
		} else if (strHexErrorCode.equals("80000006")) {
			strErrorDescription = "the user is non-existent";
		} else if (strHexErrorCode.equals("80000007")) {
			strErrorDescription = "the data are invalid or corrupted";
		} else if (strHexErrorCode.equals("80000008")) {
			strErrorDescription = "the requested feature is not implemented";
		} else if (strHexErrorCode.equals("8000000A")) {
			strErrorDescription = "not enough resources to perform the operation";
		} else if (strHexErrorCode.equals("8000000B")) {
			strErrorDescription = "the requested channel is not supported";
		} else if (strHexErrorCode.equals("8000000C")) {
			strErrorDescription = "the requested channel already exists";
		} else if (strHexErrorCode.equals("8000000D")) {
			strErrorDescription = "the requested service is not supported";
		} else if (strHexErrorCode.equals("8000000E")) {
			strErrorDescription = "the requested protocol is not supported";
		} else if (strHexErrorCode.equals("8000000F")) {
			strErrorDescription = "the requested protocol is not supported";
		} else if (strHexErrorCode.equals("80000010")) {
			strErrorDescription = "the version is not supported";
		} else if (strHexErrorCode.equals("80000011")) {
			strErrorDescription = "user is invalid or not trusted";
		} else if (strHexErrorCode.equals("80000013")) {
			strErrorDescription = "already initialized";
		} else if (strHexErrorCode.equals("80000014")) {
			strErrorDescription = "not an owner of the requested resource";
		} else if (strHexErrorCode.equals("80000015")) {
			strErrorDescription = "invalid token";
		} else if (strHexErrorCode.equals("80000016")) {
			strErrorDescription = "token has expired";
		} else if (strHexErrorCode.equals("80000017")) {
			strErrorDescription = "token IP mismatch";
		} else if (strHexErrorCode.equals("80000018")) {
			strErrorDescription = "WK port is in use";
		} else if (strHexErrorCode.equals("80000019")) {
			strErrorDescription = "low-level network error occurred";
		} else if (strHexErrorCode.equals("8000001A")) {
			strErrorDescription = "no master channel exists";
		} else if (strHexErrorCode.equals("8000001B")) {
			strErrorDescription = "already subscribed to object(s) or event(s)";
		} else if (strHexErrorCode.equals("8000001C")) {
			strErrorDescription = "not subscribed to object(s) or event(s)";
		} else if (strHexErrorCode.equals("8000001D")) {
			strErrorDescription = "encryption is not supported or failed unexpectedly";
		} else if (strHexErrorCode.equals("8000001E")) {
			strErrorDescription = "encryption mechanism has not been initialized yet";
		} else if (strHexErrorCode.equals("8000001F")) {
			strErrorDescription = "the requested encryption level is unacceptably low";
		} else if (strHexErrorCode.equals("80000020")) {
			strErrorDescription = "the encryption data passed are invalid or corrupted";
		} else if (strHexErrorCode.equals("80000021")) {
			strErrorDescription = "there is no common encryption method";
		} else if (strHexErrorCode.equals("80000022")) {
			strErrorDescription = "the channel is destroyed after a recommendation is made connect elsewhere";
		} else if (strHexErrorCode.equals("80000023")) {
			strErrorDescription = "the channel has been redirected to another destination";
		} else if (strHexErrorCode.equals("80000200")) {
			strErrorDescription = "versions do not match";
		} else if (strHexErrorCode.equals("80000201")) {
			strErrorDescription = "not enough resources for connection (buffers)";
		} else if (strHexErrorCode.equals("80000202")) {
			strErrorDescription = "There is no permission to connect";
		} else if (strHexErrorCode.equals("80000203")) {
			strErrorDescription = "not enough resources for connection (socket id)";
		} else if (strHexErrorCode.equals("80000204")) {
			strErrorDescription = "hardware error occurred";
		} else if (strHexErrorCode.equals("80000205")) {
			strErrorDescription = "network down";
		} else if (strHexErrorCode.equals("80000206")) {
			strErrorDescription = "host down";
		} else if (strHexErrorCode.equals("80000207")) {
			strErrorDescription = "host unreachable";
		} else if (strHexErrorCode.equals("80000208")) {
			strErrorDescription = "TCP/IP protocol error";
		} else if (strHexErrorCode.equals("80000209")) {
			strErrorDescription = "the message is too large";
		} else if (strHexErrorCode.equals("8000020A")) {
			strErrorDescription = "proxy error";
		} else if (strHexErrorCode.equals("8000020B")) {
			strErrorDescription = "server is full";
		} else if (strHexErrorCode.equals("8000020C")) {
			strErrorDescription = "server is not responding";
		} else if (strHexErrorCode.equals("8000020D")) {
			strErrorDescription = "cannot connect";
		} else if (strHexErrorCode.equals("8000020E")) {
			strErrorDescription = "user has been removed from the server";
		} else if (strHexErrorCode.equals("8000020F")) {
			strErrorDescription = "VP protocol error";
		} else if (strHexErrorCode.equals("80000210")) {
			strErrorDescription = "cannot connect because user has been restricted";
		} else if (strHexErrorCode.equals("80000211")) {
			strErrorDescription = "incorrect login";
		} else if (strHexErrorCode.equals("80000212")) {
			strErrorDescription = "encryption mismatch";
		} else if (strHexErrorCode.equals("80000213")) {
			strErrorDescription = "user is unregistered";
		} else if (strHexErrorCode.equals("80000214")) {
			strErrorDescription = "verification service down";
		} else if (strHexErrorCode.equals("80000216")) {
			strErrorDescription = "user has been idle for too long";
		} else if (strHexErrorCode.equals("80000217")) {
			strErrorDescription = "the guest name is currently being used";
		} else if (strHexErrorCode.equals("80000218")) {
			strErrorDescription = "the user is already signed on";
		} else if (strHexErrorCode.equals("80000219")) {
			strErrorDescription = "the user has signed on again";
		} else if (strHexErrorCode.equals("8000021A")) {
			strErrorDescription = "the name cannot be used";
		} else if (strHexErrorCode.equals("8000021B")) {
			strErrorDescription = "the registration mode is not supported";
		} else if (strHexErrorCode.equals("8000021C")) {
			strErrorDescription = "user does not have appropriate privilege level";
		} else if (strHexErrorCode.equals("8000021D")) {
			strErrorDescription = "email address must be used";
		} else if (strHexErrorCode.equals("8000021E")) {
			strErrorDescription = "error in DNS";
		} else if (strHexErrorCode.equals("8000021F")) {
			strErrorDescription = "fatal error in DNS";
		} else if (strHexErrorCode.equals("80000220")) {
			strErrorDescription = "server name not found";
		} else if (strHexErrorCode.equals("80000221")) {
			strErrorDescription = "the connection has been broken";
		} else if (strHexErrorCode.equals("80000222")) {
			strErrorDescription = "an established connection was aborted by the software in the host machine";
		} else if (strHexErrorCode.equals("80000223")) {
			strErrorDescription = "the connection has been refused";
		} else if (strHexErrorCode.equals("80000224")) {
			strErrorDescription = "the connection has been reset";
		} else if (strHexErrorCode.equals("80000225")) {
			strErrorDescription = "the connection has timed out";
		} else if (strHexErrorCode.equals("80000226")) {
			strErrorDescription = "the connection has been closed";
		} else if (strHexErrorCode.equals("80000227")) {
			strErrorDescription = "disconnected due to login in two Sametime servers concurrently";
		} else if (strHexErrorCode.equals("80000228")) {
			strErrorDescription = "maps to 0x80000227, retained for compatibility";
		} else if (strHexErrorCode.equals("80000229")) {
			strErrorDescription = "disconnected due to login from another computer";
		} else if (strHexErrorCode.equals("8000022A")) {
			strErrorDescription = "unable to log in because you are already logged on from another computer";
		} else if (strHexErrorCode.equals("8000022B")) {
			strErrorDescription = "unable to log in because the server is either unreachable or not configured properly";
		} else if (strHexErrorCode.equals("8000022C")) {
			strErrorDescription = "unable to log in to home Sametime server through the requested server, since your home server needs to be upgraded";
		} else if (strHexErrorCode.equals("8000022D")) {
			strErrorDescription = "the applet was logged out with this reason. Perform relogin and you will return to the former state";
		} else if (strHexErrorCode.equals("80002000")) {
			strErrorDescription = "the user is not online";
		} else if (strHexErrorCode.equals("80002001")) {
			strErrorDescription = "the user is in do not disturb mode";
		} else if (strHexErrorCode.equals("80002002")) {
			strErrorDescription = "cannot login because already logged in with a different user name (Java only)";
		} else if (strHexErrorCode.equals("80002003")) {
			strErrorDescription = "cannot register a reserved type ";
		} else if (strHexErrorCode.equals("80002004")) {
			strErrorDescription = "the requested type is already registered";
		} else if (strHexErrorCode.equals("80002005")) {
			strErrorDescription = "the requested type is not registered";
		} else if (strHexErrorCode.equals("00010000")) {
			strErrorDescription = "the resolve process was not completed, but a partial response is available";
		} else if (strHexErrorCode.equals("80020000")) {
			strErrorDescription = "the name was found, but is not unique (requestwas for unique only)";
		} else if (strHexErrorCode.equals("80030000")) {
			strErrorDescription = "the name is not resolvable due to its format, for example an Internet email address";
		} else {
			strErrorDescription = "loggedout";
		}//end if			
		
		// The raw code is printed as given next to its padded hex form, so a logged line can be
		// matched against the table above.
		return " ErrorCode : " + event.getReason()
				 + " | HexErrorCode : 0x" + strHexErrorCode
				+ " | ErrorDescription : " + strErrorDescription;
	}//end method

	/**
	 * Returns the shared tracker that every export and lookup writes to.
	 */
	public StatTracking get_statTracking() {
		return _statTracking;
	}

	public void set_statTracking(StatTracking statTracking) {
		// Replaces the tracker, so figures recorded afterwards go only to the new one.
		this._statTracking = statTracking;
	}//end method
}//end class
