/*
 * Lists the XML files in a fixed export folder and turns each file name back into a
 * slash-separated name. It writes those names to a text file, one per line. The map collects names
 * so that each is written once, and any name seen again is printed to the error stream.
 */
package quanoNix.ui;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class fileReader {
	
	StringBuilder users = new StringBuilder();
	
	public static void main(String[] args) {

		
		new fileReader();
	}
	
	public fileReader(){

		 
		
		readDir();
	}
	
	private void readDir() {

		String path = "C:\\EXPORTDATA\\09 oct 2013\\export\\";

		File folder = new File(path);
		File[]	listOfFiles = folder.listFiles();

		HashMap<String,String> hashMap = new HashMap<String,String>();
		String files;

		// listFiles returns null when the path is missing or is not a directory; no file is listed then.
		if (listOfFiles == null) listOfFiles = new File[0];
		for (int i = 0; i < listOfFiles.length; i++){
			
			if (listOfFiles[i].isFile()){
				
				files = listOfFiles[i].getName();
				
				if (files.endsWith(".xml")	|| files.endsWith(".XML")) {
					if(hashMap.containsKey(files)){
						
						System.err.println(files);
						
					}else{
						
						hashMap.put(files, files);
					}
					
				}

			}
		}
		
		
	
		
		Set keySet = hashMap.keySet();
		
		
		Iterator iterator = keySet.iterator();
		
		while(iterator.hasNext()){
			
			String	key =(String) iterator.next();
			
			// Traced example: "CN=User1_OU=Unit_O=Org_C=XX.xml" becomes "User1/Unit/Org/XX". The
			// extension match ignores case, unlike the later replacements.
			key = key.replaceAll("(?i)\\.xml$", "");
			key = key.replaceAll("CN=", "");
			
			key = key.replaceAll("_OU=", "/");
			key = key.replaceAll("_O=", "/");
			key = key.replaceAll("_C=", "/");
			
			// HashMap iteration order is unspecified, so the output lines are not sorted.
			users.append(key).append("\n");
		}
		

		BufferedWriter bw = null;
		FileWriter fw = null;

		try {
			File file = new File("C:\\EXPORTDATA\\09 oct 2013\\SUCCESS_EMAIL.txt");

			// if file doesnt exists, then create it
			if (!file.exists()) {
				file.createNewFile();
			}

			fw = new FileWriter(file.getAbsoluteFile());
			bw = new BufferedWriter(fw);
			// close flushes the buffered text to the file; nothing reaches disk before it.
			bw.write(users.toString());
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		} 
	
	}
}
