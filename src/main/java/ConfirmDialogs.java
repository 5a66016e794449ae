/*
 * Builds modal warning dialogs over a parent frame and reports the user's choice to the caller.
 * Each show method places a JOptionPane in a modal JDialog that ignores the title-bar close
 * button. The call to setVisible(true) blocks until a listener hides the dialog after a valid
 * answer, and most methods then read the pane's value. The save-log prompt also leaves a path in a
 * field that getLogFileName returns afterward. The common-module prompt instead records its
 * four-way choice in a field that its button listeners write.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ConfirmDialogs {

	/**
	 * Owner of every dialog and the frame each one is centred on.
	 */
	JFrame m_PFrame;

	/**
	 * Title of most dialogs; the software caution text also embeds it.
	 */
	String m_DLGTitle;
	
	/**
	 * Path set by showSaveLogDlg on every exit; null until that method has run.
	 */
	String LogFileName;
	
	/**
	 * Last choice in showCommonDlg: 0 Yes, 1 Yes to All, 2 No, 3 No to All. It starts at 2 and
	 * keeps its value across calls on the same instance.
	 */
	int CommonButtonPressed = 2;

	public ConfirmDialogs(JFrame aFrame, String DLGTitle) {
		m_PFrame = aFrame;
		m_DLGTitle = DLGTitle;
    }
	
	public String getLogFileName() {
		return LogFileName;
	}

	/**
	 * Warns that logs cannot be written beside CurrentFile and returns true only when the user
	 * picks No, which disables the log. Yes opens a save chooser and returns false, keeping the
	 * chosen path or, if the chooser is cancelled, CurrentFile's path.
	 */
	public boolean showSaveLogDlg(File CurrentFile) {

		final JDialog ThisDLG = new JDialog(m_PFrame, true);

		final JOptionPane optionPane = new JOptionPane(
			"Log files cannot be written into following path.\n" 
			+ CurrentFile.getParent() + "\n\n"
			+ "Click [Yes] to chose new path.\n" 
			+ "Click [No] to disable log.\n",
			JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION);
		
		ThisDLG.setResizable(false);
		ThisDLG.setContentPane(optionPane);
		// Closing from the title bar is ignored, so only a button sets the pane's value, which the
		// read after setVisible relies on.
		ThisDLG.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		ThisDLG.setTitle(m_DLGTitle);


		optionPane.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				String prop = e.getPropertyName();

				// The visibility, source and property checks make the listener react only to a
				// real answer while the dialog is shown, not to other property changes.
				if (ThisDLG.isVisible() && (e.getSource() == optionPane)
					&& (JOptionPane.VALUE_PROPERTY.equals(prop))) {
					int yes_no = ((Integer) optionPane.getValue()).intValue();
					if (yes_no == JOptionPane.YES_OPTION
						|| yes_no == JOptionPane.NO_OPTION) {
						ThisDLG.setVisible(false);
					}
				}
			}
		});

		ThisDLG.pack();
		ThisDLG.setLocationRelativeTo(m_PFrame);
		// Modal, so the call blocks here until the listener hides the dialog.
		ThisDLG.setVisible(true);

		// Only Yes or No hide the dialog, so this Integer is normally YES_OPTION or NO_OPTION.
		int value = ((Integer) optionPane.getValue()).intValue();

		if (value == JOptionPane.YES_OPTION) {
			// Save chooser that asks before overwriting an existing file
			JFileChooser fc = new JFileChooser() {
				public void approveSelection() {
					File f = getSelectedFile();
					if (f.exists() && getDialogType() == SAVE_DIALOG) {
						int result =
							JOptionPane.showConfirmDialog(
								getTopLevelAncestor(),
								f.getAbsolutePath()
									+ " already exists.\n"
									+ "Do you want to replace it?\n",
								"Save As",
								JOptionPane.YES_NO_OPTION,
								JOptionPane.WARNING_MESSAGE);
						switch (result) {
							case JOptionPane.YES_OPTION :
								super.approveSelection();
								return;

							case JOptionPane.NO_OPTION :
								return;

							default :
								return;
						}
					}
					super.approveSelection();
				}
			};

			fc.setDialogTitle("Save As");

			String USER_dir; 

			USER_dir = System.getProperty("user.home");

			// Pre-fills a file in the user's home directory, which the user may change.
			fc.setSelectedFile(new File(USER_dir + "/CleanTool.log"));


			
			int returnVal = fc.showSaveDialog(m_PFrame);

			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File file = fc.getSelectedFile();

				LogFileName = file.getAbsolutePath();
			}
			else {
				// A cancelled chooser falls back to the current path, yet the method still returns
				// false rather than disabling the log.
				LogFileName = CurrentFile.getAbsolutePath();
			}

			return false;

		}
		else if (value == JOptionPane.NO_OPTION) {

			LogFileName = CurrentFile.getAbsolutePath();
			
			return true;
		}
		else {
			// Reached only for a value other than Yes or No.
			LogFileName = CurrentFile.getAbsolutePath();

			return false;
		}

	}

	/**
	 * Asks whether FileNameOverwire may be replaced, using the same blocking pattern, and returns
	 * JOptionPane.YES_OPTION or NO_OPTION.
	 */
	private int showOverwriteCautionDlg(String FileNameOverwire) {

		final JDialog ThisDLG = new JDialog(m_PFrame, true);

		final JOptionPane optionPane =
			new JOptionPane(FileNameOverwire + " already exists.\n"
				+ "Do you want to replace it?\n",
				JOptionPane.WARNING_MESSAGE, 
				JOptionPane.YES_NO_OPTION
								);

		ThisDLG.setResizable(false);

		ThisDLG.setContentPane(optionPane);
		ThisDLG.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		ThisDLG.setTitle("Save As");


		optionPane.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				String prop = e.getPropertyName();

				if (ThisDLG.isVisible() && (e.getSource() == optionPane)
					&& (JOptionPane.VALUE_PROPERTY.equals(prop))) {
					int yes_no = ((Integer) optionPane.getValue()).intValue();
					if (yes_no == JOptionPane.YES_OPTION
						|| yes_no == JOptionPane.NO_OPTION) {
						ThisDLG.setVisible(false);
					}
				}
			}
		});

		ThisDLG.pack();
		ThisDLG.setLocationRelativeTo(m_PFrame);
		ThisDLG.setVisible(true);

		int value = ((Integer) optionPane.getValue()).intValue();

		return value;
	}

	/**
	 * Asks whether to continue when not running as a local administrator; returns YES_OPTION (0)
	 * to continue or NO_OPTION (1) to stop.
	 */
	public int showAuthorityCautionDlg() {

		final JDialog ThisDLG = new JDialog(m_PFrame, true);

		
		
		final JOptionPane optionPane =
			new JOptionPane(
		"It is recommended that you are a member of the local administrators group to run this tool.\n"
		+ "If not, it may fail to process cleanup.\n" + "Continue?",

				JOptionPane.WARNING_MESSAGE, 
				JOptionPane.YES_NO_OPTION);

		ThisDLG.setResizable(false);

		ThisDLG.setContentPane(optionPane);
		ThisDLG.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		ThisDLG.setTitle(m_DLGTitle);


		optionPane.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				String prop = e.getPropertyName();

				if (ThisDLG.isVisible() 
					&& (e.getSource() == optionPane)
					&& (JOptionPane.VALUE_PROPERTY.equals(prop)) ) {
					
					int yes_no = ((Integer) optionPane.getValue()).intValue();
					if (   yes_no == JOptionPane.YES_OPTION
						|| yes_no == JOptionPane.NO_OPTION ) {
						ThisDLG.setVisible(false);
					}
				}
			}
		});

		ThisDLG.pack();
		ThisDLG.setLocationRelativeTo(m_PFrame);
		ThisDLG.setVisible(true);

		int value = ((Integer) optionPane.getValue()).intValue();

		return value;

	}

	/**
	 * Shows the responsibility notice; returns YES_OPTION to run the tool or NO_OPTION otherwise.
	 */
	public int showResponsibilityCautionDlg() {

		final JDialog ThisDLG = new JDialog(m_PFrame, true);

		
		final JOptionPane optionPane =
			new JOptionPane(
		"Example Corporation is not responsible for any problems that may occur from incorrect use.\n"
		+ "Do you wish to execute the tool?\n",

				JOptionPane.WARNING_MESSAGE, 
				JOptionPane.YES_NO_OPTION);

		ThisDLG.setResizable(false);
		ThisDLG.setContentPane(optionPane);
		ThisDLG.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		ThisDLG.setTitle(m_DLGTitle);

		optionPane.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				String prop = e.getPropertyName();

				if (   ThisDLG.isVisible() 
					&& (e.getSource() == optionPane)
					&& (JOptionPane.VALUE_PROPERTY.equals(prop)) ) {
					
					int yes_no = ((Integer) optionPane.getValue()).intValue();
					if (   yes_no == JOptionPane.YES_OPTION
						|| yes_no == JOptionPane.NO_OPTION ) {
						ThisDLG.setVisible(false);
					}
				}
			}
		});

		ThisDLG.pack();
		ThisDLG.setLocationRelativeTo(m_PFrame);
		ThisDLG.setVisible(true);

		int value = ((Integer) optionPane.getValue()).intValue();

		return value;
	}
		
	/**
	 * Lists each selected name inside the caution text and returns 0 for OK or 1 for Cancel.
	 */
	public int showSoftwareCautionDlg(String [] astrSelectionDlgName)
		throws CloneNotSupportedException 	{
		final JDialog ThisDLG = new JDialog(m_PFrame, true);

		String [] SelectionDlgName;
		
		SelectionDlgName = astrSelectionDlgName.clone();
		
		String Caution_Message
		 = "Running a " + m_DLGTitle +".\n" 
		 +"This tool will perform a universal cleaning of any previously\n"
		 +"installed Example ADK, Driver or Component software as listed below... \n";

		// For example, {"A","B"} appends " -  A\n -  B\n"; an empty array adds no list lines.
		for(int i=0;i<SelectionDlgName.length;i++) {
			Caution_Message = Caution_Message + " -  " 
				+ SelectionDlgName[i] + "\n";
		}

      Caution_Message
      += '\n'
         +"Example Corporation is not responsible for any problems that occur from\n"
         + "incorrect use.\n"
         +"See and confirm following cautions to proceed.\n"
         +"If they're OK, press \"OK\" button.\n"
         +"[Cautions]\n"
         +"(1) Stop all other applications.\n"
         +"(2) Stop all running applications in system tray.\n"
         +"(3) Spooler service might be stoped and restarted.\n"
         +"(4) Delete or exit all printing jobs.\n"
         +"(5) Close the property dialog of printer.\n"
         +"(6) Close the printer folder.\n"
         +"(7) Remove all connected devices.\n"
         +"(8) Once this cleaning has been performed, a re-installation will be required.    \n";

		// With custom options, the pane's value becomes the chosen option object instead of an
		// Integer, so the listener compares it by identity with options.
		Object[] options = { "OK", "Cancel" };
		final JOptionPane optionPane =
			new JOptionPane(Caution_Message,
							JOptionPane.WARNING_MESSAGE,
							JOptionPane.YES_NO_OPTION,
							null,
							options,
							options[0]);

		ThisDLG.setResizable(false);

		ThisDLG.setContentPane(optionPane);
		ThisDLG.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		ThisDLG.setTitle(m_DLGTitle);


		optionPane.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				String prop = e.getPropertyName();

				if (ThisDLG.isVisible() 
					&& (e.getSource() == optionPane)
					&& (JOptionPane.VALUE_PROPERTY.equals(prop)) ) {
					
					Object yes_no = optionPane.getValue();

					if (yes_no == options[0] 
						|| yes_no == options[1] ) {

						ThisDLG.setVisible(false);
					}
				}
			}
		});

		ThisDLG.pack();
		ThisDLG.setLocationRelativeTo(m_PFrame);
		ThisDLG.setVisible(true);

		Object value = optionPane.getValue();

		// Compares by text: "OK" or "0" give 0, and anything else, such as "Cancel", gives 1.
		if(value.toString().equals(options[0].toString()) )
		{
			return(0);
		} else
		if(value.toString().equals("0") )
		{
			return(0);
		} else
		{
			return(1);
		}
	}
	

	/**
	 * Asks whether a shared module at FilePath may be added to the delete list and returns
	 * CommonButtonPressed, 0 to 3. Callers can keep a Yes to All or No to All answer and skip
	 * later prompts.
	 */
	public int showCommonDlg(String Filename, String FilePath) {
		final JDialog ThisDLG = new JDialog(m_PFrame, true);
		
		String Caution_Message =	   "\nCommon Module is found.\n"
									 + "Would you like to add to the delete list?\n"
									 + "If you delete this file, some other software will not work.\n\n\n"
									 + "File: " + Filename + "\n"
									 + "Path: " + FilePath + "\n"
									 + "\n";
		
		// The buttons are passed as pane options, so the pane does not set its own value from
		// them. Each action listener records the choice and hides the dialog itself, which makes a
		// property listener unnecessary.
		JButton yesButton = new JButton("Yes");
		JButton yesToAllButton = new JButton("Yes to All");
		JButton noButton = new JButton("No");
		JButton noToAllButton = new JButton("No to All");
		// Keyboard mnemonics Y, A, N and O select the four buttons.
		yesButton.setMnemonic(KeyEvent.VK_Y);
		yesToAllButton.setMnemonic(KeyEvent.VK_A);
		noButton.setMnemonic(KeyEvent.VK_N);
		noToAllButton.setMnemonic(KeyEvent.VK_O);
		
		yesButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent Ae){
				CommonButtonPressed = 0;
				ThisDLG.setVisible(false);
			}
		});
		
		yesToAllButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent Ae){
				CommonButtonPressed = 1;
				ThisDLG.setVisible(false);
			}
		});

		noButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent Ae){
				CommonButtonPressed = 2;
				ThisDLG.setVisible(false);
			}
		});
		
		noToAllButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent Ae){
				CommonButtonPressed = 3;
				ThisDLG.setVisible(false);
			}
		});
		
		
		Object[] options = { yesButton, yesToAllButton, noButton, noToAllButton };
		final JOptionPane optionPane =
			 new JOptionPane(Caution_Message,
			 				 JOptionPane.WARNING_MESSAGE,
			 				 JOptionPane.YES_NO_CANCEL_OPTION,
			 				 null,
			 				 options,
			 				 options[0]);

		ThisDLG.setResizable(false);
		
		ThisDLG.setContentPane(optionPane);
		ThisDLG.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		ThisDLG.setTitle(m_DLGTitle);

		ThisDLG.pack();
		ThisDLG.setLocationRelativeTo(m_PFrame);
		ThisDLG.setVisible(true);
		// Runs after the blocking call returns and releases the dialog. The result comes from the
		// field that the pressed button set before hiding it.
		ThisDLG.dispose();

		return(CommonButtonPressed);

	}

	/**
	 * Restart prompt; returns YES_OPTION to restart now or NO_OPTION to restart later.
	 */
	public int showRebootCautionDlg() {
		final JDialog ThisDLG = new JDialog(m_PFrame, true);

		final JOptionPane optionPane =
			new JOptionPane(
				"System must be Restarted.\n"
				+ "Restart now?\n"
				+ "\n"
				+ "Click [Yes] to restart now.\n"
				+ "Click [No] to restart later.",
				JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION);

		ThisDLG.setResizable(false);
		ThisDLG.setContentPane(optionPane);
		ThisDLG.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		ThisDLG.setTitle(m_DLGTitle);


		optionPane.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				String prop = e.getPropertyName();

				if (ThisDLG.isVisible() && (e.getSource() == optionPane)
					&& (JOptionPane.VALUE_PROPERTY.equals(prop))) {
					int yes_no = ((Integer) optionPane.getValue()).intValue();
					if (yes_no == JOptionPane.YES_OPTION
						|| yes_no == JOptionPane.NO_OPTION) {
						ThisDLG.setVisible(false);
					}
				}
			}
		});

		ThisDLG.pack();
		ThisDLG.setLocationRelativeTo(m_PFrame);
		ThisDLG.setVisible(true);

		int value = ((Integer) optionPane.getValue()).intValue();

		return value;
	}

}
