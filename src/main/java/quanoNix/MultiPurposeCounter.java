/*
 * Keeps an integer count per string key and writes the counts to a logger or to CSV files.
 * trackItem(name) adds one per call, while trackItem(name, count) keeps the largest value seen for
 * the key. The dump and CSV methods walk the map in HashMap order, which is unspecified, so row
 * order can differ between runs. Each CSV writer returns true only after the whole file was
 * written and flushed, and false on an IOException.
 */
package quanoNix;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class MultiPurposeCounter 
{

	private HashMap<String,Integer> _hmCounter = new HashMap<String,Integer>();
	private String _description = null;
	
	public MultiPurposeCounter( String myDescription )
	{
		_description = myDescription;
	}

	public boolean trackItem( String itemName, int _count )
	{
		int value;
		value = _count;
		
		try
		{
			// The stored value becomes the larger of the old one and _count: with 5 stored,
			// trackItem(x, 3) keeps 5 and trackItem(x, 8) stores 8. A new key takes _count.
			if( _hmCounter.containsKey(itemName) )
			{
				int i = _hmCounter.get(itemName).intValue();
				if( i >= _count )
				{
					value = i;
				}
				_hmCounter.remove(itemName);
			}
			
		} catch(Exception e) {
			// If reading the stored value throws, the entry is dropped and _count is stored in its
			// place below.
			e.printStackTrace();
			value = _count;
			_hmCounter.remove(itemName);
		}
		
		_hmCounter.put(itemName,value);

		return(true);
	}


	public boolean trackItem(String itemName)
	{
		// The first call stores 1 and each later call adds one, so three calls for the same name
		// leave 3.
		if (_hmCounter.containsKey(itemName)) 
		{
			Integer count = _hmCounter.get(itemName);
			Integer newCount = count.intValue() + 1;
			_hmCounter.put(itemName,newCount);
		}
		else 
		{
			_hmCounter.put(itemName,1);
		}
		
		return(true);
	}

	public boolean dumpStatsToLog( Logger myLogger )
	{
		myLogger.info("--------------------------------------------");
		myLogger.info("Statistics Description:  " + _description);
		Iterator entries = _hmCounter.entrySet().iterator();
		while (entries.hasNext()) 
		{
		    Map.Entry entry = (Map.Entry) entries.next();
		    String key = (String)entry.getKey();
		    Integer value = (Integer)entry.getValue();
		    myLogger.info("Name = " + key + ", count = " + value);
		}		
		myLogger.info("--------------------------------------------");

		return(true);
	}


	// Write a CSV file for Active Directory import, names derived from the email address keys
	public boolean generateCsvForADImport( String sFileName )
	{
		boolean retStatus = false;

		// try-with-resources closes the writer on both success and IOException. The header row is
		// Name,SamAccountName,EmailAddress.
		try (FileWriter writer = new FileWriter(sFileName))
		{	

			writer.append("Name");
			writer.append(',');
	
			writer.append("SamAccountName");
			writer.append(',');
	
			writer.append("EmailAddress");
			writer.append('\n');

			Iterator entries = _hmCounter.entrySet().iterator();
			
			while( entries.hasNext() ) 
			{
				Map.Entry entry = (Map.Entry) entries.next();
		    
				String fullEmailAddress = (String)entry.getKey();
				// A key without "@" gives -1 here, and the whole key is taken as the name.
				int indexAtChar = fullEmailAddress.indexOf("@");
				String fullNameWithDot = indexAtChar < 0 ? fullEmailAddress : fullEmailAddress.substring(0,indexAtChar);
				String fullNameNoDot   = fullNameWithDot.replace(".", " ");
		    
				Integer value = (Integer)entry.getValue();
		    
				// The same dot-free name fills both the Name and SamAccountName columns, followed
				// by the full key as the email.
				writer.append(fullNameNoDot);
				writer.append(',');
				
				writer.append(fullNameNoDot);
				writer.append(',');

				writer.append(fullEmailAddress);
				writer.append('\n');
			}
			
			writer.flush();
			retStatus = true;
			
		} catch(IOException e) {
		 	System.out.println("MultiPurposeCounter.generateCsvFil - Exception was thrown trying to write out the stats to a CSV file");
		 	e.printStackTrace();
		} 
		
		return(retStatus);
	}
	

	// Write debug information to a CSV file
	public boolean generateCsvFile( String sFileName, String labelColumn1 )
	{
		// Returns true once the file is written, false when writing it failed.
		boolean retStatus = false;

		// Writes a header of labelColumn1,Count and then one key,count row for each entry.
		try (FileWriter writer = new FileWriter(new File(sFileName)))
		{	
			 
			writer.append(labelColumn1);
			writer.append(',');
	
			writer.append("Count");
			writer.append('\n');

			Iterator entries = _hmCounter.entrySet().iterator();
			while (entries.hasNext()) 
			{
				Map.Entry entry = (Map.Entry) entries.next();
		    	String key = (String)entry.getKey();
		    	Integer value = (Integer)entry.getValue();
		    
		    	
				writer.append(key);
				writer.append(',');
				writer.append(value.toString());
				writer.append('\n');
			}
			
			writer.flush();
			retStatus = true;
			
		} catch(IOException e) {
		 	System.out.println("MultiPurposeCounter.generateCsvFil - Exception was thrown trying to write out the stats to a CSV file");
		 	e.printStackTrace();
		} 
		
		return(retStatus);
	}

	// same as above but with two label columns
	public boolean generateCsvFile( String sFileName, String labelColumn1, String labelColumn2  )
	{
		boolean retStatus = false;

		try (FileWriter writer = new FileWriter(new File(sFileName)))
		{	
			 
			writer.append(labelColumn1);
			writer.append(',');

			writer.append(labelColumn2);
			writer.append(',');

			writer.append("Count");
			writer.append('\n');

			Iterator entries = _hmCounter.entrySet().iterator();
			while (entries.hasNext()) 
			{
				Map.Entry entry = (Map.Entry) entries.next();
		    	String key = (String)entry.getKey();
		    	Integer value = (Integer)entry.getValue();
		    
		    	// if it has the delimiter then split the string
		    	if( key.contains(":::"))
		    	{
		    		try 
		    		{
		    			// split drops trailing empty parts, so "a:::" gives one element. Reading
		    			// index 1 then throws before anything is written, and the catch writes the
		    			// whole key into both columns.
		    			String[] usersList = key.split(":::");
			    		String stid = usersList[0].trim();
			    		String email = usersList[1].trim();
			    		writer.append(stid);
			    		writer.append(',');
					
			    		writer.append(email);
					
					writer.append(',');
		    		} 
		    		catch(Exception e)
		    		{
		    			writer.append(key);
					writer.append(',');
					
		    			writer.append(key); // this is just a dup of the key
					writer.append(',');
		    		}
		    	}
		    	else
		    	{
		    			// A key without the delimiter fills both label columns with itself.
		    			writer.append(key);
					writer.append(',');
					
		    		writer.append(key); // this is just a dup of the key
				writer.append(',');
		    	}
		    			// Every branch leaves the count as the last column of the row.
		    			writer.append(value.toString());
					writer.append('\n');
			}
			
			writer.flush();
			retStatus = true;
			
		} catch(IOException e) {
		 	System.out.println("MultiPurposeCounter.generateCsvFil - Exception was thrown trying to write out the stats to a CSV file");
		 	e.printStackTrace();
		} 
		
		return(retStatus);
	}
	
	
}
