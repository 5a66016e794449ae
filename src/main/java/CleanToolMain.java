/*
 * Runs a Windows-style cleanup tool on a hidden Swing frame, in a fixed order: Initialize checks
 * rights, reads settings and opens the log, AddSoftwareList fills the shared software map, Search
 * runs the search task, and ShowSearchResult builds and shows the result table. While the result
 * dialog returns 1, Delete and ShowDeleteResult repeat, and a reboot may be offered at the end.
 * All steps share static state: the software map, the log writer with its failure and no-log
 * flags, the result counters and the reboot flag. CleanToolResultLoader walks the map's nested
 * sorted maps, turns every found path into a table row, logs each row and collects problem and
 * solution text by row number.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * This is the MAIN class of the program.
 * It performs all ordered tasks in giving sequence.
 */

public class CleanToolMain extends JPanel {
    /**
     * Rights level from AccessRights.IsAdministrator(); the code treats 0 as administrator and
     * passes the value on to both tasks.
     */
    private static int m_iUser;
    /**
     * Names returned by CleanDirLoader; outside mode 1 its length also sizes m_abIsSelected.
     */
    static String m_astrSelectionDlgName[];
    /**
     * One flag per entry of m_astrSelectionDlgName, handed to CleanListLoader to pick which lists
     * it reads.
     */
    static boolean m_abIsSelected[];
    /**
     * Field with the same name as its type, so expressions such as CleanToolSettings.m_strTITLE
     * read this instance; Initialize replaces it with the settings it reads.
     */
    static CleanToolSettings CleanToolSettings = new CleanToolSettings();
    /**
     * Maps each software key to its CleanElementList; CleanLSTLoader fills it and both tasks and
     * the result loader read it in key order.
     */
    static SortedMap m_aobjSoftwareList = new TreeMap();
    /**
     * Latest result table, at least 24 rows of six strings, passed to ResultDlg.
     */
    private static Object[][] m_CleanToolResult;
    /**
     * Copies of the loader's problem and solution lists, indexed by row number.
     */
    private static List m_CleanToolProblem;
    private static List m_CleanToolSolution;
    /**
     * Row count, set only by ShowSearchResult; delete passes leave it unchanged, so Delete always
     * starts from the search total.
     */
    static int m_TotalPathResult;
    /**
     * Failed and successful row counts from the most recent loader, search or delete.
     */
    static int TotalFailed;
    static int TotalSuccess;
    /**
     * The log file, its shared writer and whether ResultDlg reported it renamed; the writer stays
     * open across passes and is replaced when the user picks a new location.
     */
    static File CleanToolLog;
    static boolean CleanToolLogRenamed;
    static BufferedWriter CleanToolLogWriter;
    /**
     * Set around each task and printed in the log header and footer.
     */
    static Date startDate;
    static Date endDate;
    /**
     * Fed into each loader as its starting value, so once true it stays true until the reboot
     * prompt.
     */
    static boolean needReboot;
    /**
     * True while the log cannot be written; both result methods loop on it and re-prompt for a
     * location.
     */
    static boolean CleanToolLogWriter_fail;
    /**
     * True once the user declines a log; it then clears the failure flag and blocks all log
     * writes.
     */
    static boolean No_Log_File;


    /**
     * Turns the found paths of every CleanElement into rows of description, type, name, path,
     * result and a blank solution cell, writes each row to the log and counts the results. Problem
     * and solution text are stored at the same index as their row.
     */
    public static class CleanToolResultLoader {

        /**
         * Pause in milliseconds applied once in the constructor.
         */
        public static final int SLEEP_TIME = 500;
        /**
         * current counts the elements stepped through; ReturnLoader keeps going until it reaches
         * lengthOfTask, the summed size of all element lists.
         */
        private int current = 0;
        private int lengthOfTask;
                
        /**
         * Position inside the current element list; getnextCleanElement moves to the next list
         * when it equals that list's size.
         */
        int ListProgress = 0;

        /**
         * m_it walks the keys of the software map for lists, and m_it2 walks the keys of the
         * current list's element map.
         */
        SortedMap m_aobjSoftwareList;
        Iterator m_it;
        Iterator m_it2;
        
        List SoftwareNames = new ArrayList();
        /**
         * Key string of the current list, taken from SoftwaresetArray at CurrentSoftwarenum; both
         * advance together with m_it, since the array is built from the same key set.
         */
        String CurrentSoftware;
        int CurrentSoftwarenum;
        Set Softwareset;
        String SoftwaresetArray[];
        CleanElementList cur_CleanElementList;
        
        SortedMap m_mapElementList;
        CleanElement cur_CleanElement;

        Object[][] m_CleanToolResult;
        
        /**
         * Row-aligned problem and solution text; entries are padded with blanks so that index n
         * belongs to row n.
         */
        List Problem = new ArrayList();
        List Solution = new ArrayList();
        /**
         * Counts for this loader only, reset to 0 by the constructor.
         */
        int TotalPathResult = 0;
        int TotalFailed = 0;
        int TotalSuccess = 0;

        JFrame m_PFrame;
        /**
         * When true, common-module entries are kept without asking.
         */
        boolean m_CautionDisable; 
    	BufferedWriter m_LogWriter;
    	boolean m_needReboot;
    	/**
    	 * True when the user declined a log; rows are then never written.
    	 */
    	boolean m_LogFileDisable;
    	/**
    	 * Starts as the caller's failure flag and turns true on any write error; after that, later
    	 * rows are skipped and the caller repeats the whole pass.
    	 */
    	boolean m_LogFileError;
    	
    	
        /**
         * Read back by the caller to decide whether to re-prompt for the log and rebuild the
         * table.
         */
        public boolean getLogFileError() {
        	return m_LogFileError;
        }
    	
        /**
         * Caller's reboot flag, possibly turned true by a successful row whose element asks for a
         * reboot.
         */
        public boolean getneedReboot() {
        	return m_needReboot;
        }

        public int getTotalFailed() {
            return TotalFailed;
        }

        public int getTotalPathResult() {
            return TotalPathResult;
        }

        public int getTotalSuccess() {
            return TotalSuccess;
        }

        /**
         * Stores the caller's flags and writer, copies the map keys to strings and sums the list
         * sizes into lengthOfTask. Example: lists of 3, 0 and 2 elements give 5. The iterator m_it
         * is left at the start for nextCleanElementList.
         */
        public CleanToolResultLoader(SortedMap aobjSoftwareList, JFrame PFrame, boolean Disable, boolean tmpdisablelogfile, boolean fail, BufferedWriter log, boolean NR) {
        	/* short pause before loading the results */
            try {
                // An interruption is only printed; construction carries on.
                Thread.sleep(SLEEP_TIME);
            } catch (InterruptedException e) {
                System.out.println("ActualTask interrupted:" + e);
            }
            
            m_PFrame = PFrame;
            m_CautionDisable = Disable;
        	m_LogWriter = log;
        	m_needReboot = NR;
        	m_LogFileDisable = tmpdisablelogfile;
        	m_LogFileError = fail;
        	
    		ListProgress = 0;
            current = 0;
            TotalPathResult = 0;
            TotalFailed = 0;
            TotalSuccess = 0;
            m_aobjSoftwareList = aobjSoftwareList;
            CurrentSoftwarenum=0;
            lengthOfTask = 0;
            m_aobjSoftwareList = aobjSoftwareList;
            // A separate iterator is used for the size sum, so m_it is still unused when the walk
            // begins.
            Iterator it = m_aobjSoftwareList.keySet().iterator();
            Softwareset = m_aobjSoftwareList.keySet();
            Object[] SofwareObject = Softwareset.toArray();
            SoftwaresetArray = new String[SofwareObject.length];
            for (int i = 0; i < SofwareObject.length; i++) {
            	SoftwaresetArray[i] = new String(SofwareObject[i].toString());
            }
            m_it = m_aobjSoftwareList.keySet().iterator();
            
            // Each value is cast to CleanElementList; any other value type throws
            // ClassCastException here.
            while (it.hasNext()) {
                CleanElementList cleanelementlist = (CleanElementList) m_aobjSoftwareList.get(it.next());
                lengthOfTask += cleanelementlist.getCleanElementListSize();
            }        	
        }
        
        /**
         * Builds the table by stepping through every element with getnextCleanElement until
         * current reaches lengthOfTask, adding one row per kept path. It moves on from the state
         * the constructor set up, so each instance gives one full walk. With no elements the
         * do-while still runs once, finds no element and returns 24 blank rows.
         */
        public Object[][] ReturnLoader(){
        	List RowData = new ArrayList();
            String[] ColumnData ;
        	ConfirmDialogs ConfirmDialogs1 = new ConfirmDialogs(m_PFrame,
			CleanToolSettings.m_strTITLE);
            List FoundPath = new ArrayList();
            List FoundNames = new ArrayList(); 
            List Isdeleted = new ArrayList(); /** String Array */
            List ProblemTemp = new ArrayList();
            List SolutionTemp = new ArrayList();
            int CommonModuleFlag;
            
            // 2 means no answer yet. Rows are kept for 0 or 1 and removed for 2 or 3, and a reply
            // of 1 or 3 stops further dialogs for the rest of this call. Non-common elements are
            // always kept.
            CommonModuleFlag=2;
            
            do {
            	getnextCleanElement(); /* get the next element */

            	
                if (cur_CleanElement != null) {
                    
	            	FoundPath = cur_CleanElement.getFoundPath();
	                FoundNames = cur_CleanElement.getFoundFileName();
	                Isdeleted = cur_CleanElement.getIsdeleted();
	                ProblemTemp = cur_CleanElement.getProblem();
	                SolutionTemp = cur_CleanElement.getSolution();

	                int i = 0;
	                // i advances only when a row is kept; a removal shrinks both lists, so the
	                // same i then points at the next path. Example: paths [a,b], dialog reply 2
	                // for a removes it, b moves to index 0 and the dialog is shown again.
	                while (i < FoundPath.size()) {
	                
	                	/* show dialog for Common module */
	                    if (m_CautionDisable) CommonModuleFlag=1;
	                	else
	                	if(cur_CleanElement.getIscommon().equalsIgnoreCase("common")){
	                    	// A reply of 0 or 2 lets the dialog appear again for the next common
	                    	// path, while 1 or 3 apply to all remaining ones.
	                    	if ((CommonModuleFlag!=1) && (CommonModuleFlag!=3) ) {
		                    	CommonModuleFlag = ConfirmDialogs1.showCommonDlg((String)FoundNames.get(i), (String)FoundPath.get(i));
	                    	}
	                    }
	                    
	                    // A non-common element passes this test whatever the flag holds.
	                    if ((CommonModuleFlag == 0 )||( CommonModuleFlag==1)||
	                    		(cur_CleanElement.getIscommon().equalsIgnoreCase("common")==false)) {
	                    		                    	
		                    // Column order is description (or the literal "common"), type, name,
		                    // path, result text, and a single space for the solution.
		                    ColumnData = new String[6];

		                    /* Find name */
		                	ColumnData[2] = new String((String)FoundNames.get(i));           	

		                	/* Find type */
		                	ColumnData[1] = new String(cur_CleanElement.getType());

		                	/* Find description */
		                	if (cur_CleanElement.getIscommon().equalsIgnoreCase("common"))
		                		ColumnData[0] = "common";
		                	else
		                	ColumnData[0] = cur_CleanElement.getDescription(); 
		                	
		                	/* Find Path */	                	
		                	ColumnData[3] = new String((String)FoundPath.get(i));
		                	
		                	/* Find result */
		                	boolean hasFailed = false;
		                	// The result cell is filled only when Isdeleted holds an entry at this
		                	// index; otherwise it is an empty string and nothing is counted.
		                	if (!Isdeleted.isEmpty()){
		                		if(Isdeleted.size()>i){ 
		                			String Element_Isdeleted = new String((String)Isdeleted.get(i));
		                			ColumnData[4] = Element_Isdeleted;
		                			// Case-insensitive; any text other than success or fail is
		                			// shown but not counted.
		                			if (Element_Isdeleted.equalsIgnoreCase("success")) {
		                				TotalSuccess++;
		                    			// A successful row from an element whose reboot setting is
		                    			// YES turns the flag on; once on, it is not checked again.
		                    			if (!(m_needReboot)) { /* update variable to reboot only once */
		                    				if(cur_CleanElement.getNeedReboot().equalsIgnoreCase("YES")){
		                    				m_needReboot=true;
		                    				}
		                    			}
		                			}
		                			else
		                			if (Element_Isdeleted.equalsIgnoreCase("fail")) {
		                				// Marks the row so the log line gets the element's problem
		                				// text appended as a sixth field.
		                				TotalFailed++;
		                				hasFailed = true;
		                			}
		                		}
		                		else ColumnData[4]="";
		                	}
			                else ColumnData[4] = new String("");

		                	/* default Solution */
		                	ColumnData[5] = new String(" ");

		                	/* write the row to the Log */
		                	try {
		              	        // Writes one comma-separated line per row, flushed at once, only
		              	        // while a writer exists, no error has occurred and logging is on.
		              	        if (m_LogWriter!=null && !m_LogFileError && !m_LogFileDisable) {
		              	        	if (hasFailed && ProblemTemp.size()>i)
		              	        		m_LogWriter.write(ColumnData[0] + "," + ColumnData[1] + "," + ColumnData[2] + "," + ColumnData[3] + "," + ColumnData[4] + "," + ProblemTemp.get(i));
		              	        	else
		          	        		m_LogWriter.write(ColumnData[0] + "," + ColumnData[1] + "," + ColumnData[2] + "," + ColumnData[3] + "," + ColumnData[4]);
		              	        	m_LogWriter.newLine();
		              	        	m_LogWriter.flush();
		              	        	// With logging disabled the error flag is forced false, so the
		              	        	// caller never re-prompts.
		              	        	m_LogFileError = false;
		              	        } else if (m_LogFileDisable) m_LogFileError = false;
		                	} catch (IOException ioe) {
		                		System.err.println("Log Writing exception: " + ioe);
		                		// The flag is read back after the pass and makes the caller re-ask
		                		// for a log location and rebuild the whole table.
		                		m_LogFileError = true;
		                	}
				   
		                	/* Find Problem */
		                	if (ProblemTemp.isEmpty()==false) {
		                		while (Problem.size() < TotalPathResult) Problem.add(""); /* rows of earlier elements that had none */
		                		// Padding first, then an insert at index TotalPathResult, puts the
		                		// text at this row's index. Example: rows 0 to 2 had no problem
		                		// list and row 3 has one, so three blanks are added and the text
		                		// goes to index 3. Elements with an empty problem list add
		                		// nothing, so the list can be shorter than the row count.
		                		if(ProblemTemp.size()>i){
		                			Problem.add(TotalPathResult, (String)ProblemTemp.get(i));
		                		}
		                		else Problem.add(TotalPathResult,"");
		                	}
		                	
		                	/* Find Solution */
		                	if (SolutionTemp.isEmpty()==false) {
		                		while (Solution.size() < TotalPathResult) Solution.add("");
		                		// Same row alignment as for the problems.
		                		if(SolutionTemp.size()>i){
		                			Solution.add(TotalPathResult, (String)SolutionTemp.get(i));
		                		}
		                		else Solution.add(TotalPathResult,"");
				                }

		                	// Counts kept rows only; this is also the index used for the next
		                	// problem and solution entries.
		                	TotalPathResult++;                	
		                	
		                	RowData.add(ColumnData);
		                	i++;
	                    } /* end of if for common module check */
	                    else if ((CommonModuleFlag == 2) || (CommonModuleFlag==3)) {
	                    	/* this item needs to be removed from the list, as we should not delete it */
		                	FoundPath.remove(i);
		                	FoundNames.remove(i);
	                    }	                    
	                } /* end of loop to scan every file in FoundPath list. */
	                // Writes the filtered lists back, so the element's found paths and names match
	                // the rows that were kept.
	                cur_CleanElement.setFoundPath(FoundPath);
	                cur_CleanElement.setFoundFileName(FoundNames);
                } /* end of if for cur_CleanElement exists */

            } while (current < lengthOfTask);
        	
            // Minimum row count of the table. Example: 5 rows give a 24-row table with 19 blank
            // rows; 30 rows give exactly 30.
            int totalTablesize=24;
            /* preparing for return */
            /* table has at least totalTablesize rows */
            if (RowData.size() > totalTablesize)
            	m_CleanToolResult = new Object[RowData.size()][6];
            else
            	m_CleanToolResult = new Object[totalTablesize][6];
            // Rows are placed in walk order: software key order, then element key order, then
            // found-path order.
            for (int i = 0; i < RowData.size(); i++) {
                m_CleanToolResult[i] = (String[]) RowData.get(i);
            }
            // fill the remaining rows up to totalTablesize with empty entries
            String[] dummy={"","","","","",""}; 
            for (int i = RowData.size(); i < totalTablesize; i++) {
            	// Every padding row points to the same dummy array.
            	m_CleanToolResult[i] = dummy;
            }
                
            
        	return m_CleanToolResult;
        }
        
        /**
         * Live list, not a copy; the callers copy it.
         */
        public List getProblems() {
            return this.Problem;
        }

        public List getSolutions() {
            return this.Solution;
        }
                
        /**
         * Moves cur_CleanElement one element forward. Trace for lists of 2 and 1 elements: call 1
         * opens list A and takes A1 (ListProgress 1); call 2 sees 1 != 2 and takes A2 (2); call 3
         * sees 2 == 2 and opens list B with B1. The first call always opens the first list.
         */
        private void getnextCleanElement() {
            if (current==0) {
            	nextCleanElementList();
            }
            else{
            	if (ListProgress==cur_CleanElementList.getCleanElementListSize()){
            		nextCleanElementList();
            	}
            	else {
            		nextCleanElement();
            	}
            }
            // Counted even when no new element was found, so the walk always ends after
            // lengthOfTask steps.
            ListProgress++;
            current++;
        }
        
        /**
         * Does nothing once m_it is exhausted, leaving cur_CleanElement unchanged.
         */
        private void nextCleanElementList() {
        	if (m_it.hasNext() ==true){
        		CurrentSoftware = SoftwaresetArray[CurrentSoftwarenum]; 
        		CurrentSoftwarenum++;
        		cur_CleanElementList = (CleanElementList) m_aobjSoftwareList.get(m_it.next());
        		m_mapElementList = cur_CleanElementList.getCleanElementList();
        		m_it2 = m_mapElementList.keySet().iterator();
        		nextCleanElement();
        		ListProgress =0;
        		// Recursion keeps skipping empty lists until it finds a filled one or runs out of
        		// lists.
        		if (m_mapElementList.isEmpty()) nextCleanElementList(); /* an empty list holds no element to take */
        	}
        }
        
        /**
         * Leaves cur_CleanElement unchanged when the current map has no more keys.
         */
        private void nextCleanElement() {
        	if (m_it2.hasNext() ==true){
        		cur_CleanElement = (CleanElement) m_mapElementList.get(m_it2.next());
        	}
        }       
                
    }
    
   /**
    * Repeats a full pass until no log error remains: re-prompt for a log location if needed, write
    * the header, build the table through the loader with the common-module dialog enabled, copy
    * the results into the statics and write the footer. It then shows ResultDlg in search mode and
    * returns its cleanup choice.
    */
   private static int ShowSearchResult(JFrame frame) {

	   // to format the date for search start/end
	   DateFormat df;
	   // Four-digit year, month, day and 24-hour time, used for the header and footer stamps.
	   df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");


    	do {
          // Declining a log clears the failure flag, so the re-prompt loop and the outer repeat
          // both end.
          if (No_Log_File==true) CleanToolLogWriter_fail=false;
          while (CleanToolLogWriter_fail==true) {
	          /* Log file exceptions. Default Log file could not be created. Ask for the path again */
   	      	ConfirmDialogs ConfirmDialogs1 = new ConfirmDialogs(frame,
			CleanToolSettings.m_strTITLE);
   	      	// A true result means the user declines a log, and it is stored as No_Log_File.
   	      	No_Log_File = ConfirmDialogs1.showSaveLogDlg(CleanToolLog);
   	      	if (No_Log_File==false) { /* we have asked for a right location Log */
   				try {
   					CleanToolLog = new File(ConfirmDialogs1.getLogFileName());
   					// The old writer is closed before a new one replaces it; a failure to close is
   					// ignored.
   					if (CleanToolLogWriter!=null) try { CleanToolLogWriter.close(); } catch (IOException e1) { }
   					// FileWriter creates the chosen file or overwrites it.
   					CleanToolLogWriter = new BufferedWriter( new FileWriter(CleanToolLog));
   					// Opening may succeed on a file that is still not writable; that case also
   					// counts as a failure and prompts again.
   					if (CleanToolLog.canWrite()==false) {
   						CleanToolLogWriter_fail=true;
   					} else CleanToolLogWriter_fail=false;  
   				} catch (Exception e) {
   					CleanToolLogWriter_fail=true;
   				} 
   	      	} else {
   	      		// Leaves the re-prompt loop with logging turned off.
   	      		CleanToolLogWriter_fail=false;
   	      		break;
   	      	}
          } 
          
    		/* write new start time to the Log */
          try {
	          if (CleanToolLog!=null && CleanToolLogWriter!=null && CleanToolLogWriter_fail==false && No_Log_File==false) {
	       	       CleanToolLogWriter.write("NEW SEARCH LOG (" + df.format(startDate) + ")");
	      	       CleanToolLogWriter.newLine();
	      	       CleanToolLogWriter.write("CLEANTOOLMODE = " + CleanToolSettings.m_iCLEANTOOLMODE);
	      	       CleanToolLogWriter.newLine();
	      	       CleanToolLogWriter.write("#,Name,Type,Description,Directory/key,result");
	      	       CleanToolLogWriter.newLine();
	      	       CleanToolLogWriter.flush();
	          }
          } catch (IOException ioe) {
	    		System.err.println("Search Start Log Writing exception: " + ioe);
	    		CleanToolLogWriter_fail=true;
          }
          
          /* loads the results */
	      CleanToolResultLoader CleanToolResultLoader1 = new CleanToolResultLoader(m_aobjSoftwareList,frame, false, No_Log_File, CleanToolLogWriter_fail, CleanToolLogWriter, needReboot);    	
	      m_CleanToolResult=CleanToolResultLoader1.ReturnLoader();
	      m_TotalPathResult = CleanToolResultLoader1.getTotalPathResult();
	      // The loader's lists are copied into new ArrayLists.
	      m_CleanToolProblem = new ArrayList(CleanToolResultLoader1.getProblems());
	      m_CleanToolSolution= new ArrayList(CleanToolResultLoader1.getSolutions());
	      TotalFailed = CleanToolResultLoader1.getTotalFailed();
	      TotalSuccess = CleanToolResultLoader1.getTotalSuccess();
	      needReboot = CleanToolResultLoader1.getneedReboot();
	      // A write error during the rows makes the outer loop run again. Each new loader resets
	      // its counters, so the repeated pass counts from zero.
	      CleanToolLogWriter_fail = CleanToolResultLoader1.getLogFileError();

		/* write new end time to the Log */
          try {
	          if (CleanToolLog!=null && CleanToolLogWriter!=null && CleanToolLogWriter_fail==false && No_Log_File==false) {
	        	  CleanToolLogWriter.write("END OF LOG (" + df.format(endDate) + ")");
	        	  CleanToolLogWriter.newLine();
	        	  CleanToolLogWriter.newLine();
	        	  CleanToolLogWriter.flush();
	          }
          } catch (IOException ioe) {
	    		System.err.println("Search End Log Writing exception: " + ioe);
	    		CleanToolLogWriter_fail=true;
          }          
      } while (CleanToolLogWriter_fail==true);
	      // false tells ResultDlg the table comes from a search.
	      ResultDlg ResultDlg1 = new ResultDlg(frame,
	        	       	m_CleanToolResult,
	        	       	m_CleanToolProblem,
	        	       	m_CleanToolSolution,
	        	       	false,
	        	       	m_TotalPathResult,
	        	       	TotalSuccess,
	        	       	TotalFailed,
	        	       	CleanToolLog, CleanToolLogRenamed,
	        	       	CleanToolSettings.m_strJARPATH,
	        	       	CleanToolSettings.m_strTITLE
	      );

	      // Kept so later result dialogs receive the current rename state.
	      CleanToolLogRenamed = ResultDlg1.getLogFileRenamed();

	      /* 1 Deletes      0 Exits */
	      return ResultDlg1.getPerformCleanup();
}

   /**
    * Same pass as ShowSearchResult, but the loader keeps every common-module entry without asking,
    * and m_TotalPathResult is not refreshed. ResultDlg gets true for delete mode, and a return of
    * 1 asks for another delete pass.
    */
   private static int ShowDeleteResult(JFrame frame) {
	DateFormat df;
	df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	     do {
	          if (No_Log_File==true) CleanToolLogWriter_fail=false;
	          while (CleanToolLogWriter_fail==true) {
		          /* Log file exceptions. Default Log file could not be created. Ask for the path again */
	   	      	ConfirmDialogs ConfirmDialogs1 = new ConfirmDialogs(frame,
				CleanToolSettings.m_strTITLE);
	   	      	No_Log_File = ConfirmDialogs1.showSaveLogDlg(CleanToolLog);
	   	      	if (No_Log_File==false) { /* we have asked for a right location Log */
	   				try {
	   					CleanToolLog = new File(ConfirmDialogs1.getLogFileName());
	   					if (CleanToolLogWriter!=null) try { CleanToolLogWriter.close(); } catch (IOException e1) { }
	   					CleanToolLogWriter = new BufferedWriter( new FileWriter(CleanToolLog));
	   					if (CleanToolLog.canWrite()==false) {
	   						CleanToolLogWriter_fail=true;
	   					} else CleanToolLogWriter_fail=false;  
	   				} catch (Exception e) {
	   					CleanToolLogWriter_fail=true;
	   				} 
	   	      	} else {
	   	      		CleanToolLogWriter_fail=false;
	   	      		break;
	   	      	}
	          } 
	          try {
		          if (CleanToolLog!=null && CleanToolLogWriter!=null && CleanToolLogWriter_fail==false && No_Log_File==false) {
		       	       CleanToolLogWriter.write("NEW DELETE LOG (" + df.format(startDate) + ")");
		      	       CleanToolLogWriter.newLine();
		      	       CleanToolLogWriter.write("CLEANTOOLMODE = " + CleanToolSettings.m_iCLEANTOOLMODE);
		      	       CleanToolLogWriter.newLine();
		      	       CleanToolLogWriter.write("#,Name,Type,Description,Directory/key,result");
		      	       CleanToolLogWriter.newLine();
		      	       CleanToolLogWriter.flush();
		          }
	          } catch (IOException ioe) {
		    		System.err.println("Delete Start Log Writing exception: " + ioe);
		    		CleanToolLogWriter_fail=true;
	          }
	    	     // true turns off the common-module dialog for this pass.
	    	     CleanToolResultLoader CleanToolResultLoader1 = new CleanToolResultLoader(m_aobjSoftwareList,frame, true, No_Log_File, CleanToolLogWriter_fail, CleanToolLogWriter, needReboot);
	    	     m_CleanToolResult=CleanToolResultLoader1.ReturnLoader();
	  	      	m_CleanToolProblem = new ArrayList(CleanToolResultLoader1.getProblems());
	  	      	m_CleanToolSolution= new ArrayList(CleanToolResultLoader1.getSolutions());
	  	      	TotalFailed = CleanToolResultLoader1.getTotalFailed();
	  	      	TotalSuccess = CleanToolResultLoader1.getTotalSuccess();
	  	      	needReboot = CleanToolResultLoader1.getneedReboot();
	  	      	CleanToolLogWriter_fail = CleanToolResultLoader1.getLogFileError();
	  	      	
		        try {
		   	         if (CleanToolLog!=null && CleanToolLogWriter!=null && CleanToolLogWriter_fail==false && No_Log_File==false) {
		   	      	       CleanToolLogWriter.write("END OF LOG (" + df.format(endDate) + ")");
		   	      	       CleanToolLogWriter.newLine();
		   	      	       CleanToolLogWriter.newLine();
		   	      	       CleanToolLogWriter.flush();
		   	         }
		        } catch (IOException ioe) {
		      	  System.err.println("Delete End Log Writing exception: " + ioe);
		      	  CleanToolLogWriter_fail=true;
		          }
	       } while (CleanToolLogWriter_fail==true);
	      // The row total passed here is still the one from the search.
	      ResultDlg ResultDlg1 = new ResultDlg(frame,
          	       	m_CleanToolResult,
        	       	m_CleanToolProblem,
        	       	m_CleanToolSolution,
        	       	true,
        	       	m_TotalPathResult,
        	       	TotalSuccess,
        	       	TotalFailed,
			CleanToolLog, CleanToolLogRenamed,
	        	CleanToolSettings.m_strJARPATH,
	        	CleanToolSettings.m_strTITLE
      );
      // Kept for the next result dialog.
      CleanToolLogRenamed = ResultDlg1.getLogFileRenamed();

    /* 1 Deletes again      0 Exits */
    return ResultDlg1.getPerformCleanup();
  }
   
   	/**
   	 * Reports NO_VALID_LST when the software map is empty, then records the start time and starts
   	 * SearchTask before showing its progress dialog. endDate is taken once ShowProgressDlg
   	 * returns. The return value is always 0.
   	 */
   	private static int Search(JFrame frame) {

    if (m_aobjSoftwareList.size() == 0) {
      ErrorMessage.EXIT_ErrorMessage(ErrorMessage.NO_VALID_LST, CleanToolSettings.m_strTITLE);
    }

    // Log Writing time
    startDate = new Date();

    ProgressDlg ProgressDlg1 = new ProgressDlg(frame, 0,
            CleanToolSettings.m_strTITLE); /* 0 - Searching */
                                    
    SearchTask SearchTask1 = new SearchTask(m_iUser, m_aobjSoftwareList,
            CleanToolSettings.m_iCLEANTOOLMODE, CleanToolSettings.m_strSUBDIR,
            ProgressDlg1,
            CleanToolSettings.m_strTITLE);
    
    // The task is started before the dialog so that the dialog can follow its progress.
    SearchTask1.go(); /* starts the search task */
    ProgressDlg1.ShowProgressDlg(); /* Displays PROGRESS */

    endDate = new Date(); // Log Writing time

    return 0;
  }

  /**
   * Runs DeleteTask with the count of search rows not yet marked success. Example: a search with
   * 10 rows and 0 successes passes 10; after a delete pass with 7 successes the next call passes
   * 3. The return value is always 0.
   */
  private static int Delete(JFrame frame) {

    // Log Writing time
    startDate = new Date();
    
    ProgressDlg ProgressDlg1 = new ProgressDlg(frame, 1,
            CleanToolSettings.m_strTITLE); /* 1 - DELETING */
    
    DeleteTask DeleteTask1 = new DeleteTask(m_iUser, m_aobjSoftwareList,
            CleanToolSettings.m_iCLEANTOOLMODE, CleanToolSettings.m_strSUBDIR,
            ProgressDlg1, (m_TotalPathResult-TotalSuccess)); /* 1 - DELETING */
    
    DeleteTask1.go(); /* starts the delete task */
    ProgressDlg1.ShowProgressDlg(); /*DISPLAYS PROGRESS*/  

    endDate = new Date(); // Log Writing time
    return 0;
  }

   /**
    * Runs the same search and delete cycle as createAndShowGUI with no parent frame and prints the
    * counters and every element after each pass. Printing the table array shows only its identity
    * string, not its rows.
    */
   public void PrintTestLog_SearchDelete(PrintStream out) {
	   Search(null);
	   int cleanup = ShowSearchResult(null);
	   out.println("After Search");
	   out.println("m_TotalPathResult : " + m_TotalPathResult + " TotalSuccess: " + TotalSuccess + " TotalFailed: " + TotalFailed);
	   out.println("m_CleanToolProblem.size() : " + m_CleanToolProblem.size() + " m_CleanToolSolution.size(): " + m_CleanToolSolution.size());
	   out.println(m_CleanToolResult);
	   Iterator it = m_aobjSoftwareList.keySet().iterator();
	   while(it.hasNext()){
	      CleanElementList cleanelementlist = (CleanElementList) m_aobjSoftwareList
	          .get(it.next());
	      cleanelementlist.PrintElements(out);
	    }
	   out.println("");

	   /* 1 Deletes      0 Exits */
	    while (cleanup==1){
	    	Delete(null);
	    	cleanup=ShowDeleteResult(null);
	    	out.println("After Delete");
	    	out.println("m_TotalPathResult : " + m_TotalPathResult + " TotalSuccess: " + TotalSuccess + " TotalFailed: " + TotalFailed);
		   	   out.println("m_CleanToolProblem.size() : " + m_CleanToolProblem.size() + " m_CleanToolSolution.size(): " + m_CleanToolSolution.size());
		   	   out.println(m_CleanToolResult);
		   	   Iterator it2 = m_aobjSoftwareList.keySet().iterator();
			   while(it2.hasNext()){
		      CleanElementList cleanelementlist = (CleanElementList) m_aobjSoftwareList
		          .get(it2.next());
		      cleanelementlist.PrintElements(out);
		    }
	    	out.println("");
	    }   
	   		}


  /**
   * Loads the list names and exits when there are none, then shows a caution dialog. In mode 1 the
   * user picks the software; in any other mode everything is selected. The chosen lists are then
   * read into m_aobjSoftwareList and a responsibility dialog follows. A reply of 1 to either
   * dialog ends the program, and any Throwable is rethrown unchanged.
   */
  private static int AddSoftwareList(JFrame frame) {

    int confirm_Continue;

    // Loads the software names from the list directory
    // FILLS m_astrSelectionDlgName, m_aobjSoftwareList

    try {
      CleanListLoader CleanListLoader1 = new CleanListLoader(
              CleanToolSettings.m_strTITLE); // constructing the necessary
                                      // object

      // KEPT GLOBAL, because the Selection dialog
      // has to be reused later
      // to FETCH m_abIsSelected list
      m_astrSelectionDlgName = CleanListLoader1.CleanDirLoader(
              CleanToolSettings.m_strLISTDIR, CleanToolSettings.m_iCLEANTOOLMODE)
              .clone();
      // Reports NO_VALID_LST when the list directory yields no names.
      if (m_astrSelectionDlgName.length == 0) {
        ErrorMessage.EXIT_ErrorMessage(ErrorMessage.NO_VALID_LST, CleanToolSettings.m_strTITLE);
      }

      /* Display a Caution Dialog (Take existing software list) */
      ConfirmDialogs ConfirmDialogs1 = new ConfirmDialogs(frame,
	 CleanToolSettings.m_strTITLE);
      // Reply 1 ends the program at once.
      confirm_Continue = ConfirmDialogs1.showSoftwareCautionDlg(m_astrSelectionDlgName);
      if (confirm_Continue == 1)
        System.exit(0);
      
      
      /*if in Search mode */
      if (CleanToolSettings.m_iCLEANTOOLMODE==1) {
	      /* SHOWS SELECTION LIST: the user selects the
	       * softwares to Search/Delete ** Returns user selections( MultiSelection)
	       */
	      SelectionDlg SelectionDlg1 = new SelectionDlg(frame,
	              m_astrSelectionDlgName, CleanToolSettings.m_strTITLE);
	      // FILL m_abIsSelected[]
	      m_abIsSelected = SelectionDlg1.getIsSelected().clone();
      }
      else {
    	  // FILL m_abIsSelected[] - all softwares selected
          m_abIsSelected = new boolean[m_astrSelectionDlgName.length];
          // Outside mode 1 every name is selected, so the flag array matches the name array in
          // length.
          for(int i=0;i<m_astrSelectionDlgName.length;i++) {
        	  m_abIsSelected[i] = true;
          }    	  
      }
      

      // To inform the loader, which software names were selected
      CleanListLoader1.setIsSelected(m_abIsSelected);

      // Reads the lists and fills the complete structure
      CleanListLoader1.CleanLSTLoader(m_aobjSoftwareList, CleanToolSettings.m_strLISTDIR, CleanToolSettings.m_iCLEANTOOLMODE );

      /* Display a Caution Dialog (Responsibility) */
      confirm_Continue = ConfirmDialogs1.showResponsibilityCautionDlg();
      // Reply 1 ends the program before any search is run.
      if (confirm_Continue == 1)
          System.exit(0);

    } catch (Throwable e) {
      // sneakyThrow never returns normally; the outer throw only ends this path for flow analysis.
      throw sneakyThrow(e);
    }
    
    return 0;
  }

  /* rethrows any throwable unchanged, without declaring it */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // At the call site T is inferred as RuntimeException; the cast is erased at runtime, so
    // checked exceptions also pass through without a ClassCastException.
    throw (T) thrown;
  }

    /**
     * Runs AddSoftwareList with no parent frame and prints the names, the selection flags and the
     * loaded map.
     */
    public void PrintTestLog_AddSoftwareList(PrintStream out) {
	  	   AddSoftwareList(null);
		   out.println("PrintTestLog_AddSoftwareList");
		   out.println("m_astrSelectionDlgName.length: " + m_astrSelectionDlgName.length);
		   for (int i1=0;i1<m_astrSelectionDlgName.length;i1++) out.println("m_astrSelectionDlgName[" + i1 + "]: " + m_astrSelectionDlgName[i1]);
		   out.println("m_abIsSelected.length: " + m_abIsSelected.length);
		   for (int i1=0;i1<m_abIsSelected.length;i1++) out.println("m_abIsSelected[" + i1 + "]: " + m_abIsSelected[i1]);
		   out.println("m_aobjSoftwareList.size: " + m_aobjSoftwareList.size());
		   out.println("m_aobjSoftwareList: " + m_aobjSoftwareList);
		   Iterator it = m_aobjSoftwareList.keySet().iterator();
		   while(it.hasNext()){
		      CleanElementList cleanelementlist = (CleanElementList) m_aobjSoftwareList
		          .get(it.next());
		      cleanelementlist.PrintElements(out);
		    }
	   		out.println("");
    	}
    
  /**
   * Sets the rights level and settings, exits for non-admin users in mode 0, and warns other
   * non-admin users. It then opens the default log and resets the rename, reboot and no-log flags.
   * It must run before AddSoftwareList, which reads the settings it loads. The return value is
   * always 0.
   */
  private static int Initialize(JFrame frame) {
    /* Check Authority level */
    AccessRights obj_AccessRights = new AccessRights();
    // The code treats 0 as administrator; any other value triggers the checks below.
    m_iUser = obj_AccessRights.IsAdministrator();
    
    // reads the tool settings
    InitializationReader InitializationReader1 = new InitializationReader(
            m_iUser); // constructing the necessary object
    
    // Replaces the default settings object created in the field initializer.
    CleanToolSettings = InitializationReader1.getCleanToolSettings();
    
    /* If CleanToolMode is needed and user is NOT ADMIN, DISPLAY WARNING and exit*/
	if ((m_iUser!=0) && (CleanToolSettings.m_iCLEANTOOLMODE==0)){	
		// OK_OPTION is passed as the message type; its value 0 equals ERROR_MESSAGE, so the dialog
		// shows the error icon.
		JOptionPane.showMessageDialog(frame, "The current user does not have administrative rights.\nPlease log-in using an account with administrative rights.", CleanToolSettings.m_strTITLE, JOptionPane.OK_OPTION);
		System.out.println("This tool does not run with NON-Admin users. Exiting program.");
		System.exit(0);
	}

    /* if run with Low authority level, then Display authority warning */
    ConfirmDialogs ConfirmDialogs1 = new ConfirmDialogs(frame,
	CleanToolSettings.m_strTITLE);
    if (m_iUser!=0) {
        // Reply 1 ends the program.
        int confirm_Continue = ConfirmDialogs1.showAuthorityCautionDlg();
	if (confirm_Continue == 1)
            System.exit(0);
    }
    
    /* get Log file */
    try {
    	// The file name is appended directly to m_strJARPATH; FileWriter overwrites any log of an
    	// earlier run.
    	CleanToolLog = new File(CleanToolSettings.m_strJARPATH + "CleanTool.log");
    	CleanToolLogWriter = new BufferedWriter( new FileWriter(CleanToolLog));
    	if (CleanToolLog.canWrite()==false) {
    		CleanToolLogWriter_fail=true;
    	} else CleanToolLogWriter_fail=false;
       } catch (Exception e) { System.err.println("Log File Creation initialization exception: " + e);
       CleanToolLogWriter_fail=true;}
    
    /* default Log file rename status */
    CleanToolLogRenamed = false;
    
    /* default - reboot needed status */
    needReboot = false;
    
    /* default - No Log File requested */
    No_Log_File = false;
    
    return 0;
  }   
    
  /**
   * Runs Initialize with no parent frame and prints the rights level, the mode and the directories
   * it read.
   */
  public void PrintTestLog_Initialize(PrintStream out) {
	   Initialize(null);
	   out.println("PrintTestLog_Initialize");
	   out.println("m_iUser: " + m_iUser);
	   out.println("CleanToolSettings.m_iCLEANTOOLMODE: " + CleanToolSettings.m_iCLEANTOOLMODE);
	   out.println("CleanToolSettings.m_strLISTDIR: " + CleanToolSettings.m_strLISTDIR);
	   out.println("CleanToolSettings.m_strSUBDIR: " + CleanToolSettings.m_strSUBDIR);
	   out.println("");
	}

  /**
   * Drives the whole run on the event thread. A never-shown frame is the parent of every dialog,
   * the steps run in the order required by the shared state, and the program ends with
   * System.exit.
   */
  private static void createAndShowGUI() {
    JFrame.setDefaultLookAndFeelDecorated(false);

    // Create and set up the (hidden) window.
    JFrame frame = new JFrame();
    // Closing the frame does nothing; the program ends only through System.exit calls.
    frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    frame.setLocationRelativeTo(null);

    frame.pack();
    // The frame stays hidden; only the dialogs that use it as parent appear.
    frame.setVisible(false);

    Initialize(frame);
    AddSoftwareList(frame);

    Search(frame);
    
    // A result of 1 starts delete passes, and each delete result dialog again returns 1 to repeat
    // or 0 to stop.
    int cleanup = ShowSearchResult(frame);

    /* 1 Deletes      0 Exits */
    while (cleanup==1){
    	Delete(frame);
    	cleanup=ShowDeleteResult(frame);
    }
    
    // Set when any successful row came from an element that needs a reboot.
    if (needReboot==true) { /* as reboot is needed */
        ConfirmDialogs ConfirmDialogs1 = new ConfirmDialogs(frame,
  	    CleanToolSettings.m_strTITLE);
      int confirm_Continue = ConfirmDialogs1.showRebootCautionDlg();
      // Reply 0 means reboot now; any other reply skips to exit.
      if (confirm_Continue ==0){ /* reboot now */
  		// Starting value that is overwritten by the first readLine.
  		String line = "10";
  		try {
  			// force reboot
  			Process p = Runtime.getRuntime().exec("shutdown -r -f now");
  		// Echoes the command output until the stream ends.
  		BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
  		while ((line=br.readLine()) != null) {
  		System.out.println("shutdown -r -t 00 -f=" + line);
  		}
  		// Reached only when the program is still running after the command output ends, so the
  		// restart is reported as failed.
  		ErrorMessage.EXIT_ErrorMessage(ErrorMessage.FAIL_RESTART, CleanToolSettings.m_strTITLE);
  		} catch(java.io.IOException e) {
  		System.err.println("Runtime.getRuntime(shutdown -r -f now).exec exception: " + e);
  		}           
      }
    }
    // Needed because the hidden frame would otherwise keep the virtual machine alive after the
    // work is done.
    System.exit(0);
  }

  /**
   * Sets the default locale to US English before any formatting, then runs createAndShowGUI on the
   * event-dispatch thread.
   */
  public static void main(String[] args) {
	  
	/* set locale in US English */
	Locale.setDefault( Locale.US );
	  
    // Schedule a job for the event-dispatching thread:
    // creating and showing this application's GUI.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        // All dialogs and tasks start from here, on the event-dispatch thread.
        createAndShowGUI();
      }
    }); 
  }
}
