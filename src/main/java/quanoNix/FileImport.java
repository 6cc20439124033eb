/*
 * Reads a text file line by line into a Vector of strings, printing each line to standard output
 * as it goes. testBasicImport runs that read on one fixed path and prints every entry with its
 * index, always returning true.
 */
package quanoNix;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class FileImport 
{
	public Vector ReadFileOfUsers(String InputFile)
	{
		Vector<String> myVector = new Vector<String>();
		
		try 
		{
			
		    // Open the file given as parameter
		    FileInputStream fstream = new FileInputStream(InputFile);
		    // Get the object of DataInputStream
		    DataInputStream in = new DataInputStream(fstream);
		    BufferedReader br = new BufferedReader(new InputStreamReader(in));
		    String strLine;
		    String lines = "";
		    //Read File Line By Line
		    while ((strLine = br.readLine()) != null)   
		    {
		    	myVector.add(strLine);
		    	System.out.println("User in file is " + strLine);
		    	lines = lines + strLine + "\n";
		    }
		    //Close the input stream
		    in.close();
		    fstream.close();
		}
		catch( Exception e)
		{
			// Any exception, such as a missing file, is only printed, and the lines read before it
			// are still returned, so an unreadable file gives an empty Vector, never null.
			System.out.println("Error: " + e.getMessage());
		}
		
		return(myVector);
	}
	
	public boolean testBasicImport()
	{
		String inputFile = "c:\\dev2012\\BLA_Migrate\\vgtest_users_test.txt";
			
		Vector<String> vUsers = new Vector<String>();
		
		vUsers = ReadFileOfUsers(inputFile);
		int i;
		for(i=0;i<vUsers.size();i++)
		{
			System.out.println("username " + i + " " + vUsers.elementAt(i));
		}
		
		return(true);
	}
	

}
