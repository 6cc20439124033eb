/*
 * A log4j appender that shows log output in a Swing text area given through setTextArea. append
 * formats each event with the appender's own pattern layout. It then hands the text to the event
 * dispatch thread, which clears the area once it holds 5000 characters before adding the new text.
 * Because the layout is built in the constructor, requiresLayout reports false.
 */
package quanoNix.ui;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;

public class ApplicationAppender extends AppenderSkeleton {

	 JTextArea _TextArea ;
	 Layout _Layout ;
	 
	 public ApplicationAppender() { 		
  		try {
  			
  			// Pattern: date, level padded to five characters, a line break, then the message and a
  			// line break.
  			_Layout = new PatternLayout("%d|%-5p|\n%m%n");
  			
 		} catch (Exception ex) {
 			
 			ex.printStackTrace();
 		}
		
	}
	 
	public void setTextArea(JTextArea textArea) {
		try {
			this._TextArea = textArea;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
 
	@Override
	public void close() {
		
	}

	@Override
	protected void append(LoggingEvent event) {

		final String message = _Layout.format(event);
		// The text area is changed on the event dispatch thread only, whichever thread logs.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					//when Screen message length reach 5000 characters then remove all message
					if(_TextArea.getText()!=null && _TextArea.getText().length()>=5000){
				
						synchronized(_TextArea){
								Document doc = _TextArea.getDocument();
							try {
								doc.remove(0, doc.getLength());
							 } catch (BadLocationException ex) {
								 ex.printStackTrace();
							 }
						}
					}
					
					_TextArea.append(message);
					// Moving the caret to the end keeps the newest message scrolled into view.
					_TextArea.setCaretPosition(_TextArea.getText().length());
					
				} catch (Exception ex) {
					
					ex.printStackTrace();
					
				}
			}
		});
	}

	@Override
	public boolean requiresLayout() {
		return false;
	}

}
