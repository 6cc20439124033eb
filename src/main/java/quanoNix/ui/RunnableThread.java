/*
 * Runnable the window hands to a thread: with the test flag it runs the window's connection test,
 * otherwise AppLoader's full processRequest.
 */
package quanoNix.ui;

class RunnableThread implements Runnable {

	BLAExportWindow blaExportWindow = null ;
	
	boolean isConnectionTest = false ;
	
	public RunnableThread(BLAExportWindow _blaExportWindow, boolean _isTest) {
		blaExportWindow = _blaExportWindow ;
		isConnectionTest = _isTest ;
	}
	
	@Override
	public void run() {

			if ( isConnectionTest) {
				
				blaExportWindow.startTest();
				
			}else{
				
				blaExportWindow.getAppLoader().processRequest();
			}
	}

}
