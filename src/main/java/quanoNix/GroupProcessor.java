package quanoNix;

import java.util.Vector;

import lotus.domino.Database;
import lotus.domino.Document;
import lotus.domino.DocumentCollection;

import org.apache.log4j.Logger;

/**
 * Builds one XML file per group, listing each member's Sametime ID and the email address found for
 * that ID.
 */
public class GroupProcessor implements XMLConstants {

	private final Logger logger = Logger.getLogger("quanoNix");
	private final Logger loggerSuccess = Logger.getLogger("success");
	private final Logger loggerFail = Logger.getLogger("fail");
	private final Logger loggerNoEmail = Logger.getLogger("noemail");
	

	private SametimeDataBase _mySametimeDatabase;
	private WriteFilesToDisk _writeFilesToDisk;

	/**
	 * Constructor
	 * @param _mySTDB 
	 * @param targetDirectory
	 */
	public GroupProcessor(SametimeDataBase _mySTDB, String targetDirectory)
	{
		_mySametimeDatabase = _mySTDB;
		
		this.set_writeFilesToDisk(new WriteFilesToDisk(targetDirectory, _mySametimeDatabase.getAppSettings() ));
	}
		
	/**
	 * Main function for application to convert a single group to XML
	 * @param groupName
	 */
	public void convertSingleGroup( String groupName ){
		// Failures for this group are logged here and not rethrown, so the caller goes on to the
		// next group.
		try {
			logger.info("Start converting Single Group : " + groupName);
			// Build String for xml buffer
			StringBuffer xmlBuffer = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			appendTag(xmlBuffer, "<Group>");
						
				// 	 Append group name
				appendTag(xmlBuffer, "<GroupName>");
				appendTag(xmlBuffer, SametimePersonContactParser.escapeCharacters(groupName));
				appendTag(xmlBuffer, "</GroupName>");

				// 	 Append group users
				appendTag(xmlBuffer, "<GroupUsers>");
				
				// lookupGroupMembers returns null when the group is not found; members.size() then
				// throws, the catch below logs it, and no file is written for that group.
				Vector<String> members = lookupGroupMembers(groupName);
				for( int i = 0 ; i < members.size(); i++ ){
					String member = members.get(i);
					System.err.println(member);
					
					appendTag(xmlBuffer, "<User>");
						// get user type
						appendTag(xmlBuffer, "<UserType>");
						appendTag(xmlBuffer, "INTERNAL");
						appendTag(xmlBuffer, "</UserType>");
					
						// get user email address
						xmlBuffer.append("<UserEmailAddress>");
						// The member ID is the lookup key for the email; both are escaped for the XML.
						xmlBuffer.append(SametimePersonContactParser.escapeCharacters(_mySametimeDatabase.get_SametimePersonContactParser().lookupEmail(member)));
						xmlBuffer.append("</UserEmailAddress>");
					
						// get ST User ID
						xmlBuffer.append("<UserSTUserID>");
						xmlBuffer.append(SametimePersonContactParser.escapeCharacters(member));
						xmlBuffer.append("</UserSTUserID>");
						
						appendTag(xmlBuffer, "</User>");
				}
				// 	 Append group users (close tag)
				appendTag(xmlBuffer, "</GroupUsers>");

			appendTag(xmlBuffer, "</Group>");

			// got group xml data
			String myGroupXML = xmlBuffer.toString();
			
			// output write xml file group
			get_writeFilesToDisk().setSettings(_mySametimeDatabase.getAppSettings());
			// The writer's settings are refreshed from the database before each export, so it
			// always writes with the current application settings.
			get_writeFilesToDisk().exportToFileXML(groupName, myGroupXML);

		} catch (Exception e){
			logger.error("Exception in converting Single Group:",e);
		}
	}
	
	/**
	 * Function to convert a Vector of groupnames to XML
	 * 
	 * @param groupNames
	 */
	public void convertListGroups( Vector<String> groupNames ){
		// Each group's own errors are caught inside convertSingleGroup; this catch only sees
		// failures reading the list itself, such as a null vector.
		try {
			// Loop through groups
			for (int i=0;i<groupNames.size();i++)
			{
				String groupName = groupNames.get(i);
				
				convertSingleGroup(groupName);
			}
		} catch (Exception e){
			logger.error("Exception in converting Groups List :",e);
		}
	}

	/**
	 * Method returns Vector of Group Members for a group
	 * @param groupName
	 * @return the members, or null if the group could not be looked up
	 */
	public Vector<String> lookupGroupMembers(String groupName) {
		try {
			Database db = _mySametimeDatabase.get_namesDB();
			
			if (db != null){
				if( db.isOpen() ){
					
					// escape backslashes and quotes so the name stays inside the formula string literal
					String formulaName = groupName.toLowerCase().trim().replace("\\", "\\\\").replace("\"", "\\\"");
					// @contains is a substring match on the lower-cased ListName, so several
					// groups may match; the members are read from the one whose ListName is the name.
					DocumentCollection results = db.search("@contains(@LowerCase(ListName); \"" + formulaName + "\")" );  
					Vector<String> Members = null;
					for (int i = 1; results != null && Members == null && i <= results.getCount(); i++) {
						Document group = results.getNthDocument(i);
						if (group.getItemValueString("ListName").trim().equalsIgnoreCase(groupName.trim())) {
							Members = group.getItemValue("Members");
						}
					}
					if (results != null) {
						// recycle() frees the Domino back-end collection; the member vector is
						// read out before it is released.
						results.recycle();
					}
					
					if( Members != null){
						// We have group members					
						return Members;
					} else {
						logger.error( "No records in DocumentCollection for " + groupName );
					}
				} else {
					logger.error("Names.nsf Database Close");
				}
			} else {
				logger.error("Names.nsf Database is null");
			}
		} catch (Exception ex) {
			logger.error("Exception lookup Group Members :",ex);
		}
		return null;
	}

	public void shutdown() {
		
	}
	
	/**
	 * Appends a tag or text to the xml buffer
	 * @param xmlBuffer
	 * @param tag
	 */
	public void appendTag(StringBuffer xmlBuffer, String tag) {
		try {
			// A null tag is appended as the text "null".
			xmlBuffer.append(tag);
		} catch (Exception ex) {
			logger.error("SametimePersonContactParser.appendTag ", ex);
		}
	}

	/**
	 * @param _writeFilesToDisk the _writeFilesToDisk to set
	 */
	public void set_writeFilesToDisk(WriteFilesToDisk _writeFilesToDisk) {
		this._writeFilesToDisk = _writeFilesToDisk;
	}

	/**
	 * @return the _writeFilesToDisk
	 */
	public WriteFilesToDisk get_writeFilesToDisk() {
		return _writeFilesToDisk;
	}

}
