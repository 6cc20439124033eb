/*
 * Swing form that collects settings for a contact export: the Notes ID password, the Domino
 * servers, the database paths, Sametime credentials, the export directory and option checkboxes.
 * It loads these from the AppLoader's configuration and writes them back. open() queues
 * initialize() on the event dispatch thread, which builds every component at fixed bounds, wires
 * the listeners, routes log output into the Console text area and then fills the form through
 * readProperties. setAppLoader must be called before open(), because initialize, readProperties,
 * writeProperties and startTest all dereference appLoader. The export and test buttons validate
 * both passwords, then start a RunnableThread with false or true on a new background thread.
 */
package quanoNix.ui;

import quanoNix.settings.ConfigurationProperties;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.log4j.Layout;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * Components that other methods read are kept as fields so readProperties and writeProperties can
 * copy values between them and one ConfigurationProperties object. Components only placed on
 * screen stay local to initialize.
 */
public class BLAExportWindow {
    
	/**
	 * Every message in this class goes through this single named Log4j logger. Log4j hands back
	 * the same logger instance for the same name.
	 */
	private final Logger logger = Logger.getLogger("quanoNix"); //$NON-NLS-1$

	/**
	 * Mirrors the searchUserInNamesDb property in both readProperties and writeProperties.
	 */
	private JCheckBox chckbxorphanList;

	private JFrame frmBlaExportContacts;
	private JTextField namesDbField;
	private JTextField vpUserInfoField;
	private JTextField sametimeServerField;
	private JTextField sametimeUserField;
	private JPasswordField sametimePasswordField;
	private JTextField exportDirField;
	private JTextField searchFilterField;
	private JTextField exportFirstCountField;
	private JTextArea textArea;

	/**
	 * Injected through setAppLoader. initialize uses it for the log appender, and the property and
	 * test methods use its configuration and testConnection.
	 */
	private AppLoader appLoader;
	/**
	 * Assigned in open() just before initialize runs. Its pattern is date, level, class and method
	 * separated by bars, with the message on the next line.
	 */
	Layout layout;
	/**
	 * Given the Console text area in initialize and then handed to the AppLoader, which attaches
	 * it through addAppender.
	 */
	private ApplicationAppender applicationAppender;
	private JCheckBox chckbxExportFirst;
	private JCheckBox chckbxApplySearchFilter;
	private JButton button_filter;
	private JButton jButton_save;
	private JCheckBox jCheckBox_encoding;
	
	private JTextField dominoServerField;
	private JPasswordField dominoPasswordField;
	private JCheckBox chckbxGenerateStatisticsOnly;
	
	/**
	 * Lines of the chosen filter text file, one entry per line. It stays null until a filter file
	 * yields at least one line. An empty or unreadable file never replaces a list loaded earlier.
	 */
	ArrayList<String> filterCollection = null;
	/**
	 * Holds only the most recent export thread, so a new export can interrupt a still-running one.
	 * Test threads are kept in a local variable and never land here.
	 */
	Thread thread;
	/**
	 * Second Domino server name, stored as the VPDominoServer property. startTest passes it as the
	 * first argument of testConnection.
	 */
	private JTextField textField_vpServerName;
	private JCheckBox jCheckBox_useLDAP;
	private JCheckBox jCheckBox_convert;
	private JCheckBox chckbxExportToText;
	private JTextField textField_configFile;

	/**
	 * Builds and shows the frame on the event dispatch thread.
	 */
	public void open() {
		// Swing components must be created and shown on the event dispatch thread, so the whole
		// build is queued there instead of running on the caller's thread.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					layout = new PatternLayout("%d|%-5p|%C|%M|\n%m%n"); //$NON-NLS-1$ //$NON-NLS-2$
					// The look and feel is set before initialize creates any component, so every
					// component picks it up when constructed.
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
					initialize();
					frmBlaExportContacts.setVisible(true);
				} catch (Exception e) {
					// If setting the look and feel throws, initialize and setVisible are skipped
					// and no window appears. The only trace of the failure is this log line.
					logger.error("Error: " + e.getMessage() + " : " + e.toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
			}
		});
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {

		try {
			frmBlaExportContacts = new JFrame();
			frmBlaExportContacts.setTitle("BLA Export Contacts (" + AppLoader.getBuildVersion() + ")"); //$NON-NLS-1$
			frmBlaExportContacts.setResizable(false);
			// The frame is fixed at 1106 by 755 pixels. With the null layout set below, every
			// child depends on its own setBounds call, and the non-resizable frame keeps those
			// absolute positions valid.
			frmBlaExportContacts.setBounds(0, 0, 1106, 755);
			// Closing the window only disposes the frame. The Close button is the control that
			// ends the whole JVM.
			frmBlaExportContacts.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frmBlaExportContacts.getContentPane().setLayout(null);
			// The icon path is resolved against AppLoader.getCurrentDirectory() rather than the
			// process working directory.
			frmBlaExportContacts.setIconImage(Toolkit.getDefaultToolkit().getImage(
					AppLoader.getCurrentDirectory() + File.separator + "icons\\default.png")); //$NON-NLS-1$

			JLabel lblNewLabel = new JLabel("Path to Names.nsf"); //$NON-NLS-1$
			lblNewLabel.setBounds(8, 245, 298, 18);
			frmBlaExportContacts.getContentPane().add(lblNewLabel);

			JLabel lblPathToVpuserinfonsf = new JLabel("Path to VPUserInfo.nsf"); //$NON-NLS-1$
			lblPathToVpuserinfonsf.setBounds(8, 334, 298, 18);
			frmBlaExportContacts.getContentPane().add(lblPathToVpuserinfonsf);

			namesDbField = new JTextField();
			namesDbField.setBounds(8, 266, 412, 20);
			frmBlaExportContacts.getContentPane().add(namesDbField);
			namesDbField.setColumns(10);

			vpUserInfoField = new JTextField();
			vpUserInfoField.setColumns(10);
			vpUserInfoField.setBounds(8, 355, 412, 20);
			frmBlaExportContacts.getContentPane().add(vpUserInfoField);

			JLabel lblSametimeCredentials = new JLabel("Sametime Credentials"); //$NON-NLS-1$
			lblSametimeCredentials.setBounds(8, 379, 298, 18);
			frmBlaExportContacts.getContentPane().add(lblSametimeCredentials);

			JLabel lblServer = new JLabel("Server"); //$NON-NLS-1$
			lblServer.setBounds(18, 405, 80, 18);
			frmBlaExportContacts.getContentPane().add(lblServer);

			JLabel lblUserName = new JLabel("User Name"); //$NON-NLS-1$
			lblUserName.setBounds(18, 431, 80, 18);
			frmBlaExportContacts.getContentPane().add(lblUserName);

			JLabel lblPassword = new JLabel("Password"); //$NON-NLS-1$
			lblPassword.setBounds(18, 455, 80, 18);
			frmBlaExportContacts.getContentPane().add(lblPassword);

			sametimeServerField = new JTextField();
			sametimeServerField.setColumns(10);
			sametimeServerField.setBounds(104, 404, 415, 20);
			frmBlaExportContacts.getContentPane().add(sametimeServerField);

			sametimeUserField = new JTextField();
			sametimeUserField.setColumns(10);
			sametimeUserField.setBounds(104, 430, 415, 20);
			frmBlaExportContacts.getContentPane().add(sametimeUserField);

			sametimePasswordField = new JPasswordField();
			sametimePasswordField.setColumns(10);
			sametimePasswordField.setBounds(104, 455, 415, 20);
			frmBlaExportContacts.getContentPane().add(sametimePasswordField);

			JLabel lblExportDirectory = new JLabel("Export Directory"); //$NON-NLS-1$
			lblExportDirectory.setBounds(8, 479, 298, 18);
			frmBlaExportContacts.getContentPane().add(lblExportDirectory);

			exportDirField = new JTextField();
			exportDirField.setColumns(10);
			exportDirField.setBounds(8, 501, 416, 20);
			frmBlaExportContacts.getContentPane().add(exportDirField);

			JButton btnBrowse = new JButton("Browse..."); //$NON-NLS-1$
			btnBrowse.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {

					try {
						logger.info("Browse Export Directory"); //$NON-NLS-1$
						JFileChooser chooser = new JFileChooser();
						// Each chooser in this form starts in the process working directory, not
						// in the directory already typed into the field.
						chooser.setCurrentDirectory(new java.io.File("."));
						chooser.setDialogTitle("BLA Export Directory"); //$NON-NLS-1$
						chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
						// DIRECTORIES_ONLY combined with removing the accept-all filter means only
						// folders can be approved in this dialog.
						chooser.setAcceptAllFileFilterUsed(false);

						if (chooser.showOpenDialog(frmBlaExportContacts) == JFileChooser.APPROVE_OPTION) {
							logger.info("Current Directory: " + chooser.getCurrentDirectory()); //$NON-NLS-1$
							logger.info("Selected Directory: " + chooser.getSelectedFile()); //$NON-NLS-1$
							// A separator is appended so the field always ends in one. For
							// example, choosing a folder out under C:\data fills the field with
							// C:\data\out\ on Windows.
							exportDirField.setText(chooser.getSelectedFile().toString() + File.separator);
						} else {
							logger.error("No Selection file"); //$NON-NLS-1$
						}

					} catch (Exception e) {
						logger.error("Error: " + e.getMessage() + " : " + e.toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					}
				}
			});
			btnBrowse.setBounds(430, 500, 89, 23);
			frmBlaExportContacts.getContentPane().add(btnBrowse);

			chckbxExportFirst = new JCheckBox("  Export First"); //$NON-NLS-1$
			chckbxExportFirst.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					// The count field is editable only while Export First is ticked.
					// readProperties re-applies the same rule after loading, because setSelected
					// does not fire this listener.
					if (chckbxExportFirst.isSelected())
						exportFirstCountField.setEnabled(true);
					else
						exportFirstCountField.setEnabled(false);
				}
			});
			chckbxExportFirst.setBounds(8, 524, 225, 20);
			frmBlaExportContacts.getContentPane().add(chckbxExportFirst);

			chckbxApplySearchFilter = new JCheckBox("  Export contacts in"); //$NON-NLS-1$
			chckbxApplySearchFilter.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					// The filter path field and its Browse button are always enabled or disabled
					// together. readProperties repeats this pairing after loading.
					if (chckbxApplySearchFilter.isSelected()) {
						searchFilterField.setEnabled(true);
						button_filter.setEnabled(true);
					} else {
						searchFilterField.setEnabled(false);
						button_filter.setEnabled(false);
					}
				}
			});
			chckbxApplySearchFilter.setBounds(8, 572, 124, 20);
			frmBlaExportContacts.getContentPane().add(chckbxApplySearchFilter);

			searchFilterField = new JTextField();
			searchFilterField.setEnabled(false);
			searchFilterField.setColumns(10);
			searchFilterField.setBounds(11, 597, 413, 20);
			frmBlaExportContacts.getContentPane().add(searchFilterField);

			exportFirstCountField = new JTextField();
			exportFirstCountField.setEnabled(false);
			exportFirstCountField.setColumns(10);
			exportFirstCountField.setBounds(11, 549, 411, 20);
			frmBlaExportContacts.getContentPane().add(exportFirstCountField);

			JLabel lblEntires = new JLabel("entries"); //$NON-NLS-1$
			lblEntires.setBounds(431, 549, 63, 18);
			frmBlaExportContacts.getContentPane().add(lblEntires);

			JButton btnTestConnection = new JButton("Test Connection"); //$NON-NLS-1$
			btnTestConnection.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					try {
						boolean startTest = false;
						// The console is cleared before each test, locked on the text area.
						// exportBuddyList uses the same lock when it clears the console.
						synchronized (textArea) {
							Document doc = textArea.getDocument();
							try {
								doc.remove(0, doc.getLength());
							} catch (BadLocationException ex) {
								ex.printStackTrace();
							}
						}
						// The Notes ID password is checked first. If it is empty, the Sametime
						// password is never examined and only the Notes message is logged. The
						// test starts only when both passwords contain at least one character.
						if (dominoPasswordField.getText() != null) {
							if (dominoPasswordField.getText().length() == 0) {
								startTest = false;
								logger.error("Note ID Password is Null"); //$NON-NLS-1$
							} else {
								if (sametimePasswordField.getText() != null) {
									if (sametimePasswordField.getText().length() == 0) {
										startTest = false;
										logger.error("Sametime Password is Null"); //$NON-NLS-1$
									} else {
										startTest = true;
									}

								} else {
									startTest = false;
									logger.error("Sametime Password is Null"); //$NON-NLS-1$
								}
							}
						} else {
							startTest = false;
							logger.error("Note ID Password is Null"); //$NON-NLS-1$
						}
						if (startTest) {
							// The test runs on its own thread so the event dispatch thread stays
							// free to repaint the console while the connection is tried.
							startTestThread();
						}
					} catch (Exception e) {
						logger.error("Error: " + e.getMessage() + " : " + e.toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					}
				}
			});
			btnTestConnection.setBounds(141, 686, 121, 23);
			frmBlaExportContacts.getContentPane().add(btnTestConnection);

			JButton btnExportBuddylist = new JButton("Export Buddylist"); //$NON-NLS-1$
			btnExportBuddylist.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					try {
						boolean startExport = false;
						// Same two-password check as Test Connection. This handler does not clear
						// the console itself; exportBuddyList does that only when the text is
						// long.
						if (dominoPasswordField.getText() != null) {
							if (dominoPasswordField.getText().length() == 0) {
								startExport = false;
								logger.error("Note ID Password is Null"); //$NON-NLS-1$
							} else {
								if (sametimePasswordField.getText() != null) {
									if (sametimePasswordField.getText().length() == 0) {
										startExport = false;
										logger.error("Sametime Password is Null"); //$NON-NLS-1$
									} else {
										startExport = true;
									}

								} else {
									startExport = false;
									logger.error("Sametime Password is Null"); //$NON-NLS-1$
								}
							}
						} else {
							startExport = false;
							logger.error("Note ID Password is Null"); //$NON-NLS-1$
						}
						if (startExport)
							exportBuddyList();

					} catch (Exception e) {
						logger.error("Error: " + e.getMessage() + " : " + e.toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					}
				}
			});
			btnExportBuddylist.setBounds(270, 686, 121, 23);
			frmBlaExportContacts.getContentPane().add(btnExportBuddylist);

			JButton btnClose = new JButton("Close"); //$NON-NLS-1$
			btnClose.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					try {
						logger.info("Button close clicked"); //$NON-NLS-1$

						// dispose releases the window, then System.exit stops the JVM, which also
						// ends any export or test thread still running.
						frmBlaExportContacts.dispose();
						System.exit(0);
					} catch (Exception e) {
						logger.info("Exception: " + e.getMessage() + " : " + e.toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					}
				}
			});
			btnClose.setBounds(398, 686, 121, 23);
			frmBlaExportContacts.getContentPane().add(btnClose);

			JLabel lblConsole = new JLabel("Console"); //$NON-NLS-1$
			lblConsole.setBounds(528, 5, 298, 18);
			frmBlaExportContacts.getContentPane().add(lblConsole);

			JLabel lblNewLabel_1 = new JLabel(""); //$NON-NLS-1$
			// The logo path is resolved against AppLoader.getCurrentDirectory(), like the frame
			// icon.
			lblNewLabel_1.setIcon(new ImageIcon(
					AppLoader.getCurrentDirectory() + File.separator + "icons\\logo.png")); //$NON-NLS-1$
			lblNewLabel_1.setBounds(145, 5, 224, 95);
			frmBlaExportContacts.getContentPane().add(lblNewLabel_1);

			JScrollPane scrollPane = new JScrollPane();
			scrollPane.setBounds(528, 31, 556, 678);
			frmBlaExportContacts.getContentPane().add(scrollPane);

			// Read-only for the user. Its text comes from the ApplicationAppender attached to it
			// later in this method.
			textArea = new JTextArea();
			textArea.setEditable(false);
			scrollPane.setViewportView(textArea);

			JLabel lblDominoServerName = new JLabel("Domino Server Name"); //$NON-NLS-1$
			lblDominoServerName.setBounds(6, 201, 298, 18);
			frmBlaExportContacts.getContentPane().add(lblDominoServerName);

			dominoServerField = new JTextField();
			dominoServerField.setColumns(10);
			dominoServerField.setBounds(5, 222, 512, 20);
			frmBlaExportContacts.getContentPane().add(dominoServerField);

			JLabel lblDominoServerPassword = new JLabel("Notes ID password"); //$NON-NLS-1$
			lblDominoServerPassword.setBounds(7, 158, 298, 18);
			frmBlaExportContacts.getContentPane().add(lblDominoServerPassword);

			dominoPasswordField = new JPasswordField();
			dominoPasswordField.setColumns(10);
			dominoPasswordField.setBounds(7, 179, 510, 20);
			frmBlaExportContacts.getContentPane().add(dominoPasswordField);

			JButton button_names = new JButton("Browse..."); //$NON-NLS-1$
			button_names.setBounds(428, 265, 89, 23);
			frmBlaExportContacts.getContentPane().add(button_names);

			button_names.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					try {
						logger.info("Browse Names.nsf file"); //$NON-NLS-1$

						JFileChooser chooser = new JFileChooser();
						chooser.setCurrentDirectory(new java.io.File("."));
						chooser.setDialogTitle("BLA Names.nsf Directory"); //$NON-NLS-1$
						chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
						// Shows directories plus files whose extension is nsf in any case. For
						// example, Names.NSF passes, .nsf fails because the dot must not be the
						// first character, and names. fails because nothing follows the dot. The
						// accept-all filter is not removed, so any file can still be picked.
						chooser.addChoosableFileFilter(new FileFilter() {
							public String getDescription() {
								return "*.nsf"; //$NON-NLS-1$
							}

							public boolean accept(File f) {
								if (f.isDirectory())
									return true;

								String s = f.getName();
								int i = s.lastIndexOf('.');

								if (i > 0 && i < s.length() - 1)
									if (s.substring(i + 1).toLowerCase().equals("nsf")) //$NON-NLS-1$
										return true;

								return false;
							}
						});
						// With FILES_AND_DIRECTORIES, approving a folder also fills the field with
						// that folder's absolute path.
						if (chooser.showOpenDialog(frmBlaExportContacts) == JFileChooser.APPROVE_OPTION) {
							File f = chooser.getSelectedFile();
							String filename = f.getAbsolutePath();
							logger.info("You have chosen: " + filename); //$NON-NLS-1$
							namesDbField.setText(filename);
						} else {
							logger.error("No Selection file"); //$NON-NLS-1$
						}
					} catch (Exception e) {
						logger.info("Exception: " + e.getMessage() + " : " + e.toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					}
				}
			});

			JButton button_vpuserinfo = new JButton("Browse..."); //$NON-NLS-1$
			button_vpuserinfo.setBounds(430, 354, 89, 23);
			frmBlaExportContacts.getContentPane().add(button_vpuserinfo);

			// Same nsf filter and selection rules as the Names.nsf chooser, but this one fills the
			// VPUserInfo field.
			button_vpuserinfo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					try {
						logger.info("Browse VPUserinfo.nsf file"); //$NON-NLS-1$

						JFileChooser chooser = new JFileChooser();
						chooser.setCurrentDirectory(new java.io.File("."));
						chooser.setDialogTitle("BLA VPUserinfo.nsf Directory"); //$NON-NLS-1$
						chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
						chooser.addChoosableFileFilter(new FileFilter() {
							public String getDescription() {
								return "*.nsf"; //$NON-NLS-1$
							}

							public boolean accept(File f) {
								if (f.isDirectory()) {
									return true;
								}
								String s = f.getName();
								int i = s.lastIndexOf('.');

								if (i > 0 && i < s.length() - 1) {
									if (s.substring(i + 1).toLowerCase().equals("nsf")) //$NON-NLS-1$
										return true;
								}
								return false;
							}
						});
						if (chooser.showOpenDialog(frmBlaExportContacts) == JFileChooser.APPROVE_OPTION) {
							File f = chooser.getSelectedFile();
							String filename = f.getAbsolutePath();
							logger.info("You have chosen: " + filename); //$NON-NLS-1$
							vpUserInfoField.setText(filename);
						} else {
							logger.error("No Selection file"); //$NON-NLS-1$
						}
					} catch (Exception e) {
						logger.info("Exception: " + e.getMessage() + " : " + e.toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					}
				}
			});

			// Kept as a field because the Export contacts in checkbox and readProperties both
			// toggle its enabled state.
			button_filter = new JButton("Browse..."); //$NON-NLS-1$
			button_filter.setEnabled(false);
			button_filter.setBounds(430, 596, 89, 23);
			frmBlaExportContacts.getContentPane().add(button_filter);

			button_filter.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					try {
						logger.info("Browse BLA filter"); //$NON-NLS-1$

						JFileChooser chooser = new JFileChooser();
						chooser.setCurrentDirectory(new java.io.File("."));
						chooser.setDialogTitle("BLA Filter Directory"); //$NON-NLS-1$
						chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
						// Accepts directories and .txt files in any case, using the same
						// dot-position checks as the nsf filters.
						chooser.addChoosableFileFilter(new FileFilter() {
							public String getDescription() {
								return "*.txt"; //$NON-NLS-1$
							}

							public boolean accept(File f) {
								if (f.isDirectory()) {
									return true;
								}
								String s = f.getName();
								int i = s.lastIndexOf('.');

								if (i > 0 && i < s.length() - 1) {
									if (s.substring(i + 1).toLowerCase().equals("txt")) //$NON-NLS-1$
										return true;
								}
								return false;
							}
						});
						if (chooser.showOpenDialog(frmBlaExportContacts) == JFileChooser.APPROVE_OPTION) {
							File f = chooser.getSelectedFile();
							String filename = f.getAbsolutePath();
							logger.info("You have chosen: " + filename); //$NON-NLS-1$
							searchFilterField.setText(filename);
							try {
								// The chosen file replaces filterCollection only if it yields at
								// least one line. clear() empties the previous list object in
								// place, so any other holder of that same object also sees it
								// empty.
								ArrayList<String> list = readList(filename);
								if (list != null && list.size() > 0) {
									if (filterCollection != null) {
										filterCollection.clear();
									}
									filterCollection = list;
								}
							} catch (Exception e) {
								logger.error("Error: " + e.getMessage() + " : " + e.toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							}
						} else {
							logger.error("No Selection file"); //$NON-NLS-1$
						}
					} catch (Exception e) {
						logger.info("Exception: " + e.getMessage() + " : " + e.toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					}
				}
			});
			
			//Start application appender
			applicationAppender = new ApplicationAppender();
			// Console output reaches the text area through this appender once the AppLoader
			// attaches it below.
			applicationAppender.setTextArea(textArea);

			chckbxGenerateStatisticsOnly = new JCheckBox("  Generate statistics only"); //$NON-NLS-1$
			// The handler does nothing. The checkbox state is read only when settings are written.
			chckbxGenerateStatisticsOnly.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {

				}
			});
			chckbxGenerateStatisticsOnly.setBounds(8, 619, 200, 20);
			frmBlaExportContacts.getContentPane().add(chckbxGenerateStatisticsOnly);

			JLabel lblDominoServerName_1 = new JLabel("Domino Server Name"); //$NON-NLS-1$
			lblDominoServerName_1.setBounds(8, 289, 298, 18);
			frmBlaExportContacts.getContentPane().add(lblDominoServerName_1);

			textField_vpServerName = new JTextField();
			// A null text leaves the field empty, the same as an empty string.
			textField_vpServerName.setText(null);
			textField_vpServerName.setColumns(10);
			textField_vpServerName.setBounds(8, 311, 511, 20);
			frmBlaExportContacts.getContentPane().add(textField_vpServerName);
			
			chckbxExportToText = new JCheckBox("  Export to text"); //$NON-NLS-1$
			chckbxExportToText.setBounds(224, 619, 200, 20);
			frmBlaExportContacts.getContentPane().add(chckbxExportToText);
			
			JLabel lblConfigurationFilePath = new JLabel("Configuration file path"); //$NON-NLS-1$
			lblConfigurationFilePath.setBounds(8, 111, 412, 18);
			frmBlaExportContacts.getContentPane().add(lblConfigurationFilePath);
			
			textField_configFile = new JTextField();
			textField_configFile.setBounds(8, 135, 412, 20);
			frmBlaExportContacts.getContentPane().add(textField_configFile);
			textField_configFile.setColumns(10);
			
			JButton button_Config = new JButton("Browse..."); //$NON-NLS-1$
			button_Config.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					try {
						logger.info("Browse Configuration *.ini file"); //$NON-NLS-1$

						JFileChooser chooser = new JFileChooser();
						chooser.setCurrentDirectory(new java.io.File("."));
						chooser.setDialogTitle("BLA Configuration file directory"); //$NON-NLS-1$
						chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
						// Accepts directories and .ini files in any case, using the same
						// dot-position checks as the other filters.
						chooser.addChoosableFileFilter(new FileFilter() {
							public String getDescription() {
								return "*.ini"; //$NON-NLS-1$
							}

							public boolean accept(File f) {
								if (f.isDirectory())
									return true;

								String s = f.getName();
								int i = s.lastIndexOf('.');

								if (i > 0 && i < s.length() - 1)
									if (s.substring(i + 1).toLowerCase().equals("ini")) //$NON-NLS-1$
										return true;

								return false;
							}
						});
						if (chooser.showOpenDialog(frmBlaExportContacts) == JFileChooser.APPROVE_OPTION) {
							File f = chooser.getSelectedFile();
							String filename = f.getAbsolutePath();
							logger.info("You have chosen: " + filename); //$NON-NLS-1$
							textField_configFile.setText(filename);
							// Loads the chosen file and refills the entire form, so any edits not
							// yet saved are overwritten.
							readProperties(filename);
						} else {
							logger.error("No Selection file"); //$NON-NLS-1$
						}
					} catch (Exception e) {
						logger.info("Exception: " + e.getMessage() + " : " + e.toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					}
				
				}
			});
			button_Config.setBounds(427, 134, 89, 23);
			frmBlaExportContacts.getContentPane().add(button_Config);
			
			chckbxorphanList = new JCheckBox("  Create list of orphan users"); //$NON-NLS-1$
			chckbxorphanList.setBounds(8, 639, 200, 20);
			frmBlaExportContacts.getContentPane().add(chckbxorphanList);
			
			jCheckBox_convert = new JCheckBox();
		
			frmBlaExportContacts.getContentPane().add(jCheckBox_convert);
			// Mirrors the convertText property in readProperties and writeProperties.
			jCheckBox_convert.setText("  Convert , to /");
			jCheckBox_convert.setBounds(8, 659, 200, 18);

			jCheckBox_useLDAP = new JCheckBox();
			
			frmBlaExportContacts.getContentPane().add(jCheckBox_useLDAP);
			// Mirrors the useLDAP property.
			jCheckBox_useLDAP.setText("  Use LDAP Directory Assistance");
			jCheckBox_useLDAP.setBounds(224, 659, 200, 18);
			
			jCheckBox_encoding = new JCheckBox();
			
			frmBlaExportContacts.getContentPane().add(jCheckBox_encoding);
			// Mirrors the enableFileEncoding property.
			jCheckBox_encoding.setText("  Enable Base64 encoding for exported file names");
			jCheckBox_encoding.setBounds(224, 641, 295, 17);

			jButton_save = new JButton();
			
			
			frmBlaExportContacts.getContentPane().add(jButton_save);
			jButton_save.setText("Save Settings");
			jButton_save.setBounds(11, 686, 121, 23);
			jButton_save.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					try {
						// A non-empty config path saves to that file. A null or empty path uses
						// the configuration's no-argument save. exportBuddyList chooses between
						// the two in the same way.
						if (textField_configFile.getText() != null){
							if (textField_configFile.getText().length() > 0){
								logger.info("Save Settings : " + textField_configFile.getText()); //$NON-NLS-1$
								writeProperties(textField_configFile.getText());
							}
							else{
								writeProperties(null);
							}
						}
						else{
							writeProperties(null);
						}
					} catch (Exception e) {
						logger.error("Error: " + e.getMessage() + " : " + e.toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					}
				}
			});
			

			// The appender is handed over before addAppender is called, so that call has something
			// to attach.
			getAppLoader().setApplicationAppender(applicationAppender);
			getAppLoader().addAppender();
			// Settings.ini of the working directory fills the form once the Console shows the log.
			readProperties(null);

		} catch (Exception e) {
			// An exception here is only logged at info level. Components after the failing step
			// are not created, and open() still tries to show the frame.
			logger.info("Exception: " + e.getMessage() + " : " + e.toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}
	
	/**
	 * A null path loads through the configuration's no-argument load, while any other path loads
	 * that file. Either way, every property is then copied into its component, and the filter list
	 * and enabled states are rebuilt.
	 */
	private void readProperties(String path){
		ConfigurationProperties properties = null;
		if (path != null){
			appLoader.getConfiguration().loadConfigurationProperties(path);
			properties = appLoader.getConfiguration().getConfigurationProperties();
		}
		else{
			appLoader.getConfiguration().loadConfigurationProperties();
			properties = appLoader.getConfiguration().getConfigurationProperties();
		}
				
		namesDbField.setText(properties.getNamesDBPath());
		vpUserInfoField.setText(properties.getVPUserInfoDBPath());
		sametimeServerField.setText(properties.getSametimeServer());
		sametimeUserField.setText(properties.getSametimeUsername());
		sametimePasswordField.setText(properties.getSametimePassword());
		exportDirField.setText(properties.getExportDirectory());
		searchFilterField.setText(properties.getSearchFilter());
		// The int count becomes text, for example 250 becomes "250". writeProperties parses it
		// back, treating blank text as 0.
		exportFirstCountField.setText(String.valueOf(properties.getExportFirstCount()));
		dominoServerField.setText(properties.getDominoServer());
		dominoPasswordField.setText(properties.getDominoPassword());
		//domino vp server
		textField_vpServerName.setText(properties.getVPDominoServer());
		chckbxExportFirst.setSelected(properties.isExportFirst());
		chckbxApplySearchFilter.setSelected(properties.isApplyFilter());
		chckbxGenerateStatisticsOnly.setSelected(properties.isGenerateStats());
		jCheckBox_encoding.setSelected(properties.isEnableFileEncoding());
		chckbxExportToText.setSelected(properties.isExportToText());
		chckbxorphanList.setSelected(properties.isSearchUserInNamesDb());
		jCheckBox_convert.setSelected(properties.isConvertText());
		jCheckBox_useLDAP.setSelected(properties.isUseLDAP());
		
    	//read filter
    	try{
    		// Rereads the filter file named in the field just loaded. readList returns an empty
    		// list rather than throwing when the file cannot be read, so the previous
    		// filterCollection survives.
    		ArrayList<String> list = readList(searchFilterField.getText());
    		if (list != null && list.size() > 0){
    			if (filterCollection != null){
    				filterCollection.clear();
    			}
    			filterCollection = list;
    		}
    	}
    	catch(Exception e){
    		logger.error("Error: " + e.getMessage() + " : " + e.toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    	}
		// setSelected on a checkbox does not fire its ActionListener, so the enabled state that
		// the listeners in initialize maintain is recomputed here by hand.
		if(chckbxExportFirst.isSelected())
			exportFirstCountField.setEnabled(true);
		else
			exportFirstCountField.setEnabled(false);
		
		if(chckbxApplySearchFilter.isSelected()){
			searchFilterField.setEnabled(true);
			button_filter.setEnabled(true);
		}
		else{
			searchFilterField.setEnabled(false);
			button_filter.setEnabled(false);
		}
	}
		
	/**
	 * Copies every form value into the configuration's current properties object, hands it back to
	 * the configuration, saves to the given path or to the default when null, then reloads the
	 * filter file into the properties.
	 */
	private void writeProperties(String path){
		//refresh settings
		try{

			// The setters below act on the object returned here, which setConfigurationProperties
			// later stores back.
			ConfigurationProperties properties = appLoader.getConfiguration().getConfigurationProperties();
			properties.setApplyFilter(chckbxApplySearchFilter.isSelected());
			properties.setExportDirectory(exportDirField.getText());
			properties.setExportFirst(chckbxExportFirst.isSelected());
			properties.setDominoServer(dominoServerField.getText());
			properties.setDominoPassword(dominoPasswordField.getText());
			// An empty field counts as 0. Non-numeric text throws NumberFormatException, caught at
			// the end of this method. The setters above have already changed the properties
			// object, but the setters below, the save and the filter reload are skipped. Only a
			// log line records this.
			properties.setExportFirstCount(exportFirstCountField.getText().trim().length() == 0 ? 0 : Integer.valueOf(exportFirstCountField.getText().trim()));
			properties.setNamesDBPath(namesDbField.getText());
			properties.setSametimePassword(sametimePasswordField.getText());
			properties.setSametimeServer(sametimeServerField.getText());
			properties.setSametimeUsername(sametimeUserField.getText());
			properties.setSearchFilter(searchFilterField.getText());
			properties.setVPUserInfoDBPath(vpUserInfoField.getText());
			//set lotus domino server name
			properties.setVPDominoServer(textField_vpServerName.getText());
			properties.setGenerateStats(chckbxGenerateStatisticsOnly.isSelected());
			//set encoding
			properties.setEnableFileEncoding(jCheckBox_encoding.isSelected());
			properties.setExportToText(chckbxExportToText.isSelected());
			properties.setSearchUserInNamesDb(chckbxorphanList.isSelected());
			properties.setConvertText(jCheckBox_convert.isSelected());
			properties.setUseLDAP(jCheckBox_useLDAP.isSelected());
			//save settings
			appLoader.getConfiguration().setConfigurationProperties(properties);
			if (path != null){
				appLoader.getConfiguration().saveConfigurationProperties(path);
			}
			else{
				appLoader.getConfiguration().saveConfigurationProperties();
			}
	    	//read filter
	    	try{
	    		// This reload fills the properties' filter collection, not this window's
	    		// filterCollection. A file that yields no lines leaves the stored collection
	    		// unchanged.
	    		ArrayList<String> list = readList(searchFilterField.getText());
	    		if (list != null && list.size() > 0){
	    			// The old collection is emptied in place before the new list replaces it.
	    			if (properties.getFilterCollection() != null){
	    				properties.getFilterCollection().clear();
	    			}
	    			properties.setFilterCollection(list);
	    		}
	    	}
	    	catch(Exception e){
	    		logger.error("Error: " + e.getMessage() + " : " + e.toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	    	}

		}
		catch(NumberFormatException e){
			logger.error("Error: " + e.getMessage() + " : " + e.toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}
	
	/**
	 * Interrupts any export still running, which only requests a stop and does not wait for it. It
	 * then saves the form so the new run sees the current values, trims the console once it grows
	 * large, and starts a fresh export thread.
	 */
	protected void exportBuddyList() {
		try{
			if (thread != null){
				if (thread.isAlive()){
					thread.interrupt();
					
				}
				thread = null;
				
			}
			// Same path choice as Save Settings: a non-empty config path is saved to, otherwise
			// the default save is used.
			if (textField_configFile.getText() != null){
				if (textField_configFile.getText().length() > 0){
					writeProperties(textField_configFile.getText());
				}
				else{
					writeProperties(null);
				}
			}
			else{
				writeProperties(null);
			}
			// removeAll removes child components and leaves the text alone. The text itself is
			// cleared only by the block below.
			textArea.removeAll();
			// The console is emptied only when it holds at least 45000 characters. For example,
			// 44999 characters are kept, while 45000 are removed under the text area lock.
			if((textArea.getText() != null) && (textArea.getText().length() >= 45000)){
				System.out.println("removeAll . . . . ."); //$NON-NLS-1$
				synchronized (textArea) {
					Document doc = textArea.getDocument();
					try {
						doc.remove(0, doc.getLength());
					} catch (BadLocationException ex) {
						ex.printStackTrace();
					}
				}
			}
			// The false flag starts an export run, while startTestThread passes true for a
			// connection test. Both threads carry the same name.
			thread = new Thread(new RunnableThread(this,false),"thread1"); //$NON-NLS-1$
			thread.start();
		}
		catch(Exception e){
			logger.error("Error: " + e.getMessage() + " : " + e.toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}
	
	public void setAppLoader(AppLoader appLoader) {
		this.appLoader = appLoader;
	}

	public AppLoader getAppLoader() {
		return appLoader;
	}
	
	/**
	 * Reads the file line by line with the platform default charset, dropping line terminators and
	 * keeping blank lines as empty strings. On any failure, including a missing file or a null
	 * name, it logs the error and returns the lines read so far, so it never returns null.
	 */
	public ArrayList<String> readList( String file ) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			// Open the given file
			FileInputStream fstream = new FileInputStream(new File(file));
			// Convert our input stream to a
			// BufferedReader
			DataInputStream in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;
			//Read File Line By Line
			while ((strLine = br.readLine()) != null)   {
				// add the items to our ArrayList
				list.add(strLine);
			}
			//Close the input stream
			in.close();
			return list;
		} catch (Exception e) {//Catch exception if any
			logger.error("Error: " + e.getMessage() + " : " + e.toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return list;
	}
	//Start Test Thread
	public void startTestThread(){
		// The local variable shadows the thread field, so test threads are not tracked and a later
		// export does not interrupt them.
		Thread thread = new Thread(new RunnableThread(this,true),"thread1"); //$NON-NLS-1$
		thread.start();
	}
	
	public void startTest(){
		// Every field is trimmed before the call. Arguments go in this order: second Domino server
		// name, VPUserInfo path, Domino server, Names.nsf path, Notes ID password.
		appLoader.testConnection(textField_vpServerName.getText().trim(), vpUserInfoField.getText().trim(), dominoServerField.getText().trim(),
				namesDbField.getText().trim(), dominoPasswordField.getText().trim());
	}
}
