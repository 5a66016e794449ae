/*
 * Searches, on a thread of its own, for what each CleanElement of each CleanElementList names, and
 * records each hit on the element as a path and a name. The constructor adds up the sizes of all
 * lists and gives that total to the ProgressListener. go() then walks the map's values and each
 * list's elements in iteration order, sleeping before each element and counting current up after
 * it. SearchCleanElement picks the search by Type: the installer registry XML for IA INFO, one
 * file in DoSubDir for DO SUB, and a recursive folder walk through SearchDir for any other Type.
 * Each setProgress call returns the cancel flag that the walking loops test, and setDone(true)
 * ends the run whether or not it was cancelled.
 */
import java.io.File;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Walks every CleanElement of every CleanElementList in key order and records on each element,
 * per its Type, the paths that DeleteTask deletes (FoundPath) and their names (FoundFileName).
 */
public class SearchTask {
	/**
	 * Total number of elements over all lists, summed in the constructor and used as the progress
	 * maximum.
	 */
	int lengthOfTask;
	/**
	 * Elements finished so far; it is the progress value that each setProgress call reports.
	 */
	int current = 0;
	/**
	 * Holds the last value returned by setProgress; once true, the loops in go, in
	 * SearchCleanElement's folder branch and in SearchDir stop, and the remaining elements stay
	 * unsearched.
	 */
	boolean canceled = false;
	
	/**
	 * 0 selects Constants.IA_INFO_FILE as the registry; any other id selects
	 * .com.zerog.registry.xml in user.home.
	 */
	int USER_ID;
	SortedMap m_aobjSoftwareList;
	ProgressListener m_objProgressListener;
	/**
	 * Folder in which a DO SUB element looks for the program named by its first search path.
	 */
	String DoSubDir;
	SwingWorker worker;
	
	public SearchTask(int iUSER_ID, SortedMap aobjSoftwareList, int CleantoolMode, String strDoSubDir, Object ProgressListernerObj, String DLGTitle) {
		// The object must be a ProgressListener, or this cast throws ClassCastException.
		m_objProgressListener = (ProgressListener)ProgressListernerObj;
		USER_ID = iUSER_ID;
		DoSubDir = strDoSubDir;
		m_aobjSoftwareList = aobjSoftwareList;
		// For example, two lists of 3 and 5 elements give lengthOfTask 8.
		Iterator it = m_aobjSoftwareList.values().iterator();
		while(it.hasNext()) {
			lengthOfTask += ((CleanElementList)it.next()).getCleanElementListSize();
		}
		// Set before go(), because ShowProgressDlg reads the size when it opens.
		m_objProgressListener.setProgressSize(lengthOfTask);
		// Marks the task as running until the worker thread calls setDone(true).
		m_objProgressListener.setDone(false);
	}
	
	/**
	 * Call once after the constructor; it returns at once while the walk runs on the worker's
	 * thread.
	 */
	public void go() {
		worker = new SwingWorker() {
			public Object construct() {
				Iterator it = m_aobjSoftwareList.values().iterator();
				while(it.hasNext() && !canceled) {
					Iterator it2 = ((CleanElementList)it.next()).getCleanElementList().values().iterator();
					while(it2.hasNext() && !canceled) {
						try {
							// An interrupt is only printed, and the search goes on with the next
							// element.
							Thread.sleep(Constants.SearchTask_SLEEP_TIME);
						} catch (InterruptedException e) {
							System.out.println("SearchTask interrupted:"+e);
						}
						SearchCleanElement((CleanElement)it2.next());
						// Counted after the element, so progress reported while an element is
						// searched shows only the elements finished before it.
						current++;
					}
				}
				// Reached both when every element was searched and when the run was cancelled.
				m_objProgressListener.setDone(true);
				return null;
			}
		};
		worker.start();
	}
	
	// A relative entry is taken under Cleanup_ROOT.
	private File RootedFile(String PathStr) {
		File NewFile = new File(PathStr);
		// For example, "a/b" becomes new File(Constants.Cleanup_ROOT, "a/b"), while "/a/b" is used
		// as it stands.
		return NewFile.isAbsolute() ? NewFile : new File(Constants.Cleanup_ROOT, PathStr);
	}
	
	/**
	 * Path and name are appended as a pair, so the two lists on the element stay aligned index by
	 * index.
	 */
	private void Found(CleanElement element, String PathStr, String Name) {
		element.addStringFound(PathStr);
		element.addStringName(Name);
	}
	
	/**
	 * Type is compared ignoring case; a Type that matches none of the named cases still walks the
	 * folders in SearchDir but records nothing.
	 */
	private void SearchCleanElement(CleanElement element) {
		String Type = element.getType();
		List SearchPath = element.getSearchPath();
		
		if (Type.equalsIgnoreCase("IA INFO")) {
			// The same registry that DeleteTask edits.
			File xmlfile = new File(USER_ID == 0 ? Constants.IA_INFO_FILE : System.getProperty("user.home") + "/.com.zerog.registry.xml");
			canceled = m_objProgressListener.setProgress(current, xmlfile.getPath());
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// These two features stop the parser from loading external general and parameter
				// entities while it reads the registry.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				// Collects every product element anywhere in the document.
				NodeList ProductList = factory.newDocumentBuilder().parse(xmlfile).getElementsByTagName("product");
				for(int j = 0; j < ProductList.getLength(); j++) {
					Element ProductElement = (Element)ProductList.item(j);
					String GUID_xml = ProductElement.getAttribute("id");
					String NAME_xml = ProductElement.getAttribute("name");
					for(int i = 0; i < SearchPath.size(); i++) {
						String NAME_product = (String)SearchPath.get(i);
						// A product matches when its name contains a search string or its id
						// equals one; for example, "Example Driver" matches the name "Example
						// Driver 1.0". The break records each product at most once, with its id as
						// the path and its name as the name.
						if (NAME_xml.indexOf(NAME_product) > -1 || GUID_xml.equals(NAME_product)) {
							Found(element, GUID_xml, NAME_xml);
							break;
						}
					}
				}
			} catch (Exception e0) {
				// A missing or unreadable registry finds nothing.
				System.out.println("IA INFO registry "+xmlfile+" not read: "+e0);
			}
		}
		else if (Type.equalsIgnoreCase("DO SUB")) {
			// An element without search paths records nothing and reports no progress.
			if (SearchPath.size() > 0) {
				String EXE_name = (String)SearchPath.get(0);
				// Only the first search path is used, joined to DoSubDir with "/".
				File SUBexeFile = new File(DoSubDir + "/" + EXE_name);
				canceled = m_objProgressListener.setProgress(current, SUBexeFile.getPath());
				if (SUBexeFile.exists())
					Found(element, SUBexeFile.getAbsolutePath(), EXE_name);
			}
		}
		else {
			// Each search path is rooted and walked in turn, and the loop stops between paths once
			// the run is cancelled.
			for(int i = 0; i < SearchPath.size() && !canceled; i++)
				SearchDir(element, RootedFile((String)SearchPath.get(i)));
		}
	}
	
	/**
	 * Path.startsWith compares whole name elements, not characters, so the exclusion /t/f/skip
	 * covers /t/f/skip/target.txt but not /t/f/skipped. Exclusions are rooted the same way as
	 * search paths.
	 */
	private boolean IsExcluded(CleanElement element, File NewFile) {
		List ExclusionPath = element.getExclusionPath();
		for(int i = 0; i < ExclusionPath.size(); i++) {
			if (NewFile.toPath().startsWith(RootedFile((String)ExclusionPath.get(i)).toPath()))
				return true;
		}
		return false;
	}
	
	// Searches dir and its subfolders for entries named DisplayName, without following links.
	private void SearchDir(CleanElement element, File dir) {
		if (IsExcluded(element, dir))
			return;
		canceled = m_objProgressListener.setProgress(current, dir.getPath());
		// listFiles gives null for a path that is not a readable folder, and then nothing is
		// searched there.
		File[] children = dir.listFiles();
		if (children == null)
			return;
		// File order is the lexicographic order of the path names, so results come out sorted; for
		// example, .../f/sub/target.txt is recorded before .../f/target.txt.
		Arrays.sort(children);
		String Type = element.getType();
		for(int i = 0; i < children.length && !canceled; i++) {
			File NewFile = children[i];
			if (IsExcluded(element, NewFile))
				continue;
			BasicFileAttributes attrs;
			try {
				// NOFOLLOW_LINKS reads the link itself, so a link to a folder is never descended
				// into and never counts as a regular file. An entry whose attributes can't be read
				// is skipped.
				attrs = Files.readAttributes(NewFile.toPath(), BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
			} catch (Exception e0) {
				continue;
			}
			boolean found = false;
			// The name must equal DisplayName exactly, case included.
			if (NewFile.getName().equals(element.getDisplayName())) {
				if (Type.equalsIgnoreCase("FILE") || Type.equalsIgnoreCase("FILE IN GROUP"))
					found = attrs.isRegularFile();
				else if (Type.equalsIgnoreCase("FILE TEXT"))
					found = attrs.isRegularFile() && attrs.size() <= Constants.MAX_TEXTFILE_LEN && HoldsText(NewFile, element.getAddinfo());
				else if (Type.equalsIgnoreCase("FILE SLINK"))
					found = attrs.isSymbolicLink();
				else if (Type.equalsIgnoreCase("DIR") || Type.equalsIgnoreCase("DIR CONTENT") || Type.equalsIgnoreCase("DIR FORCE"))
					found = attrs.isDirectory();
			}
			// An entry with the right name but the wrong kind, for example a folder named
			// target.txt for a FILE element, is descended into like any other folder.
			if (found)
				Found(element, NewFile.getAbsolutePath(), NewFile.getName());
			else if (attrs.isDirectory()) // a found folder is not searched further
				SearchDir(element, NewFile);
		}
	}
	
	/**
	 * The whole file is decoded as UTF-8 and must contain every Addinfo string, in any order:
	 * "beta and alpha" passes for alpha|beta, while "alpha only" fails. An empty Addinfo gives
	 * true, and a read error gives false.
	 */
	private boolean HoldsText(File NewFile, List Addinfo) {
		try {
			String text = new String(Files.readAllBytes(NewFile.toPath()), "UTF-8");
			for(int i = 0; i < Addinfo.size(); i++) {
				if (text.indexOf((String)Addinfo.get(i)) < 0)
					return false;
			}
			return true;
		} catch (Exception e0) {
			return false;
		}
	}
}
