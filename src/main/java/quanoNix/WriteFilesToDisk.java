/*
 * Writes per-user XML or text exports into a base directory and counts the files written and
 * failed. Each file is named from a user ID with path-breaking characters replaced by underscores.
 * The three export methods share one gate: when the settings' search-in-names-DB flag is on, they
 * report success without touching disk. Otherwise they build a path and hand it to writeFile,
 * which replaces any existing file and writes UTF-8. extractEmailID reads an XML file back under
 * the same naming scheme and writes its email addresses, one per line, to a sibling .txt file.
 * Settings must be supplied before any export call, because every export reads them.
 */
package quanoNix;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WriteFilesToDisk {
	
	/**
	 * Receives one "DUPLICATE:" line for each target file that could not be created fresh.
	 */
	private final Logger loggerFail = Logger.getLogger("fail");
	
	/// WriteFileToDisk - Export the contents of an XML file to disk
	
	// Variables
	String _baseDirectory = null;
	/**
	 * Raised only in writeFile after a completed write; a file that could not be created counts in
	 * neither this counter nor the failure counter.
	 */
	long _numberFilesSuccess = 0;
	/**
	 * Raised only when writeFile hits an IOException.
	 */
	long _numberFilesFailed = 0;
	String _fileExtensionXML = "xml";
	String _fileExtensionTXT = "txt";
	private final Logger logger = Logger.getLogger("quanoNix");
	appSettings settings;
	
	/**
	 * Default Constructor
	 * @param baseDirectory
	 */
	public WriteFilesToDisk(String baseDirectory, appSettings _settings) {
		_baseDirectory = baseDirectory;
		
		logger.info("WriteFileToDisk.Constructor directory = " + _baseDirectory);
		settings = _settings;
	}
	
	/**
	 * Write the file contents to disk
	 * @param st_UserID
	 * @param file_contents
	 * @return
	 */
	boolean exportToFileXML(String st_UserID, String file_contents) {
		// Stays false if an exception escapes, such as a null settings object.
		boolean status = false;
		
		try {
			if (settings.getConfigurationProperties().isSearchUserInNamesDb()) {
				status = true;
			} else {
				String full_path = null;
				
				// The base directory is concatenated without a separator, so it must already end
				// with one; only the user-ID part is cleaned, so separators in the directory
				// survive.
				full_path = get_baseDirectory() + getCleanUserName(st_UserID + "." + _fileExtensionXML);
				status = writeFile(full_path, file_contents);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return status;
	}
	
	/**
	 * Same as exportToFileXML, but it takes its directory per call and creates it, with any
	 * missing parents, when it is absent.
	 */
	boolean exportToFileXMLNoHeaders(String st_UserID, String base_Directory, String file_contents) {
		boolean status = false;
		try {
			if (settings.getConfigurationProperties().isSearchUserInNamesDb()) {
				status = true;
			} else {
				
				try {
					File file = new File(base_Directory);
					if(!file.exists()) {
						new File(base_Directory).mkdirs();
					}
					
				} catch (Exception e) {
					// Aborts the export if directory creation throws; mkdirs returning false is
					// not checked here and falls through to the write attempt.
					return false;
				}
				status = false;
				String full_path = null;
				
				full_path = base_Directory + getCleanUserName(st_UserID + "." + _fileExtensionXML);
				status = writeFile(full_path, file_contents);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return status;
	}
	/**
	 * Write the file contents to disk
	 * @param st_UserID
	 * @param file_contents
	 * @return
	 */
	boolean exportToFileTXT(String st_UserID, String file_contents) {
		boolean status = false;
		
		try {
			if (settings.getConfigurationProperties().isSearchUserInNamesDb()) {
				status = true;
			} else {
				// The flag gate and naming match exportToFileXML; only the extension differs.
				status = false;
				String full_path = null;
				
				full_path = get_baseDirectory() + getCleanUserName(st_UserID + "." + _fileExtensionTXT);
				status = writeFile(full_path, file_contents);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return status;

		
	}
	
	/**
	 * Write the XML to the file
	 * @param file_name
	 * @param file_contents
	 * @return
	 */
	private boolean writeFile(String file_name, String file_contents) {
		
		boolean status = false;

		File file = new File(file_name);

		try {
			if (file != null) {
				// Does the file already exists?
				try {
					// Deleting first is what lets createNewFile below succeed when a file from an
					// earlier run is present.
					if (file.exists()) {
						// Delete the existing file
						file.delete();
			        }
			    } catch (Exception e) {
			    	logger.error("Error: WriteFileToDisk.writeFileBuffered, unable to delete file " + file_name);
			    	e.printStackTrace();
			    }
				
				// Now go ahead and create the new file
				boolean exist = file.createNewFile();
				// After the delete, createNewFile returns false only if the file still exists, for
				// example when it could not be removed. That case is logged as a duplicate and
				// reported as a failure without writing.
				if (!exist) {
					logger.error("Error: WriteFileToDisk.writeFileBuffered File already exists." + file_name);
					loggerFail.info("DUPLICATE: " + file_name);
					status = false;
					return status;
				}

				// Opens the path by name with explicit UTF-8, so output does not depend on the
				// platform default encoding.
				try (BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file_name), "UTF-8"))) {
					out.write(file_contents);
				}
				logger.info("WriteFileToDisk.writeFileBuffered File created" + file_name);
				_numberFilesSuccess++;
			} else {
				logger.info("WriteFileToDisk.writeFileBuffered File is null");
			}
		} catch (IOException e) {
			logger.error("EXCEPTION: WriteFileToDisk.writeFileBuffered ", e);
			_numberFilesFailed++;
			return false;
		}
		
		// A duplicate file and a write error are reported as failures above

		status = true;
		return status;
	}

	/**
	 * Remove restricted characters from filename
	 * @param file_name
	 * @return
	 */
	public String getCleanUserName(String file_name) {
		try
		{	
			// Replace various special characters with an underscore 
			// Characters
			//	/ = Path name separated
			//	\ = Path name separated
			// : = distinct volume name separated
			// * = wildcard
			// ? = wildcard
			// < = redirect
			// > = redirect
			// | = pipe
			if (file_name.contains("/")) {file_name = file_name.replaceAll("/", "_");}
			// Backslash, star, question mark and pipe use literal replace, because as replaceAll
			// patterns they would be regex syntax; the replaceAll calls use characters that match
			// themselves. Example: "Ann/Sales:1.xml" becomes "Ann_Sales_1.xml".
			if (file_name.contains("\\")) {file_name = file_name.replace("\\", "_");}
			if (file_name.contains(":")) {file_name = file_name.replaceAll(":", "_");}
			if (file_name.contains("*")) {file_name = file_name.replace("*", "_");}
			if (file_name.contains("?")) {file_name = file_name.replace("?", "_");}
			if (file_name.contains("<")) {file_name = file_name.replaceAll("<", "_");}
			if (file_name.contains(">")) {file_name = file_name.replaceAll(">", "_");}
			if (file_name.contains("|")) {file_name = file_name.replace("|", "_");}
		} catch (Exception e) {
			logger.error("EXCEPTION:  ", e);
		}
		
		// The extension is passed in as part of the name and is cleaned too; on an exception the
		// partly cleaned name is returned.
		return file_name;
	}

	public String get_baseDirectory() {
		return _baseDirectory;
	}

	public void set_baseDirectory(String baseDirectory) {
		_baseDirectory = baseDirectory;
	}

	public long get_numberFilesSuccess() {
		return _numberFilesSuccess;
	}
	public void set_numberFilesSuccess(long numberFilesSuccess) {
		this._numberFilesSuccess = numberFilesSuccess;
	}
	public long get_numberFilesFailed() {
		return _numberFilesFailed;
	}
	public void set_numberFilesFailed(long numberFilesFailed) {
		this._numberFilesFailed = numberFilesFailed;
	}
	public void extractEmailID(String fileName){
		// Must build the same name exportToFileXML used, so that the file written for a user is
		// the one read back here.
		String xmlFilePath = get_baseDirectory() + getCleanUserName(fileName + "." + _fileExtensionXML);
		StringBuilder emailList = new StringBuilder();
		try{

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Reject DTDs so no external entities are resolved
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder db = dbf.newDocumentBuilder();
			File file = new File(xmlFilePath);
			// Check if xml file exists and parse it to store the emails in it.
			if(file.exists()) {
				Document doc = db.parse(file);
				Element docEle = doc.getDocumentElement();
				System.out.println("Root element of the document: "
						+ docEle.getNodeName());
				// getElementsByTagName matches User elements at any depth below the root, not only
				// direct children.
				NodeList User = docEle.getElementsByTagName("User");
				logger.info("Total Emails in Xml File: " + User.getLength());
				if (User != null && User.getLength() > 0) {
					for(int i = 0 ; i < User.getLength();i++) {
						// Get Users as a Node
						Node node = User.item(i);
						
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							
							Element eElement = (Element) node;
							// Get node <UserEmailAddress> from User node
							NodeList nodeList = eElement.getElementsByTagName("UserEmailAddress");
							// User email address
							Node emailNode = nodeList.item(0);
							// Takes only the first UserEmailAddress of each User, and only its
							// first child's text; a missing element or an empty one gives null and
							// is skipped.
							String string = (emailNode == null || emailNode.getFirstChild() == null) ? null : emailNode.getFirstChild().getNodeValue();
							if (string != null) {
								string = string.trim();
								// Drops any value containing "email not found" or "null" as a
								// substring, placeholders included.
								if (!string.contains("email not found") && !string.contains("null")){
									// For last one, don't add enter
									if (i == User.getLength()-1) {
										emailList.append(string);
									} else {
										emailList.append(string).append("\n");
									}
								}
							}
						}
					}
				} else {
					logger.error("error in parsing emails from xml  " );
				}   
			}

		} catch(Exception e) { 
			logger.error("EXCEPTION:  " , e);
		}
		// Runs even when the XML file is missing or parsing failed, so a .txt file holding just a
		// line break is still produced.
		write(emailList.toString(),get_baseDirectory() + getCleanUserName(fileName)+ ".txt");
		
	}

	public void write(String txt, String file){
    	try{
    		// FileWriter truncates any existing file, and println adds a trailing line separator
    		// after the text.
    		FileWriter outFile= new FileWriter(new File(file));
    	    PrintWriter out = new PrintWriter(outFile);
    	    out.println(txt);
    	    out.close();
    		
    	}
    	catch(Exception e){
    		logger.error("EXCEPTION:  " , e);
    	}	
    }
	public appSettings getSettings() {
		return settings;
	}
	public void setSettings(appSettings settings) {
		this.settings = settings;
	}
	
}
