/*
 * Holds an in-memory map from user ID to email address and counts how many lookups found their
 * key. Entries are added with addToCache and read with lookupInCache; the map can be emptied or
 * written to a logger. Clearing empties the map but keeps the success count.
 */
package quanoNix;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class ITCache 
{
	private HashMap<String,String>  _hmCache 		= new HashMap<String,String>();
	private String 					_description 	= null;
	private long 					_countCacheSuccess = 0;

	public boolean addToCache(String userID, String emailAddress)
	{
		// A repeated user ID replaces the email stored for it earlier.
		_hmCache.put(userID,emailAddress);
		return(true);
	}
	
	public String lookupInCache( String userID )
	{
		String retValue = null;
		
		// The key is tested with containsKey, so a user ID stored with a null email still counts
		// as a hit but returns null, just as a miss does.
		if (_hmCache.containsKey(userID)) 
		{
			retValue = _hmCache.get(userID);
			incrementCacheSuccess();
		}
		else
		{
			retValue = null;
		}
		
		return(retValue);
	}
		
	// count successful cache lookups
	private void incrementCacheSuccess()
	{
		_countCacheSuccess++;
	}
	
	public long getCountSuccessfulFinds()
	{
		return(_countCacheSuccess);
	}
	
	public boolean clearCache()
	{
		_hmCache.clear();
		return(true);
	}
	
	public int countCacheEntries()
	{
		int iCount = 0;
		iCount = _hmCache.size();	
		return(iCount);
	}

	public boolean dumpCacheToLogger( Logger myLogger )
	{
		myLogger.info("--------------------------------------------");
		myLogger.info("Statistics Description:  " + _description);
		Iterator entries = _hmCache.entrySet().iterator();
		while (entries.hasNext()) 
		{
		    Map.Entry entry = (Map.Entry) entries.next();
		    String key = (String)entry.getKey();
		    String value = (String)entry.getValue();
		    myLogger.info("UserID = " + key + ", value = " + value);
		}		
		myLogger.info("--------------------------------------------");

		return(true);
	}
	
}
