/*
 * A mutable holder for every setting the application uses, passed around by Configuration and
 * filled by its load method through the setters. Each accessor reads or writes one field directly,
 * with no validation or copying. The two password fields and the filter list have accessors here,
 * but Configuration neither reads nor writes them, so they live only in memory.
 */
package quanoNix.settings;

import java.util.ArrayList;

public class ConfigurationProperties {

   // Object variables
   private String _DominoServer;
   /**
    * Saved and loaded under VPUSERINFO_DOMINO_SERVER, kept apart from the server in _DominoServer,
    * which uses NAMES_DOMINO_SERVER.
    */
   private String _VPDominoServer;
   /**
    * Not among the keys Configuration writes to the settings file, so it must be set again after
    * each load.
    */
   private String _DominoPassword;
   private String _SametimeServer;
   private String _SametimeUsername;
   /**
    * Like the Domino password, it is absent from the settings file and is null after a load.
    */
   private String _SametimePassword;
   private String _SametimeClientID;
   private String _NamesDBPath;
   private String _VPUserInfoDBPath;
   private String _ExportDirectory;
   /**
    * Stored under ENABLE_EXPORT_BY_COUNT; it is paired with _ExportFirstCount.
    */
   private boolean _ExportFirst;
   /**
    * Defaults to 0 when the counter key is missing or cannot be parsed, because loading stops
    * before this field is set.
    */
   private int _ExportFirstCount;
   private boolean _ApplyFilter;
   /**
    * Holds the text stored under SEARCH_FILTER_FILE and is written back unchanged on save.
    */
   private String _SearchFilter;
   /**
    * Null until a caller sets it; it is neither saved nor loaded, so a load replaces the whole
    * object and leaves it null.
    */
   private ArrayList<String> filterCollection = null;
   private boolean _generateStats;
   private boolean _ExportToText;
   private boolean _UseNameCache;
   private boolean _SearchUserInNamesDb;
   private boolean _convertText;
   /**
    * Loaded together with _convertText, so a missing key for either one leaves both false.
    */
   private boolean _useLDAP;
   /**
    * Stored under ENABLE_FILE_ENCODING; unlike the other fields, it has no leading underscore.
    */
   private boolean enableFileEncoding;
   
   public String getSametimeServer() {
		return _SametimeServer;
	}
	public void setSametimeServer(String pSametimeServer) {
		_SametimeServer = pSametimeServer;
	}
	public String getSametimeUsername() {
		return _SametimeUsername;
	}
	public void setSametimeUsername(String pSametimeUsername) {
		_SametimeUsername = pSametimeUsername;
	}
	public String getSametimePassword() {
		return _SametimePassword;
	}
	public void setSametimePassword(String pSametimePassword) {
		_SametimePassword = pSametimePassword;
	}
	public String getSametimeClientID() {
		return _SametimeClientID;
	}
	public void setSametimeClientID(String pSametimeClientID) {
		_SametimeClientID = pSametimeClientID;
	}
    
    public void setNamesDBPath(String pNamesDBPath){
    	_NamesDBPath = pNamesDBPath;
    }
    
    public String getNamesDBPath(){
    	return _NamesDBPath;
    }
        
    public void setVPUserInfoDBPath(String pVPUserInfoDBPath){
    	_VPUserInfoDBPath = pVPUserInfoDBPath;
    }
    
    public String getVPUserInfoDBPath(){
    	return _VPUserInfoDBPath;
    }
    
    public void setExportDirectory(String pExportDirectory){
    	_ExportDirectory = pExportDirectory;
    }
    
    public String getExportDirectory(){
    	return _ExportDirectory;
    }
    
    public void setExportFirst(boolean pExportFirst){
    	_ExportFirst = pExportFirst;
    }
    
    public boolean isExportFirst(){
    	return _ExportFirst;
    }
    
    public void setExportFirstCount(int pExportFirstCount){
    	_ExportFirstCount = pExportFirstCount;
    }
    
    public int getExportFirstCount(){
    	return _ExportFirstCount;
    }
    
    
    public void setApplyFilter(boolean pApplyFilter){
    	_ApplyFilter = pApplyFilter;
    }
    
    public boolean isApplyFilter(){
    	return _ApplyFilter;
    }
    
    public void setSearchFilter(String pSaearchFilter){
    	_SearchFilter = pSaearchFilter;
    }
    
    public String getSearchFilter(){
    	return _SearchFilter;
    }

    public void setDominoServer(String pDominoServer){
    	_DominoServer = pDominoServer;
    }
    
    public String getDominoServer(){
    	return _DominoServer;
    }

    public void setDominoPassword(String pDominoPassword){
    	_DominoPassword = pDominoPassword;
    }
    
    public String getDominoPassword(){
    	return _DominoPassword;
    }
    
   public void setFilterCollection( ArrayList<String> filterCollection ){
	   // Stores the caller's list itself, so later changes to that list show up here.
	   this.filterCollection = filterCollection;
   }
   
   public ArrayList<String> getFilterCollection(){
	   // Returns the stored list itself, or null if none was set.
	   return filterCollection;
   }
   
   public void setGenerateStats( boolean pGenerateStats ){
	   _generateStats = pGenerateStats;
   }
   
   public boolean isGenerateStats(){
	   return _generateStats;
   }
   
   public void setVPDominoServer(String pVPDominoServer) {
		_VPDominoServer = pVPDominoServer;
   }
	
   public String getVPDominoServer() {
	  	return _VPDominoServer;
   }
	
   /**
	 * @param pExportToText the _ExportToText to set
	 */
	public void setExportToText(boolean pExportToText) {
		_ExportToText = pExportToText;
	}
	/**
	 * @return the _ExportToText
	 */
	public boolean isExportToText() {
		return _ExportToText;
	}

	/**
	 * @param pUseNameCache the _UseNameCache to set
	 */
	public void setUseNameCache(boolean pUseNameCache) {
		_UseNameCache = pUseNameCache;
	}

	/**
	 * @return the _UseNameCache
	 */
	public boolean isUseNameCache() {
		return _UseNameCache;
	}

	/**
	 * @param pSearchUserInVpUserDb the _SearchUserInNamesDb to set
	 */
	public void setSearchUserInNamesDb(boolean pSearchUserInVpUserDb) {
		this._SearchUserInNamesDb = pSearchUserInVpUserDb;
	}

	/**
	 * @return the _SearchUserInNamesDb
	 */
	public boolean isSearchUserInNamesDb() {
		return _SearchUserInNamesDb;
	}

	/**
	 * @param pConvertText the _convertText to set
	 */
	public void setConvertText( boolean pConvertText ) {
		_convertText= pConvertText;
	}
	
	/**
	 * @return the _convertText
	 */
	public boolean isConvertText() {
		return _convertText;
	}

/**
	 * @param pUseLDAP the _useLDAP to set
	 */
	public void setUseLDAP(boolean pUseLDAP) {
		_useLDAP = pUseLDAP;
	}
	/**
	 * @return the _useLDAP
	 */
	public boolean isUseLDAP() {
		return _useLDAP;
	}
	public void setEnableFileEncoding(boolean pEnableFileEncoding) {
		this.enableFileEncoding = pEnableFileEncoding;
	}
	/**
	 * @return the enableFileEncoding
	 */
	public boolean isEnableFileEncoding() {
		return enableFileEncoding;
	}
}
