/*
 * Deletes the paths listed in a sorted map of CleanElementList objects on a SwingWorker thread and
 * records a result for each path. The constructor sums the element counts, and go() starts a
 * worker whose ActualTask loop takes one CleanElement at a time through getnextCleanElement and
 * handles its found paths in DeleteCleanElementPath. The loop ends once every element has been
 * taken or a cancel is seen. How each path is handled depends on the element's type: plain
 * deletion, recursive deletion, removing product and component entries from an XML file, or
 * running an external program. Results go into the element's lists through ErrorMessage, and
 * progress, pause and cancel pass through the ProgressListener.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DeleteTask {
	/**
	 * Total number of CleanElements across all lists, summed in the constructor; the run is done
	 * when current reaches it.
	 */
	private int lengthOfTask;
	/**
	 * Elements taken so far in this run; zero tells getnextCleanElement that no list has been
	 * opened yet.
	 */
	int current = 0;
	boolean done = false;
	boolean canceled = false;
	String statMessage;
	
	/**
	 * Elements taken from the current list; when it equals that list's size, the next call moves
	 * on to the next list.
	 */
	int ListProgress;
	int iCleanupMode;
	
	SortedMap m_aobjSoftwareList;
	/**
	 * m_it walks the keys of m_aobjSoftwareList, and m_it2 walks the keys of the current list's
	 * element map.
	 */
	Iterator m_it;
	Iterator m_it2;
	CleanElementList cur_CleanElementList;
	SortedMap m_mapElementList;
	CleanElement cur_CleanElement;
	ProgressListener m_objProgressListener;
	/**
	 * Progress shown to the listener is counted in paths, apart from the element counts that
	 * decide when the run ends.
	 */
	int m_TotalPathResult;
	int m_PathProgress;
	String DoSubDir;
	String USER_ID;
	SwingWorker worker;
	
	public DeleteTask() {
	}
	
	public DeleteTask(int iUSER_ID, SortedMap aobjSoftwareList, int CleantoolMode, String strDoSubDir, Object ProgressListernerObj, int TotalPathResult) {
		m_objProgressListener = (ProgressListener)ProgressListernerObj;
		
		ListProgress=0;
		lengthOfTask = 0;
		
		// Kept as text because it is passed to chown and compared with "0" to choose which XML
		// file the IA INFO type edits.
		USER_ID = ""+iUSER_ID;
		iCleanupMode = CleantoolMode;
		
		m_TotalPathResult = TotalPathResult;		
		DoSubDir = strDoSubDir;
		m_PathProgress = 0;
		
		m_aobjSoftwareList = aobjSoftwareList;
		// The local iterator only sums list sizes, while m_it is the one the run advances; go()
		// replaces m_it again before each run.
		Iterator it = m_aobjSoftwareList.keySet().iterator();
		m_it = m_aobjSoftwareList.keySet().iterator();
		while(it.hasNext()) {
			CleanElementList cleanelementlist = (CleanElementList)m_aobjSoftwareList.get(it.next());
			lengthOfTask += cleanelementlist.getCleanElementListSize();
		}

		// The listener's progress size is the path total, not lengthOfTask, and done is still
		// false here.
		m_objProgressListener.setProgressSize(TotalPathResult);
	    m_objProgressListener.setDone(done);
	}

	public void go() {
        worker = new SwingWorker() {
			public Object construct() {
				current = 0;
				done = false;
				canceled = false;
				statMessage = null;
				m_it = m_aobjSoftwareList.keySet().iterator();
				// ActualTask runs the whole job in its constructor, so construct() returns only
				// after processing stops. The flags and the list iterator are reset first so that
				// go() can run again after stop().
				return new ActualTask();
			}
		};
		worker.start();
	}

	/**
	 * Only sets the flag; ActualTask checks it between elements, so the paths of the element being
	 * handled still run to the end.
	 */
	public void stop() {
		canceled = true;
		statMessage = null;
	}
	
	/**
	 * Opens the next list and takes its first element. When the lists run out nothing changes, and
	 * cur_CleanElement keeps the last element taken.
	 */
	private void nextCleanElementList() {
		if(m_it.hasNext()) {
			cur_CleanElementList = (CleanElementList)m_aobjSoftwareList.get(m_it.next());
			m_mapElementList = cur_CleanElementList.getCleanElementList();
			m_it2 = m_mapElementList.keySet().iterator();
			nextCleanElement();
			// Reset to 0 here and raised to 1 by the caller, so the element just taken is counted.
			ListProgress = 0;
			if (m_mapElementList.isEmpty()) nextCleanElementList(); // an empty list holds no element to take
		}
	}
	
	private void nextCleanElement() {
		if(m_it2.hasNext()) {
			cur_CleanElement = (CleanElement)m_mapElementList.get(m_it2.next());
		}
	}
	
	/**
	 * Example with lists A of size 2 and B of size 1: the first call opens A and takes a1
	 * (ListProgress 1, current 1); the second takes a2 (2, 2); the third sees 2 equal to A's size,
	 * opens B and takes b1 (1, 3), and current now reaches lengthOfTask.
	 */
	private void getnextCleanElement() {
		if(current == 0) {
			nextCleanElementList();
		}
		else {
			if(ListProgress == cur_CleanElementList.getCleanElementListSize()) {
				nextCleanElementList();
			}
			else {
				nextCleanElement();
			}
		}
		
		ListProgress++;
		current++;
	}
	
	/**
	 * Returns true when the list is empty or each named dependency's first result entry is
	 * SUCCESS, ignoring case; once that entry has set DeletedDep, later entries can't clear it. A
	 * dependency with no results counts as not deleted. Names are looked up only in the current
	 * list's element map. Example: results ["success","fail"] pass, while ["fail","success"] stop
	 * at the first entry and return false.
	 */
	private boolean CheckCurrentDep(List Dependency) {
		if (Dependency.size() == 0)
			return true;
		
		boolean DeletedDep = false;
		for(int i = 0; i < Dependency.size(); i++) {
			String ElementDep = (String)Dependency.get(i);
			CleanElement CleanElementDep = (CleanElement)m_mapElementList.get(ElementDep);
			List DepIsdeleted = CleanElementDep.getIsdeleted();
			DeletedDep = false; // each dependency is judged on its own results
			for(int j = 0; j < DepIsdeleted.size(); j++) {
				if (((String)DepIsdeleted.get(j)).equalsIgnoreCase("SUCCESS"))
					DeletedDep = true;
				
				if (!DeletedDep)
					break;
			}
			
			if (!DeletedDep)
				return DeletedDep;
		}
		
		return DeletedDep;
	}
	
	// Deletes all files and subdirectories under dir.
	 // Returns true if all deletions were successful.
	 // If a deletion fails, the method stops attempting to delete and returns false.
	protected boolean deleteDirRecursive(File dir) {
		// A plain file skips the loop and is deleted directly, so the method also works on a
		// single file.
		if (dir.isDirectory()) {
			String[] children = dir.list();
			// A folder that can't be read lists nothing, so its own delete below fails.
			for (int i=0; children != null && i<children.length; i++) {
				boolean success = deleteDirRecursive(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		// The directory is now empty so delete it
		return dir.delete();
	}

	/**
	 * Runs chown -R and chmod -R +wrx on the path as separate processes. Passing an array makes
	 * each element one argument, so no shell parses the file name. Error output is read with the
	 * normal output, so many error lines can't fill its pipe. Failures are only printed, and exit
	 * status is not checked.
	 */
	protected void ChangeOWNER_ACCESS(String FileName, String owner_USER_ID){
		String Line_out = "";
		String[] Change_Owner_CMD_R = {"chown", "-R", owner_USER_ID, FileName};
		String[] Change_Access_CMD_R = {"chmod", "-R", "+wrx", FileName};
		
		try {
			Process p = new ProcessBuilder(Change_Owner_CMD_R).redirectErrorStream(true).start();
			BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
			// Reading to the end of the stream makes the method wait until chown closes its
			// output, so chmod starts only after that.
			while( (Line_out = br.readLine()) != null) {
			}
			br.close();
		} catch (Exception e0) {
			System.out.println("CHANGE_OWNER_STR: "+FileName+" Runtime.getRuntime().exec Exeption:"+e0);
		}
		
		try {
			Process p = new ProcessBuilder(Change_Access_CMD_R).redirectErrorStream(true).start();
			BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
			while( (Line_out = br.readLine()) != null) {
			}
			br.close();
		} catch (Exception e0) {
			System.out.println("CHANGE_ACCESS_STR "+FileName+" Runtime.getRuntime().exec Exeption:"+e0);
		}
	}
		
	/**
	 * Handles each found path of cur_CleanElement by its index i, where entry i of Isdeleted,
	 * Problem and Solution holds the result for path i. The lists from the getters are filled in
	 * order and set back on the element after each handled path.
	 */
	private void DeleteCleanElementPath(){
		
		List FoundPath = cur_CleanElement.getFoundPath();
		List Isdeleted = cur_CleanElement.getIsdeleted();
		List Problem = cur_CleanElement.getProblem();
		List Solution = cur_CleanElement.getSolution();
		List DependencyList = cur_CleanElement.getDependency();		
		
		for(int i = 0; i < FoundPath.size(); i++) {
			String PathStr = (String)FoundPath.get(i);
			
			//PROGRESSLISTENER START
			canceled = m_objProgressListener.setProgress(m_PathProgress, statMessage) || canceled;
			if (canceled) {
				stop();
			}
			
			//Dialog Pause when the progress paused
			while(m_objProgressListener.getPaused()) {
				canceled = m_objProgressListener.setProgress(m_PathProgress, statMessage) || canceled;
				if (canceled) {
					stop();
				}
			}
			//PROGRESSLISTENER END
						
			//Check each Type
			String Type = cur_CleanElement.getType();
			
			boolean needToDelete = false;
			
			// A path is handled when it has no result yet or its result is not SUCCESS, so a retry
			// skips paths already deleted. Example: results ["success","fail"] with three paths
			// redo index 1 and do index 2 for the first time.
			if (Isdeleted.isEmpty() || (Isdeleted.size() <= i))
				needToDelete = true;
			else if ((Isdeleted.size() > i) && !((String)Isdeleted.get(i)).equalsIgnoreCase("SUCCESS"))
				needToDelete = true;
				
			if (needToDelete) {
				
				// Counts only paths that needed work; statMessage names this path at the next
				// setProgress call.
				m_PathProgress ++;
				statMessage = PathStr;
				//Initialize Problem and Solution
				if (Isdeleted.size() <= i) {
					Isdeleted.add("");
					Problem.add("");
					Solution.add("");
				}

				// If the first delete fails, owner and access are changed and the delete is tried
				// once more; a missing file counts as deleted.
				if (Type.equalsIgnoreCase("FILE") || 
					Type.equalsIgnoreCase("FILE IN GROUP") || 
					Type.equalsIgnoreCase("FILE TEXT")) {
					File NewFile = new File(PathStr);
										
					if (NewFile.exists()) {
						boolean Dependency = CheckCurrentDep(DependencyList);
						
						if (Dependency) {
							if (NewFile.delete())
								ErrorMessage.POP_ErrorMessage(ErrorMessage.POP_SUCCESS_DELETE, i, Isdeleted, Problem, Solution);
							else {
								ChangeOWNER_ACCESS(NewFile.getAbsolutePath(), USER_ID);
								if (NewFile.delete()) {
									ErrorMessage.POP_ErrorMessage(ErrorMessage.POP_SUCCESS_DELETE, i, Isdeleted, Problem, Solution);
								}
								else {
									ErrorMessage.POP_ErrorMessage(ErrorMessage.POP_FAIL_PROCESS, i, Isdeleted, Problem, Solution);
								}
							}
						}
						else
							ErrorMessage.POP_ErrorMessage(ErrorMessage.POP_FAIL_DEPENDENCY, i, Isdeleted, Problem, Solution); 
					}
					else
						//success if file not found
						ErrorMessage.POP_ErrorMessage(ErrorMessage.POP_SUCCESS_DELETE, i, Isdeleted, Problem, Solution);				
				}
				
				// The types tested from here on can't match the file types above, so at most one
				// branch runs for a path. A path that exists as a plain file also lists null, so
				// it goes through the first branch and is deleted like a file.
				if (Type.equalsIgnoreCase("DIR")) {
					File NewFile = new File(PathStr);
					String[] children = NewFile.list();
					// Only an empty directory is removed. A non-empty one reports POP_FAIL_DIR and
					// is left alone. One that can't be listed is tried, and its delete fails if it
					// holds anything.
					if (NewFile.exists() && (children == null || children.length == 0)) {
						boolean Dependency = CheckCurrentDep(DependencyList);
						
						if (Dependency) {
							if (NewFile.delete())
								ErrorMessage.POP_ErrorMessage(ErrorMessage.POP_SUCCESS_DELETE, i, Isdeleted, Problem, Solution);
							else {
								ChangeOWNER_ACCESS(NewFile.getAbsolutePath(), USER_ID);
								if (NewFile.delete()) {
									ErrorMessage.POP_ErrorMessage(ErrorMessage.POP_SUCCESS_DELETE, i, Isdeleted, Problem, Solution);
								}
								else {
									ErrorMessage.POP_ErrorMessage(ErrorMessage.POP_FAIL_PROCESS_DIR, i, Isdeleted, Problem, Solution);
								}
							}
						}
						else
							ErrorMessage.POP_ErrorMessage(ErrorMessage.POP_FAIL_DEPENDENCY, i, Isdeleted, Problem, Solution);
					}
					else if (NewFile.exists() && children.length > 0)
						ErrorMessage.POP_ErrorMessage(ErrorMessage.POP_FAIL_DIR, i, Isdeleted, Problem, Solution);
					else
						//success if dir not found
						ErrorMessage.POP_ErrorMessage(ErrorMessage.POP_SUCCESS_DELETE, i, Isdeleted, Problem, Solution);				
					
				}
				
				else if (Type.equalsIgnoreCase("FILE SLINK")) {
					File NewFile = new File(PathStr);
					if (NewFile.exists()) {
						boolean Dependency = CheckCurrentDep(DependencyList);
						
						if (Dependency) {
							if (NewFile.delete())
								ErrorMessage.POP_ErrorMessage(ErrorMessage.POP_SUCCESS_DELETE, i, Isdeleted, Problem, Solution);
							else {
								ChangeOWNER_ACCESS(NewFile.getAbsolutePath(), USER_ID);
								if (NewFile.delete()) {
									ErrorMessage.POP_ErrorMessage(ErrorMessage.POP_SUCCESS_DELETE, i, Isdeleted, Problem, Solution);
								}
								else {
									ErrorMessage.POP_ErrorMessage(ErrorMessage.POP_FAIL_PROCESS, i, Isdeleted, Problem, Solution);
								}
							}
						}
						else
							ErrorMessage.POP_ErrorMessage(ErrorMessage.POP_FAIL_DEPENDENCY, i, Isdeleted, Problem, Solution);
					} else {
						//check dependency
						boolean Dependency = CheckCurrentDep(DependencyList);
						if (Dependency) {
							if (NewFile.delete())
								ErrorMessage.POP_ErrorMessage(ErrorMessage.POP_SUCCESS_DELETE, i, Isdeleted, Problem, Solution);
							else{
								ChangeOWNER_ACCESS(NewFile.getAbsolutePath(), USER_ID);
								NewFile.delete();
								ErrorMessage.POP_ErrorMessage(ErrorMessage.POP_SUCCESS_DELETE, i, Isdeleted, Problem, Solution);
							}
						}
						else {
							ErrorMessage.POP_ErrorMessage(ErrorMessage.POP_FAIL_DEPENDENCY, i, Isdeleted, Problem, Solution);
						}						
						//end of check dependency
					}					
				}
				
				else if (Type.equalsIgnoreCase("DIR CONTENT") || Type.equalsIgnoreCase("DIR FORCE")){
					// Both types remove the directory itself along with everything under it.
					// Recursion stops at the first failed delete, so part of the tree may already
					// be gone; the retry after chown and chmod works on what is left.
					File NewFile = new File(PathStr);
					
					//check dependency
					if (NewFile.exists()) {
						boolean Dependency = CheckCurrentDep(DependencyList);
						if (Dependency) {
							if (deleteDirRecursive(NewFile))
								ErrorMessage.POP_ErrorMessage(ErrorMessage.POP_SUCCESS_DELETE, i, Isdeleted, Problem, Solution);
							else {
								ChangeOWNER_ACCESS(NewFile.getAbsolutePath(), USER_ID);
								if (deleteDirRecursive(NewFile))
									ErrorMessage.POP_ErrorMessage(ErrorMessage.POP_SUCCESS_DELETE, i, Isdeleted, Problem, Solution);
								else
									ErrorMessage.POP_ErrorMessage(ErrorMessage.POP_FAIL_PROCESS, i, Isdeleted, Problem, Solution);
							}
						}
						else
							ErrorMessage.POP_ErrorMessage(ErrorMessage.POP_FAIL_DEPENDENCY, i, Isdeleted, Problem, Solution);
					}
					//end check dependency					
					else
						ErrorMessage.POP_ErrorMessage(ErrorMessage.POP_SUCCESS_DELETE, i, Isdeleted, Problem, Solution);
				}
				
				//IA Type
				else if (Type.equalsIgnoreCase("IA INFO")) {
					//check dependency
					boolean Dependency = CheckCurrentDep(DependencyList);
					// Each search entry reads, edits and rewrites the XML file on its own and
					// writes the result for index i, so the last entry's outcome is the one kept.
					// With no search entries nothing is recorded, and the empty result makes the
					// path be handled again next time.
					if (Dependency) {
						List SearchPath = cur_CleanElement.getSearchPath();
						for (int iii=0; iii < SearchPath.size(); iii++) {
							//Get GUID from Search Path 
							String SearchPathGUID = (String)SearchPath.get(iii);
							try {
							    SortedMap ComponentIDMap = new TreeMap(); 
								//XML File
								File xmlfile = null;					
								// User id 0 uses the file at Constants.IA_INFO_FILE; any other id
								// uses .com.zerog.registry.xml in the home directory of the user
								// running this JVM.
								if(USER_ID.equals("0")) {
									xmlfile = new File(Constants.IA_INFO_FILE);
								}
								else {
	                                                                String USER_dir = System.getProperty("user.home");
									xmlfile = new File(USER_dir + "/.com.zerog.registry.xml");
								}
								
								DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
								//Do not resolve external entities
								factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
								factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
								DocumentBuilder builder = factory.newDocumentBuilder();
								Document doc = builder.parse(xmlfile);

								doc.getDocumentElement().normalize();
								//Search for the product
								NodeList ProductsList = doc.getElementsByTagName("products");
								for(int ii = 0; ii < ProductsList.getLength(); ii++) {
									Node ProductsNode = ProductsList.item(ii);
									Element ProductsElement = (Element)ProductsNode;
									NodeList ProductList = ProductsElement.getElementsByTagName("product");
									
									for(int j = 0; j < ProductList.getLength(); j++) {
										Element ProductElement = (Element)ProductList.item(j);
										NodeList ComponentList = ProductElement.getElementsByTagName("component");
										//Get atribute of product
										String GUID_xml = ProductElement.getAttribute("id");
										String NAME_xml = ProductElement.getAttribute("name");
										// A product matches when its name contains the search text
										// or its id equals it exactly, so a search for "Tool" also
										// matches a product named "Tool Driver".
										if (NAME_xml.indexOf(SearchPathGUID) > -1 || GUID_xml.equals(SearchPathGUID)) {
											//Store all component ids of the product
											for(int k = 0; k < ComponentList.getLength(); k++) {
												Node ComponentNode = ComponentList.item(k);
												Element ComponentElement = (Element)ComponentNode;
												String Component_ID = ComponentElement.getAttribute("ref_id");
												// The map serves as a set of component ids; no code
												// here reads the value.
												ComponentIDMap.put(Component_ID,new String("Flag"));
											}
											//Remove Product from doc
											ProductElement.getParentNode().removeChild(ProductElement);
											// The list is live, so the next product now stands at j.
											j--;
										}
									}
								} 
				
								//Delete all component 
								NodeList ComponentsList = doc.getElementsByTagName("components");
								
								// getElementsByTagName gives a live list, so removing a component
								// moves the next one to the same index, and the count shrinks
								// instead of the index rising. Example: with three components
								// where the second matches, index 1 is removed, the count drops to
								// 2, and the old third is checked at index 1.
								for(int ii = 0; ii < ComponentsList.getLength(); ii++) {
									Node ComponentsNode = ComponentsList.item(ii);
									Element ComponentsElement = (Element)ComponentsNode;
									NodeList ComponentHereList = ComponentsElement.getElementsByTagName("component");
									int numTotalComponents = ComponentHereList.getLength(); 
									int numComponent = 0;
									while(numComponent < numTotalComponents) {
										Element ComponentElement = (Element)ComponentHereList.item(numComponent);
										String Component_ID = ComponentElement.getAttribute("id");
										if(ComponentIDMap.containsKey(Component_ID)) {
											//remove componeent from doc
											ComponentElement.getParentNode().removeChild(ComponentElement);
											//Removed a component from list, need one less as total
											numTotalComponents --;
										} else 
										    numComponent++;
									}
								}           
				
								//Transform to xml file		
					            TransformerFactory tFactory = TransformerFactory.newInstance();
					            // The edited document overwrites the file it was read from; any
					            // exception from parsing to writing lands in the catch and records
					            // POP_FAIL_PROCESS.
					            Transformer tFormer = tFactory.newTransformer();
					            Source source = new DOMSource(doc);
					            Result dest = new StreamResult(xmlfile);
					            tFormer.transform(source, dest);
								
								//if success
								ErrorMessage.POP_ErrorMessage(ErrorMessage.POP_SUCCESS_DELETE, i, Isdeleted, Problem, Solution);
								
							}
							catch (Exception e0) {
								ErrorMessage.POP_ErrorMessage(ErrorMessage.POP_FAIL_PROCESS, i, Isdeleted, Problem, Solution);
							}
						}
					}					
					else
						ErrorMessage.POP_ErrorMessage(ErrorMessage.POP_FAIL_DEPENDENCY, i, Isdeleted, Problem, Solution);												

				}
				
				else if (Type.equalsIgnoreCase("DO SUB")) {
					//check dependency
					boolean Dependency = CheckCurrentDep(DependencyList);
					if (Dependency) {
						try {
							
							// The program named by the first search entry is run from DoSubDir
							// with one mode argument, and its output decides the result.
							List EXE_list = cur_CleanElement.getSearchPath();
							// Throwing sends an empty list to the catch, which records
							// POP_FAIL_PROCESS.
							if (EXE_list.size() == 0)
								throw new Exception();
							
							String EXE_name = (String)EXE_list.get(0);
							File SUBexeFile = new File(DoSubDir + "/" + EXE_name);
							//arg depends on mode
							String do_sub_param = "";
							// Mode 0 passes /Delete1; any other mode passes /Delete0.
							if(iCleanupMode == 0) 
								do_sub_param = "/Delete1";
							else
								do_sub_param = "/Delete0";
							
							String[] do_sub_CMD = {SUBexeFile.getAbsolutePath(), do_sub_param};
							String Line_out = "";
							// With the array form, the path and the argument reach the program as
							// separate arguments, with no shell in between.
							Process p = Runtime.getRuntime().exec(do_sub_CMD);
							
							BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
							// Reading stops at the first line that is not success, ignoring case,
							// so success needs at least one line and every line read to be
							// success. Example: success then success gives success; success then
							// error stops at error; no output leaves fail. Both failing outcomes
							// record POP_FAIL_PROCESS.
							String DOSUB_out = "fail";
							
							while( (Line_out = br.readLine()) != null) {
								DOSUB_out = Line_out;
								if(!DOSUB_out.equalsIgnoreCase("success"))
									break;

							}
							//process the output
							if(DOSUB_out.equalsIgnoreCase("success"))
								ErrorMessage.POP_ErrorMessage(ErrorMessage.POP_SUCCESS_DELETE, i, Isdeleted, Problem, Solution);
							else if(DOSUB_out.equalsIgnoreCase("fail"))
								ErrorMessage.POP_ErrorMessage(ErrorMessage.POP_FAIL_PROCESS, i, Isdeleted, Problem, Solution);
							else {
								ErrorMessage.POP_ErrorMessage(ErrorMessage.POP_FAIL_PROCESS, i, Isdeleted, Problem, Solution);
							}
						}
						catch (Exception e0) {
							ErrorMessage.POP_ErrorMessage(ErrorMessage.POP_FAIL_PROCESS, i, Isdeleted, Problem, Solution);
						}
					}					
					else {
						ErrorMessage.POP_ErrorMessage(ErrorMessage.POP_FAIL_DEPENDENCY, i, Isdeleted, Problem, Solution);
					}
					
				}
				
				//Change the information to Cleanelement
				cur_CleanElement.setIsdeleted(Isdeleted);
				cur_CleanElement.setProblem(Problem);
				cur_CleanElement.setSolution(Solution);
			}
			
		}
		
	}
		
	//The actual long running task.  This runs in a SwingWorker thread.
	class ActualTask {
		/**
		 * Each pass sleeps, takes the next element and handles all its paths. The run ends when
		 * current reaches lengthOfTask, and current is clamped to it. An interrupted sleep is
		 * printed and the loop goes on.
		 */
		ActualTask() {
			while (!canceled && !done){
				try {
					Thread.sleep(Constants.DeleteTask_SLEEP_TIME);
					getnextCleanElement();
					DeleteCleanElementPath();
					if (current >= lengthOfTask) {
						done = true;
						current = lengthOfTask;
						m_objProgressListener.setDone(done);
					}

				} catch (InterruptedException e) {
					System.out.println("ActualTask interrupted:"+e);
				}
			}
		}
	}
}
