package quanoNix;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Each counter is only reported if writeStatsToCSVFiles or dumpAllStatsToLog names it, so a new
 * counter must be added to one of those methods as well.
 */
public class StatTracking {
	
	private MultiPurposeCounter _noEmailFound = new MultiPurposeCounter("We could not locate an email address for these users");
	private MultiPurposeCounter _noRecordInNamesDB = new MultiPurposeCounter("The user does not have a record in the Names.nsf");
	private MultiPurposeCounter _publicGroupName = new MultiPurposeCounter("Public group usage");
	private MultiPurposeCounter _privateGroupName = new MultiPurposeCounter("Private groups used");
	private MultiPurposeCounter _userName = new MultiPurposeCounter("All users");
	private MultiPurposeCounter _emailAddress = new MultiPurposeCounter("Email Addresses Used Within Contacts");
	private MultiPurposeCounter _stiduserscount = new MultiPurposeCounter("Track Contacts Available In Buddylist");
	private MultiPurposeCounter _250usersInBuddylist = new MultiPurposeCounter("List of users with 250+ persons in buddy list");
	private MultiPurposeCounter _usersContactlist = new MultiPurposeCounter("List of buddy list users count");
	private MultiPurposeCounter _missingUsersInNamesDB = new MultiPurposeCounter("The user does not have a record in the names.nsf from users BL");
	
	/**
	 * STID User count and they have number of contacts like 250 , 2500 etc
	 * @param emailAddress
	 */
	public void trackStidUsers (String emailAddress) {
		_stiduserscount.trackItem(emailAddress);
	}
	
	/**
	 * users in buddylist which has count greater than 250
	 * @param emailAddress
	 */
	public void track250Users (String emailAddress , int count) {
		_250usersInBuddylist.trackItem(emailAddress , count);
	}	
	/**
	 * track users and their contact list size 
	 * @param userSTID
	 * @param emailAddress
	 * @param count
	 */
	public void trackUserContactList (String userSTID , String emailAddress , int count) {
		_usersContactlist.trackItem(userSTID + " ::: "+ emailAddress , count);
	}
	/**
	 * Count the number of times we have user an email address
	 * @param emailAddress
	 */
	public void trackEmailAddress (String emailAddress) {
		_emailAddress.trackItem(emailAddress);
	}

	/** Variables **/
	private int _userNoPublicGroupsCounter = 0;
	/**
	 * Set from outside and only logged; it is not derived from the tracked items.
	 */
	private long _countAllUsersInView = 0;
	
	/**
	 * Set the number of users in the ST view that we storing
	 * @param lCountAllUsers
	 */
	public void setTotalUsersInView(long lCountAllUsers) {
		_countAllUsersInView = lCountAllUsers;
	}
	
	/**
	 * Track the number of users without an email address
	 * @param userName
	 */
	public void trackNoEmailFound(String userName) {
		_noEmailFound.trackItem(userName);
	}
	
	/**
	 * Track users without a record in the names.nsf
	 * @param userName
	 */
	public void trackNoPersonRecordInNamesDB(String userName) {
		_noRecordInNamesDB.trackItem(userName);
	}
	
	/**
	 * Track users without a record in the names.nsf
	 * @param userName
	 */
	public void trackMissingUsersRecordInNamesDB(String userName) {
		// Turns a distinguished name into slash form before counting, so both spellings count as
		// one user, e.g. "CN=Name/OU=Unit/O=Org/C=US" becomes "Name/Unit/Org/US". Only all-lower
		// or all-upper keys are matched. The patterns hold no regex metacharacters, so replaceAll
		// acts literally.
		if (userName.contains("cn=")) {userName = userName.replaceAll("cn=", "");}
		if (userName.contains("CN=")) {userName = userName.replaceAll("CN=", "");}
		if (userName.contains("/ou=")) {userName = userName.replaceAll("/ou=", "/");}
		if (userName.contains("/OU=")) {userName = userName.replaceAll("/OU=", "/");}
		if (userName.contains("/o=")) {userName = userName.replaceAll("/o=", "/");}
		if (userName.contains("/O=")) {userName = userName.replaceAll("/O=", "/");}
		if (userName.contains("/C=")) {userName = userName.replaceAll("/C=", "/");}
		if (userName.contains("/c=")) {userName = userName.replaceAll("/c=", "/");}
		
		_missingUsersInNamesDB.trackItem(userName);
	}
	
	
	
	/**
	 * Track each time we encounter a public group in a contact list
	 * @param groupName
	 */
	public void trackPublicGroupName(String groupName) {
		_publicGroupName.trackItem(groupName);
	}
	/**
	 * Track each time we encounter a private group in a contact list
	 * @param groupName
	 */
	public void trackPrivateGroupName(String groupName) {
		_privateGroupName.trackItem(groupName);
	}
	/**
	 * Track each time we encounter a user in a contact list
	 * @param userName
	 */
	public void trackUserName(String userName) {
		_userName.trackItem(userName);
	}
	/**
	 * Increment the count of users who do not have any public groups
	 */
	public void incrementNoPublicGroup(){
		_userNoPublicGroupsCounter++;
	}
	
	
	/**
	 * Dump all stats to the log
	 * @param myLog
	 */
	public void dumpAllStatsToLog(Logger myLog) {

		// Total number of users
		myLog.info("Total number of users in storage view = " +_countAllUsersInView);

		// Stats
		_noEmailFound.dumpStatsToLog(myLog);
		_noRecordInNamesDB.dumpStatsToLog(myLog);
		_publicGroupName.dumpStatsToLog(myLog);
		_privateGroupName.dumpStatsToLog(myLog);
		_userName.dumpStatsToLog(myLog);
		myLog.info("Number of users without public groups = " + _userNoPublicGroupsCounter);
		
		_missingUsersInNamesDB.dumpStatsToLog(myLog);
	}
	
	/**
	 * Write all the stats to CSV files
	 * @param outputPath
	 */
	public void writeStatsToCSVFiles(String outputPath) {
		// file names
		String fileName_publicGroupStats = outputPath + "public_group_count.csv";
		// outputPath is prefixed as is and must end with a separator: "out/" gives
		// "out/private_group_count.csv", but "out" gives "outprivate_group_count.csv".
		String fileName_privateGroupStats = outputPath + "private_group_count.csv";
		String fileName_emailCounter = outputPath + "email_counts.csv";
		String fileName_emailAddresToImportFile = outputPath + "ADImportFile.csv";
		String fileName_unresolveUsersId = outputPath + "unresolvedusersid_counts.csv" ;
		String fileName_missingRecordInNamesDB = outputPath + "orphan_users.csv";
		String fileName_UserBuddyCounts = outputPath + "stid_users_count.csv";
		String fileName_250UsersBuddyCounts = outputPath + "250_users_count.csv";
		
		// Generate the actual files...
		_publicGroupName.generateCsvFile(fileName_publicGroupStats,"Group Name");
		_privateGroupName.generateCsvFile(fileName_privateGroupStats,"Private Group");
		_emailAddress.generateCsvFile(fileName_emailCounter,"Email");
		// Unresolved IDs come from trackNoPersonRecordInNamesDB. orphan_users.csv below holds the
		// normalized names from trackMissingUsersRecordInNamesDB.
		_noRecordInNamesDB.generateCsvFile(fileName_unresolveUsersId,"UnResolve UserId");
		_missingUsersInNamesDB.generateCsvFile(fileName_missingRecordInNamesDB,"User");
		_stiduserscount.generateCsvFile(fileName_UserBuddyCounts,"Email");
		_250usersInBuddylist.generateCsvFile(fileName_250UsersBuddyCounts,"Email");
		
		String filecontact_list_size = outputPath + "contact_list_size.csv";
		_usersContactlist.generateCsvFile(filecontact_list_size,"STID","Email");
		
		// Written last. No file at all is produced when no encoded emails were set.
		generateEncodedEmailCsvFile(outputPath + "base64_encoded_email.csv");
	} 
	
	private HashMap<String, String> _encodedEmail = new HashMap<String, String>();
	/**
	 * Returns the live map, so changes made by callers show up in the CSV output.
	 */
	public HashMap<String, String> getEncodedEmail() {
		return _encodedEmail;
	}
	public void setEncodedEmail(String email, String encodedEmail) {
		try
		{
			// The last call for an email wins, and its earlier encoded value is replaced.
			if(_encodedEmail.containsKey(email))
				_encodedEmail.remove(email);
	
			_encodedEmail.put(email, encodedEmail);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	private void generateEncodedEmailCsvFile(String fileName)
    {
    	boolean retStatus = false;
    	try{
    		if(_encodedEmail != null && _encodedEmail.size()>0)
    		{
    			try (FileWriter writer = new FileWriter(new File(fileName))) {
	            writer.append("Email address"); writer.append(','); writer.append("Base64 encoded email address");
	            writer.append('\n');
	            // HashMap order is unspecified, so the row order can differ between runs.
	            Iterator entries = _encodedEmail.entrySet().iterator();
	            while (entries.hasNext()) {
	                Map.Entry entry = (Map.Entry) entries.next();
	                String key = (String)entry.getKey();
	                String value = (String)entry.getValue();
	
	                // Written unquoted, so a comma or line break in an email or encoded value
	                // would split the row.
	                writer.append(key);
				    writer.append(',');
				    writer.append(value.toString());
				    writer.append('\n');
	
	            }
				writer.flush();
    			}
    		}	
    		
    	}catch (Exception e){
    		System.out.println("Exception was thrown trying to write out the stats to a CSV file " + e.toString() + " : " + e.getMessage());
        	e.printStackTrace();
    	}
    }

}
