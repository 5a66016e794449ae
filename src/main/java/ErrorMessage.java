/*
 * Turns result codes into the text stored for a handled path and into fatal-error exits.
 * POP_ErrorMessage writes three strings into the same index of three parallel lists, while
 * EXIT_ErrorMessage shows a dialog, prints a description and ends the JVM.
 */
import java.util.List;

import javax.swing.JOptionPane;

// Class for Error Messages of deletion results and fatal errors

public class ErrorMessage {
	//POP Error Message
	protected final static int POP_SUCCESS_DELETE = 0;
	protected final static int POP_FAIL_DIR = 1;
	protected final static int POP_FAIL_DEPENDENCY = 2;
	protected final static int POP_FAIL_PROCESS = 3;
	protected final static int POP_FAIL_PROCESS_DIR = 4;
	
	//EXIT Error Message
	protected final static int INVALID_PROPERTIES_FILE = 0;
	protected final static int NO_LST_DIR = 1;
	protected final static int NO_VALID_LST = 2;
	protected final static int INVALID_LST = 3;
	protected final static int FAIL_GET_SYSTEM = 4;
	protected final static int FAIL_RESTART = 5;
	
	/**
	 * Each known code fills the three strings, and any other code gets the default failure text.
	 * Success is stored as lowercase "success", which DeleteTask compares ignoring case. The index
	 * must already exist in all three lists, because List.set replaces an entry and never grows
	 * the list; DeleteTask adds empty entries first for that reason.
	 */
	public static void POP_ErrorMessage(int errorNum, int index, List Isdeleted, List Problem, List Solution){
		
		String Isdeleted_str = "";
		String Problem_str = "";
		String Solution_str = "";
		switch (errorNum) {
		case POP_SUCCESS_DELETE:
			Isdeleted_str = "success";
			Problem_str = "success";
			Solution_str = "success";
			break;
			
		case POP_FAIL_DIR:
			Isdeleted_str = "fail";
			Problem_str = "Directory is not empty.";
			Solution_str = "Check the contents of the directory. \n     " +
					"Press [Retry] button in case of other error found.\n     " +
					"Confirm if this directory contains information other than the Contoso TM drivers,    \n     " +
					"delete the contents manually and press [Retry] button.";
			break;
			
		case POP_FAIL_DEPENDENCY:
			Isdeleted_str = "fail";
			Problem_str = "Dependency file was not deleted.";
			Solution_str = "Press [Retry] button after solving other errors.";
			break;
			
		case POP_FAIL_PROCESS:
			Isdeleted_str = "fail";
			Problem_str = "The file maybe used by another process, \n    " +
					"or user does not have priviledge to access the file.";
			Solution_str = "Confirm all other appilcations are terminated," +
					"then press [Retry] button";
			break;
		
		case POP_FAIL_PROCESS_DIR:
			Isdeleted_str = "fail";
			Problem_str = "Directory maybe used by another process, \n    " +
					"or user does not have priviledge to access the directory.";
			Solution_str = "Confirm all other appilcations are terminated," +
					"then press [Retry] button";
			break;			
			
		//File Problems
		//Default
		default:
			Isdeleted_str = "fail";
			Problem_str = "File maybe used by other process, \n    " +
					"or user does not have priviledge to access the file.";
			Solution_str = "Confirm all other appilcations are terminated," +
					"then press [Retry] button";																									
			break;
		}
		
		//Change the list entries
		Isdeleted.set(index, Isdeleted_str);
		Problem.set(index, Problem_str);
		Solution.set(index, Solution_str);
	}

	/**
	 * These codes share the values 0 to 4 with the POP codes, so the method called decides what a
	 * number means. The dialog shows only the number, written after "#00", so code 3 appears as
	 * "Error #003". The description goes to standard output. showMessageDialog blocks until the
	 * dialog is closed, and the program exits only after that.
	 */
	public static void EXIT_ErrorMessage(int errorNum, String DLGTitle){
		String ErrorDisplay = "";
		
		switch (errorNum) {
		case INVALID_PROPERTIES_FILE:
			ErrorDisplay = "Configuration (CleanTool.properties) file not valid.";
			break;
		case NO_LST_DIR:
			ErrorDisplay = "LST Directory not found.";
			break;
		case NO_VALID_LST:
			ErrorDisplay = "No Valid LST file.";
			break;
		case INVALID_LST:
			ErrorDisplay = "Invalid LST file found.";
			break;
		case FAIL_GET_SYSTEM:
			ErrorDisplay = "Failed to get system information.";
			break;			
		case FAIL_RESTART:
			ErrorDisplay = "Failed to restart system";
			break;			
		default:
			ErrorDisplay = "Error not known";
			break;
		}
		
		JOptionPane.showMessageDialog(null,
				"Error #00" + errorNum +  " has occured, sorry."+
				" Please contact Contoso.",
				DLGTitle,
				JOptionPane.ERROR_MESSAGE);
		
		System.out.println(ErrorDisplay + ". Exiting program.");
		// The exit status is always 1, whatever errorNum is.
		System.exit(1);
	}
}
