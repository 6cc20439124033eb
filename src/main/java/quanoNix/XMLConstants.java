/*
 * Holds the literal XML fragments and status words used to assemble buddy-list export documents by
 * string concatenation rather than through an XML library. Most tags come as start and end pairs
 * that the caller wraps around escaped or plain values.
 */
package quanoNix;

public interface XMLConstants {


	public static final String XMLHEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	/**
	 * A prefix only: the requestStatus element is left open after ERROR, so the caller must append
	 * the rest of the status and ENDREQUESTSTATUS.
	 */
	public static final String XMLHEADERPLUSERROR = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xmlBuddyList><requestStatus>ERROR";
	/**
	 * Like XMLREQUESTSUCCESS, this joins an opening tag with its value and needs ENDREQUESTSTATUS
	 * appended afterwards.
	 */
	public static final String XMLREQUESTERRORNOTFOUND = "<requestStatus>ERRORNOTFOUND";
	public static final String XMLREQUESTSUCCESS = "<requestStatus>SUCCESS";
	
	public static final String XMLSTARTBUDDYLIST = "<xmlBuddyList>";
	public static final String XMLENDBUDDYLIST = "</xmlBuddyList>";
	
	
	
	public static final String STARTBUDDYLIST = "<buddyList>";
	public static final String ENDBUDDYLIST = "</buddyList>";

	public static final String STARTREQUESTSTATUS = "<requestStatus>";
	public static final String ENDREQUESTSTATUS = "</requestStatus>";

	/**
	 * These are bare status words with no tags; they are meant to go between STARTREQUESTSTATUS
	 * and ENDREQUESTSTATUS.
	 */
	public static final String XMLERROR = "ERROR";
	public static final String XMLERRORNOTFOUND = "ERRORNOTFOUND";
	public static final String XMLERROREMAILNOTFOUND = "ERROREMAILNOTFOUND";
	public static final String XMLERRORBUDDYLISTNOTFOUND = "ERRORBUDDYLISTNOTFOUND";
	public static final String XMLERRORNOGROUPS = "ERRORNOGROUPS";
	public static final String XMLERRORNOPRIVATEGROUPS = "ERRORNOPRIVATEGROUPS";
	public static final String XMLSUCCESS = "SUCCESS";

	public static final String STARTBUDDYLISTGROUPS = "<BuddylistGroups>";
	public static final String ENDBUDDYLISTGROUPS = "</BuddylistGroups>";

	public static final String STARTGROUP = "<Group>";
	public static final String ENDGROUP = "</Group>";
	public static final String STARTGROUPNAME = "<GroupName>";
	public static final String ENDGROUPNAME = "</GroupName>";
	public static final String STARTGROUPTYPE = "<GroupType>";
	public static final String ENDGROUPTYPE = "</GroupType>";
	public static final String STARTGROUPID = "<GroupID>";
	public static final String ENDGROUPID = "</GroupID>";
	public static final String STARTGROUPUSERS = "<GroupUsers>";
	public static final String ENDGROUPUSERS = "</GroupUsers>";

	/**
	 * extractEmailID in WriteFilesToDisk reads files back by these exact User and UserEmailAddress
	 * tag names, so renaming them breaks that parse.
	 */
	public static final String STARTUSER = "<User>";
	public static final String ENDUSER = "</User>";
	public static final String STARTUSERTYPE = "<UserType>";
	public static final String ENDUSERTYPE = "</UserType>";
	
	public static final String STARTUSEREMAILADDRESS = "<UserEmailAddress>";
	public static final String ENDUSEREMAILADDRESS = "</UserEmailAddress>";

	/**
	 * These are plain values, not tags.
	 */
	public static final String EXTERNAL = "EXTERNAL";
	public static final String INTERNAL = "INTERNAL";
	public static final String STARTUSERSTUSERID = "<UserSTUserID>";
	public static final String ENDUSERSTUSERID = "</UserSTUserID>";
	public static final String STARTNAME = "<Name>";
	public static final String ENDNAME = "</Name>";
	
	public static final String STARTSTUSERID = "<STUserID>";
	public static final String ENDSTUSERID = "</STUserID>";
	
	public static final String STARTDATEEXPORTED = "<DateExported>";
	public static final String ENDDATEEXPORTED = "</DateExported>";
}
