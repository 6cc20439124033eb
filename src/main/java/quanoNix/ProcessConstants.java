/*
 * Defines fixed XML status replies. Each is a complete xmlBuddyList document holding a single
 * requestStatus element and nothing else. One constant reports a successful update and one reports
 * that the application is ready. The rest carry numbered ERROR codes, and each code belongs to one
 * failure condition named by its constant.
 */
package quanoNix;

public interface ProcessConstants {

	/**
	 * The header and the xmlBuddyList/requestStatus envelope match what ITContactListXML writes,
	 * so these replies and its returnError strings share one format.
	 */
	public final static String SUCCESS                          = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xmlBuddyList><requestStatus>BuddylistUpdated</requestStatus></xmlBuddyList>";
	public final static String APPLICATION_INITIALIZED          = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xmlBuddyList><requestStatus>ApplicationReady</requestStatus></xmlBuddyList>";
	/**
	 * Error codes run in order from ERROR1 here to ERROR14 at USER_RESOLVE_CONFLICT, each used
	 * once, so a reply's number points back to exactly one constant.
	 */
	public final static String BUDDYLIST_INVALID_STATE          = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xmlBuddyList><requestStatus>ERROR1</requestStatus></xmlBuddyList>";
	public final static String USER_EXISTS                      = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xmlBuddyList><requestStatus>ERROR2</requestStatus></xmlBuddyList>";
	public final static String STORAGE_SERVICE_UNAVAILABLE      = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xmlBuddyList><requestStatus>ERROR3</requestStatus></xmlBuddyList>";
	public final static String MISSING_REQUESTORSTID            = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xmlBuddyList><requestStatus>ERROR4</requestStatus></xmlBuddyList>";
	public final static String MISSING_USERSTIDTOADD            = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xmlBuddyList><requestStatus>ERROR5</requestStatus></xmlBuddyList>";
	public final static String APPLICATION_LOGIN_FAILURE        = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xmlBuddyList><requestStatus>ERROR6</requestStatus></xmlBuddyList>";
	public final static String APPLICATION_LOGGEDOUT            = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xmlBuddyList><requestStatus>ERROR7</requestStatus></xmlBuddyList>";
	public final static String APPLICATION_STSESSION_INVALID    = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xmlBuddyList><requestStatus>ERROR8</requestStatus></xmlBuddyList>";
	public final static String STORAGE_SERVICE_REQUEST_FAILED   = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xmlBuddyList><requestStatus>ERROR9</requestStatus></xmlBuddyList>";
	public final static String BUDDYLIST_LENGTH_ZERO            = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xmlBuddyList><requestStatus>ERROR10</requestStatus></xmlBuddyList>";
	public final static String APPLICATION_EXCEPTION            = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xmlBuddyList><requestStatus>ERROR11</requestStatus></xmlBuddyList>";
	public final static String ATTRIBUTE_STORAGE_FAILED         = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xmlBuddyList><requestStatus>ERROR12</requestStatus></xmlBuddyList>";
	public final static String USER_RESOLVE_FAILED              = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xmlBuddyList><requestStatus>ERROR13</requestStatus></xmlBuddyList>";
	/**
	 * A new condition would take the next free number, ERROR15, to keep the codes unique.
	 */
	public final static String USER_RESOLVE_CONFLICT            = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xmlBuddyList><requestStatus>ERROR14</requestStatus></xmlBuddyList>";
}
