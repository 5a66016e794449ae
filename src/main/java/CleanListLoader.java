/*
 * Reads a directory of LST list files in two passes. CleanDirLoader lists every entry, fills three
 * parallel arrays indexed by listing position and overwrites two of them with the #TARGET_STRING
 * and #DISPLAY_DLG header values, returning the dialog names. setIsSelected then supplies a flag
 * per position, and CleanLSTLoader parses the data lines of each selected file into CleanElements,
 * keeps those whose level fits the mode, and stores each non-empty CleanElementList in the
 * caller's map under the file's target string. The inner Parser splits lines and replaces path
 * placeholders.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;

public class CleanListLoader
{
	/**
	 * Each of these arrays starts as the raw file names; header values replace entries in the
	 * first two.
	 */
	String[] m_astrSoftware_StringID;
	String[] m_astrSelectionDlgName;
	String[] m_astrLSTFiles;
	boolean[] m_abIsSelected;
	String m_DLGTitle;

	public CleanListLoader(String DLGTitle)
	{
		m_DLGTitle = DLGTitle;
	}
	Parser m_objParser = new Parser();

	public void setIsSelected(boolean[] abIsSelected) throws CloneNotSupportedException
	{
		// The flags are read by index against m_astrSelectionDlgName, so the array needs at least
		// that many entries, or CleanLSTLoader throws ArrayIndexOutOfBoundsException.
		this.m_abIsSelected = abIsSelected.clone();
	}

	/**
	 * Needs CleanDirLoader and setIsSelected to have run first; otherwise the arrays are null and
	 * the first loop throws NullPointerException.
	 */
	public void CleanLSTLoader(SortedMap aobjSoftwareList, String strLSTDirPath,int iCLEANTOOLMODE)
	{
		boolean IsSelected = false;
		for (int i = 0; i < m_astrSelectionDlgName.length; i++)
		{
			if(m_abIsSelected[i])
			{
				IsSelected = true;
				break;
			}
		}
		if(!IsSelected)
		{
	    	System.out.println("No LST is for loading, Exiting program");
	    	System.exit(1);   		
		}

		for (int i = 0; i < m_astrSelectionDlgName.length; i++)
		{
			if(m_abIsSelected[i])
			{
				String LSTfile = strLSTDirPath+"/"+m_astrLSTFiles[i];
				BufferedReader inputLST = null;
				try
				{
					Charset_ID Charset_ID1 = new Charset_ID();
					// A null result leaves the reader on the platform default charset.
					String CharsetFile=Charset_ID1.ReadCharset_ID(LSTfile);
					if(CharsetFile != null){
						inputLST = new BufferedReader(new InputStreamReader(
								new FileInputStream(LSTfile),
								CharsetFile));
					}
					else
					{
						inputLST = new BufferedReader(new InputStreamReader(
								new FileInputStream(LSTfile)));
					}
					String LineElement;
					CleanElementList cleanelementlist = new CleanElementList();
					while ((LineElement = inputLST.readLine()) != null)
					{
						String LineElement_trim = LineElement.trim();
						List outlist = new ArrayList();
						outlist = m_objParser.parse(outlist, LineElement_trim,',');
						Iterator it = outlist.iterator();
						int list_size=outlist.size();
						// Header lines parse to two fields and comment or blank lines to none, so
						// all are dropped by the minimum of eight fields.
						if(!it.hasNext()||list_size < 8)//detect null or too less element of LST file
						{
							continue;
						}
						List inlist = new ArrayList();
						CleanElement cleanelement = new CleanElement();
						cleanelement.setDescription(m_astrSelectionDlgName[i]);
                        //parse list, for elements 1 to 9
						cleanelement.setType((String)outlist.get(1));
						String Level = (String)outlist.get(2);
						cleanelement.setLevel(Level);
						cleanelement.setDisplayName((String)outlist.get(3));
						// parse clears inlist on each call, but every setter copies it first, so
						// one list serves all the '|' splits.
						cleanelement.setSearchPath(m_objParser.parse(inlist,(String)outlist.get(4),'|'));
						cleanelement.setExclusionPath(m_objParser.parse(inlist,(String)outlist.get(5),'|'));
						cleanelement.setAddinfo(m_objParser.parse(inlist,(String)outlist.get(6),'|'));
						cleanelement.setIscommon((String)outlist.get(7));
						if(list_size>=9)
						{
							cleanelement.setNeedReboot((String)outlist.get(8));
						}
						else
						{
						   cleanelement.setNeedReboot("");
						}
						if(list_size>=10)
						{
							cleanelement.setDependency(m_objParser.parse(inlist,(String)outlist.get(9),'|'));
						}
						else
						{
							List emptylist =new ArrayList();
						    cleanelement.setDependency(emptylist);
						}
						//check cleanelement's level is applicable, then add to list
						if( (Level.equalsIgnoreCase("recovery") || Level.equalsIgnoreCase("both")) && iCLEANTOOLMODE==1 )
						{
							// Mode 1 keeps recovery and both, mode 0 keeps cleanup and both; e.g.
							// level "Both" passes in either mode, and any other mode value drops
							// every line.
							cleanelementlist.addCleanElement((String)outlist.get(0), cleanelement);
						}
						else if( (Level.equalsIgnoreCase("cleanup") || Level.equalsIgnoreCase("both")) && iCLEANTOOLMODE == 0 )
						{
							cleanelementlist.addCleanElement((String)outlist.get(0), cleanelement);
						}
						else
						{
							continue;
						}
					}
					if(!cleanelementlist.IsEmptyCleanElementList())
					{
    					// Files with no applicable lines add nothing; two files sharing a target
    					// string leave only the later one in the map.
    					aobjSoftwareList.put(m_astrSoftware_StringID[i], cleanelementlist);
					}
			  		inputLST.close();
				}
				catch (IOException e)
				{
	  			// UnsupportedEncodingException is an IOException too, so an unknown charset name
	  			// skips the file the same way and its partial list is discarded.
	  			System.err.println("LST File loading exception: "+ e);
	  			if (inputLST != null) try { inputLST.close(); } catch (IOException e1) { }
				}
			}	
    	}
	}

	public String[] CleanDirLoader(String strLSTDirPath,int iCLEANTOOLMODE)
	{
		File LSTDir = new File(strLSTDirPath);
		if(!LSTDir.exists() || !LSTDir.isDirectory())
		{
			ErrorMessage.EXIT_ErrorMessage(ErrorMessage.NO_LST_DIR,m_DLGTitle);
			// Returns the current dialog-name array, null on a first call, if the error call
			// returns.
			return m_astrSelectionDlgName;
		}
		
		FilenameFilter LSTfilter = new FilenameFilter()
		{
   			public boolean accept(File Dir, String Filename)
   			{
      			// endsWith("") holds for every name, so all directory entries, subdirectories
      			// included, are listed.
      			return (Filename.endsWith(""));
   			}
		};
		m_astrLSTFiles = LSTDir.list(LSTfilter);
		m_astrSoftware_StringID = LSTDir.list(LSTfilter);
		m_astrSelectionDlgName = LSTDir.list(LSTfilter);
		  
		for (int i = 0; i < m_astrLSTFiles.length; i++)
		{
			List outlist = new ArrayList();
			String LSTfile = strLSTDirPath+"/"+m_astrLSTFiles[i];
			BufferedReader inputLST = null;
			try
			{
				Charset_ID Charset_ID1 = new Charset_ID();
				String CharsetFile=Charset_ID1.ReadCharset_ID(LSTfile);
				if(CharsetFile != null){
					inputLST = new BufferedReader(
							new InputStreamReader(
							new FileInputStream(LSTfile),
							CharsetFile));
				}
				else
				{
					inputLST = new BufferedReader(
							new InputStreamReader(
							new FileInputStream(LSTfile)));
				}
				String LineElement;
				int headernum = 0;
				while ((LineElement = inputLST.readLine()) != null)
				{
					// headernum is a two-bit mask: bit 1 for the target string, bit 2 for the
					// dialog name, so 3 means both were found and reading stops at the next line.
					if(headernum >= 3)
					{
						break;
					}
					String LineElement_trim = LineElement.trim();
					// The same outlist is reused, as parse clears it before refilling.
					outlist = m_objParser.parse(outlist, LineElement_trim,',');
					int list_size=outlist.size();
					if(list_size >=2)
					{
						String header = (String)outlist.get(0);
						// indexOf matches the key anywhere in the first field, not only at its
						// start.
						if(header.indexOf("#TARGET_STRING")>-1)
						{
							m_astrSoftware_StringID[i] =(String)outlist.get(1);
							headernum |= 0x01;
							continue;
						}
						else if(header.indexOf("#DISPLAY_DLG")>-1)
						{
							m_astrSelectionDlgName[i] = (String)outlist.get(1);
							headernum |= 0x02;
							continue;
						}
						else {
							continue;
						}
					}
				}
				// A value below 3 means a header is missing; e.g. a file with only #DISPLAY_DLG
				// ends with 2.
				if(headernum<0x03)
				{
					ErrorMessage.EXIT_ErrorMessage(ErrorMessage.INVALID_LST,m_DLGTitle);
				}
	  			inputLST.close();
			}
			catch (IOException e)
			{
	  			System.err.println("LST File loading exception: "+ e);
	  			if (inputLST != null) try { inputLST.close(); } catch (IOException e1) { }
			}
		} 
		// Entries whose file lacked a #DISPLAY_DLG header still hold the file name.
		return m_astrSelectionDlgName;
	}
	class Parser
	{
		/**
		 * These three values replace %{JAVA_HOME}, "~" and %{KERNEL_RELEASE} in every parsed
		 * field.
		 */
		String JAVA_HOME = System.getProperty("java.home");
		String USER_HOME = System.getProperty("user.home");
		String KERNEL_RELEASE;

		/**
		 * Runs "uname -r" once, when the enclosing loader creates its Parser field.
		 */
		public Parser()
		{
			try
			{
				Process p = Runtime.getRuntime().exec("uname -r");
				BufferedReader br = new BufferedReader(new
					InputStreamReader(p.getInputStream()));
				if( (KERNEL_RELEASE = br.readLine()) == null )
				{
					ErrorMessage.EXIT_ErrorMessage(ErrorMessage.FAIL_GET_SYSTEM,m_DLGTitle);
				}
				br.close();
			}
			catch(IOException ioe)
			{
				ErrorMessage.EXIT_ErrorMessage(ErrorMessage.FAIL_GET_SYSTEM,m_DLGTitle);
			}
		}
		/**
		 * Clears the given list, refills and returns it: header lines give [key, value], other
		 * lines starting with '#' and empty lines give an empty list, and the rest are split on
		 * sep.
		 */
		public List parse(List list, String line, char sep)
		{
			StringBuffer sb = new StringBuffer();
			list.clear();
			int i = 0;
			String AddtoList = "";
			if(line.startsWith("#TARGET_STRING,") || line.startsWith("#DISPLAY_DLG,"))
			{
				//header line: the key before the first comma, the value up to the next comma
				int j = line.indexOf(',', 0);
				// Only the text between the first and second comma is kept; e.g.
				// "#DISPLAY_DLG,Tools,x" yields ["#DISPLAY_DLG", "Tools"].
				int k = line.indexOf(',', j + 1);
				if(k < 0)
				{
					k = line.length();			
				}
				sb.append(line.substring(j + 1, k));
				String Element_1 =line.substring(line.indexOf("#"),j).trim();
				list.add(Element_1);
	    		//to add the second element to List
				AddtoList = sb.toString().trim().replaceAll("\\%\\{JAVA_HOME\\}",JAVA_HOME).replaceAll("~",USER_HOME).replaceAll("\\%\\{KERNEL_RELEASE\\}",KERNEL_RELEASE);
				try
				{
					// URLDecoder also turns '+' into a space, and a malformed '%' escape throws
					// IllegalArgumentException, which is not caught here.
					AddtoList = URLDecoder.decode(AddtoList, "UTF-8");//convert %40 or other symbols into character
				}
				catch (UnsupportedEncodingException ueex)
				{
					System.err.println("UnsupportedEncodingException: "+ueex);
				}
				list.add(AddtoList);
			}
			else if(line.startsWith("#"))
			{
				return list;
			}
			else
			{
				if(line.length() == 0)
				{
					return list;
				}
				// i++ steps over the separator; e.g. "a,,b" yields [a, "", b], while "a," yields
				// only [a], because the loop ends when i reaches the length, dropping a trailing
				// empty field.
				do
				{
					sb.setLength(0);
					//take the next element up to the separator
					i = BreakLine(line,sb, i, sep);
					AddtoList = sb.toString().trim().replaceAll("\\%\\{JAVA_HOME\\}",JAVA_HOME).replaceAll("~",USER_HOME).replaceAll("\\%\\{KERNEL_RELEASE\\}",KERNEL_RELEASE);

					try
					{
						AddtoList = URLDecoder.decode(AddtoList, "UTF-8");
					}
					catch (UnsupportedEncodingException ueex)
					{
						System.err.println("UnsupportedEncodingException: "+ueex);
					}
					
					list.add(AddtoList);
					i++;
				}
				while (i < line.length());
				return list;
			}
			return list;
		}
		/**
		 * Appends the text from i up to the next sep, or to the end, and returns the separator's
		 * index or the string length.
		 */
		protected int BreakLine(String s, StringBuffer sb, int i, char sep)
		{
			int j = s.indexOf(sep, i);
			if(j == -1)
			{
				sb.append(s.substring(i));
				return s.length();
			}
			sb.append(s.substring(i, j));
			return j;
		}
	}
}
