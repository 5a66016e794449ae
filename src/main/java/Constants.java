/**
 * Shared static settings for the search, delete and progress tasks: sleep times, an 8 MiB
 * text-file size cap, and two fixed paths.
 */
public class Constants {

	protected final static int SearchTask_SLEEP_TIME = 1;

	protected final static int DeleteTask_SLEEP_TIME = 1;

	protected final static int ProgressDlg_SLEEP_TIME = 20;
	
	protected final static long MAX_TEXTFILE_LEN = 8 * 1024 * 1024;

	protected final static String Cleanup_ROOT = "/";

	protected final static String IA_INFO_FILE = "/var/.com.zerog.registry.xml";

}
