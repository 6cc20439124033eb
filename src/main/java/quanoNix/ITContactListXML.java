package quanoNix;

import java.text.SimpleDateFormat;
import java.text.StringCharacterIterator;
import java.util.Date;

// business logic for storing an IBM Lotus Sametime User contact list into an XML format
// XML tags used:
//			a) xmlBuddyList
//			b) requestStatus
//			c) Name 		// name, or the Sametime UserID if no name is given
//			d) UserEmailAddress		// email address
//			e) GroupName
//			f) UserType			// INTERNAL or EXTERNAL
//			g) UserSTUserID			// Sametime UserID
public class ITContactListXML implements XMLConstants {

    /**
     * All build methods append to this one buffer in call order, so the element order in the
     * output is set by the caller.
     */
    private StringBuffer _xmlBuffer = new StringBuffer();

    // Append the xml header and a SUCCESS request status
    public void buildHeader() {

        _xmlBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        _xmlBuffer.append("<xmlBuddyList>");
        _xmlBuffer.append("<requestStatus>");
        _xmlBuffer.append("SUCCESS");
        _xmlBuffer.append("</requestStatus>");
        return;
    }

    /**
     * This writes the ID as <STUserID>, while insertInternalUser and insertExternalUser use
     * <UserSTUserID>, so readers of the output have to handle both names.
     */
    public void addUserHeaderInfo(String name, String userID, String emailAddress) {

	// if name is null, then use userID as name

	if (name != null)
        {
    		_xmlBuffer.append("<Name>");
    		_xmlBuffer.append(escapeSpecialChars(name));
    		_xmlBuffer.append("</Name>");
    	}
    	else
    	{
    		_xmlBuffer.append("<Name>");
    		_xmlBuffer.append(escapeSpecialChars(userID));
    		_xmlBuffer.append("</Name>");       		
    	}
    	
    	_xmlBuffer.append("<UserEmailAddress>");
    	_xmlBuffer.append(escapeSpecialChars(emailAddress));
    	_xmlBuffer.append("</UserEmailAddress>");
    	
    	_xmlBuffer.append("<STUserID>");
    	_xmlBuffer.append(escapeSpecialChars(userID));
    	_xmlBuffer.append("</STUserID>");

        // DATEEXPORTED
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy");
        
        _xmlBuffer.append("<DateExported>");
        _xmlBuffer.append(simpleDateFormat.format(new Date()));
        _xmlBuffer.append("</DateExported>");
    }

    /**
     * The tag is appended without escaping, so it has to be well-formed XML already.
     */
    public void insertRawTag(String tag) {
        _xmlBuffer.append(tag);
        return;
    }

    public void insertInternalUser(String userID, String emailAddress) {
        _xmlBuffer.append("<UserType>");
        _xmlBuffer.append("INTERNAL");
        _xmlBuffer.append("</UserType>");

        _xmlBuffer.append("<UserSTUserID>");
        _xmlBuffer.append(escapeSpecialChars(userID));
        _xmlBuffer.append("</UserSTUserID>");

        _xmlBuffer.append("<UserEmailAddress>");
        _xmlBuffer.append(escapeSpecialChars(emailAddress));
        _xmlBuffer.append("</UserEmailAddress>");
        return;
    }

    /**
     * Same output as insertInternalUser except for the EXTERNAL user type.
     */
    public void insertExternalUser(String userID, String emailAddress) {
        _xmlBuffer.append("<UserType>");
        _xmlBuffer.append("EXTERNAL");
        _xmlBuffer.append("</UserType>");

        _xmlBuffer.append("<UserSTUserID>");
        _xmlBuffer.append(escapeSpecialChars(userID));
        _xmlBuffer.append("</UserSTUserID>");

        _xmlBuffer.append("<UserEmailAddress>");
        _xmlBuffer.append(escapeSpecialChars(emailAddress));
        _xmlBuffer.append("</UserEmailAddress>");
        return;
    }

    public void insertPrivateGroup(String groupName) {
        _xmlBuffer.append("<GroupName>");
        _xmlBuffer.append(escapeSpecialChars(groupName));
        _xmlBuffer.append("</GroupName>");
    }

    // function to get the string buffer after the xml buddy list has been built up
    public StringBuffer getStringBuffer() {
        return this._xmlBuffer;
    }

    // not found condition
    public String returnErrorNotFound() {
        String retString = new String();
        retString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xmlBuddyList><requestStatus>ERRORNOTFOUND</requestStatus></xmlBuddyList>";

        return retString;
    }

    // return for no groups
    public String returnErrorNoGroups() {
        String retString = new String();
        retString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xmlBuddyList><requestStatus>ERRORNOGROUPS</requestStatus></xmlBuddyList>";

        return retString;
    }

    // return for no privategroups
    public String returnNoPrivateGroups() {
        String retString = new String();
        retString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xmlBuddyList><requestStatus>ERRORNOPRIVATEGROUPS</requestStatus></xmlBuddyList>";

        return retString;
    }

    /**
     * Example: a<b&c becomes a&lt;b&amp;c. An empty string gives an empty result, because
     * current() returns DONE at once.
     */
    public String escapeSpecialChars(String value) {
		
        try {
            StringBuffer result = new StringBuffer();
        
            // A null value makes this constructor throw; the catch then returns the null, which
            // StringBuffer.append writes as "null".
            StringCharacterIterator iterator = new StringCharacterIterator(value);
        
            char character = iterator.current();

            while (character != StringCharacterIterator.DONE) {
                if (character == '<') {
                    result.append("&lt;");
                } else if (character == '>') {
                    result.append("&gt;");
                } else if (character == '\"') {
                    result.append("&quot;");
                } else if (character == '\'') {
                    result.append("&#039;");
                } else if (character == '\\') {
                    // The backslash becomes a numeric character reference, like the apostrophe
                    // above.
                    result.append("&#092;");
                } else if (character == '&') {
	                	result.append("&amp;");
                } else {
                    // the char is not a special one
                    // add it to the result as is
                    result.append(character);
                }
                character = iterator.next();
            }

            return result.toString();
        } catch (Exception ex) {
            System.err.println("Exception : " + ex.toString() + " :: " + ex.getMessage());
            return value;
        }

    }
}
