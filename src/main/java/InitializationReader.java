import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.Properties;

public class InitializationReader {
    
    /**
     * Read from the folder held in JARPATH, so the file must sit beside the jar or class, or in
     * the working directory when the fallback "./" applies.
     */
    public final String PropsFile = "CleanTool.properties";
    public final String DefCLEANTOOLMODE = "1";
	public final String DefLISTDIR_ADMIN = ".";
	public final String DefLISTDIR_USER = ".";
	public final String DefSUBDIR = ".";
    
    private CleanToolSettings CleanToolSettings = new CleanToolSettings();
    /**
     * Field initializers run in order, so CleanToolSettings must stay above this line because
     * getJARPATH writes into it. Both run before the constructor body, so JARPATH is set when
     * ReadPropertiesFile uses it.
     */
    private String JARPATH = getJARPATH();
	
	/**
	 * Only 0 selects the admin list directory; every other value selects the user one.
	 */
	public InitializationReader(int iUSER) { // iUSER = 0: admin, otherwise: user
		ReadPropertiesFile(iUSER);
	}
    
    public String getJARPATH_str() {
    	return JARPATH;
    }
    
    // Gets the path of the folder where the jar file exists. ex) "c:\"
    private String getJARPATH() {
    	
    	Class c = CleanToolMain.class;

        URL BinaryURL = c.getResource(c.getName() + ".class");

        String BinaryPath = BinaryURL.getPath();
        
		// The path of JAR file can have following forms.
		//	1. the file path only with "C:\rnd\CleanUp.jar".
		//	2. the file path with prefix of "file:" and with following "!/CleanToolMain.class"
		//	3. the file path with prefix of "file:" with the last name of "CleanToolMain.class"
        if (BinaryPath.startsWith("file:") && BinaryPath.length() >= 5) { // strips the "file:" prefix
            // Drops the five characters of "file:" so the rest can be used as a file path.
            BinaryPath = BinaryPath.substring(5, BinaryPath.length());
        }
        		
		File BinaryFile = new File(BinaryPath);
		// Separators are turned to '/', so a Windows path is searched the same way.
		BinaryPath = BinaryFile.getAbsolutePath().replace(File.separatorChar, '/');
		
		// The result runs from the first '/' up to just before the jar or class name, keeping the
		// trailing separator. For example, "/opt/tool/RepairInstall.jar!/CleanToolMain.class"
		// gives "/opt/tool/".
		int index1 = BinaryPath.indexOf('/');
		int index2 = BinaryPath.indexOf("RepairInstall.jar!/CleanToolMain.class");
		int index3 = BinaryPath.indexOf("CleanToolMain.class");

		String JARPATH_str;

		if(index2 > -1 && index1 > -1 && index2 > index1) {
			JARPATH_str	= BinaryPath.substring(index1, index2);
		}
		else if(index3 > -1 && index1 > -1 && index3 > index1) {
			JARPATH_str	= BinaryPath.substring(index1, index3);
		}
		else {
			// The trailing slash matters because callers append file names to this value directly.
			JARPATH_str = "./";
		}
		
		CleanToolSettings.m_strJARPATH = new String(JARPATH_str);

        return JARPATH_str;
    }
    
    public CleanToolSettings getCleanToolSettings() {
        return CleanToolSettings;
    }

	// Reads items from "CleanTool.properties".
    private void ReadPropertiesFile(int iUSER) {

        Properties props = new Properties();
		String CleanModeStr;
		
        try {
            // This plain concatenation relies on JARPATH ending with a separator.
            FileInputStream PropsStream = new FileInputStream(JARPATH + PropsFile);
            props.load( PropsStream );
            PropsStream.close();
			
            CleanModeStr = props.getProperty("CLEANTOOLMODE");
			
			if(iUSER == 0) { // Admin
				CleanToolSettings.m_strLISTDIR = props.getProperty("LISTDIR_ADMIN");
			}
			else {           // User
				CleanToolSettings.m_strLISTDIR = props.getProperty("LISTDIR_USER");
			}
			
            CleanToolSettings.m_strSUBDIR = props.getProperty("SUBDIR");
			
			// A missing key leaves null here, and new File(null) throws, which sends control to
			// the catch below.
			File TempFile = new File(CleanToolSettings.m_strLISTDIR);
			if(TempFile.isAbsolute() == false)  {
				// A relative directory is resolved against the jar folder rather than the working
				// directory.
				CleanToolSettings.m_strLISTDIR = JARPATH + CleanToolSettings.m_strLISTDIR;
			}

			TempFile = new File(CleanToolSettings.m_strSUBDIR);
			if(TempFile.isAbsolute() == false) {
				CleanToolSettings.m_strSUBDIR = JARPATH + CleanToolSettings.m_strSUBDIR;
			}
			
			// Text that is not a number throws NumberFormatException and ends up in the catch.
			// Only 0 and 1 are accepted modes.
			CleanToolSettings.m_iCLEANTOOLMODE = Integer.parseInt(CleanModeStr);
			
			if(CleanToolSettings.m_iCLEANTOOLMODE == 0) { // CleanTool
				CleanToolSettings.m_strTITLE = "Cleanup Tool";
			}
			else if(CleanToolSettings.m_iCLEANTOOLMODE == 1) { 
				CleanToolSettings.m_strTITLE = "TM Repair Install Tool";
			}
			else {
				CleanToolSettings.m_strTITLE = "Cleanup Tool";
				ErrorMessage.EXIT_ErrorMessage(ErrorMessage.INVALID_PROPERTIES_FILE, CleanToolSettings.m_strTITLE);
			}
			
        } catch (Exception e) {
            System.out.println("Properties FILE Exception:"+e);
			// Required so CleanModeStr is definitely assigned for the check below. It also makes
			// that check fail if the error call returns.
			CleanModeStr = null;
			ErrorMessage.EXIT_ErrorMessage(ErrorMessage.INVALID_PROPERTIES_FILE, "Cleanup Tool");
        }
		
        if (CleanModeStr == null || CleanToolSettings.m_strLISTDIR == null || CleanToolSettings.m_strSUBDIR == null) {
        	ErrorMessage.EXIT_ErrorMessage(ErrorMessage.INVALID_PROPERTIES_FILE, "Cleanup Tool");
        }
    }
}
