/*
 * Checks CleanTool.log in app/: one search block and one delete block carrying the same row, the
 * delete row ending in success. When the log path can't be written, the tool is expected to name
 * the folder, ask whether to save elsewhere and, when told to save over an older file, replace it.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/** CleanTool.log beside the classes, and the save-log question when it can't be written. */
public class LogTest {

	/**
	 * One list with one FILE element that finds t/f.txt.
	 */
	static ToolRun oneFile() throws Exception {
		ToolRun t = new ToolRun().settings("1", "../lists", "sub");
		t.file("t/f.txt", "");
		t.file("lists/A.LST", "#TARGET_STRING,A\n#DISPLAY_DLG,Driver A\n1,FILE,both,f.txt," + t.dir + "/t,,,no\n");
		return t;
	}

	@Test
	public void logsTheSearchAndTheCleanup() throws Exception {
		ToolRun t = oneFile();
		t.run("search", "OK", "tick:Driver A", "Search", "Yes", "Clean up!", "OK", "Exit");
		String log = t.read("app/CleanTool.log");
		String row = "Driver A,FILE,f.txt," + t.dir + "/t/f.txt,";
		// Timestamps in parentheses are matched by .*, and the row is quoted so that the path is
		// matched literally.
		assertTrue(log, log.matches("NEW SEARCH LOG \\(.*\\)\nCLEANTOOLMODE = 1\n#,Name,Type,Description,Directory/key,result\n"
				+ java.util.regex.Pattern.quote(row) + "\nEND OF LOG \\(.*\\)\n\n"
				+ "NEW DELETE LOG \\(.*\\)\nCLEANTOOLMODE = 1\n#,Name,Type,Description,Directory/key,result\n"
				+ java.util.regex.Pattern.quote(row) + "success\nEND OF LOG \\(.*\\)\n\n"));
	}

	@Test
	public void anUnwritableLogAsksWhereToSave() throws Exception {
		ToolRun t = oneFile();
		// A folder named CleanTool.log makes the log file impossible to write.
		new File(t.app, "CleanTool.log").mkdir();
		t.run("search", "OK", "tick:Driver A", "Search", "Yes", "No", "Exit");
		assertTrue(t.output, t.printed("Log files cannot be written into following path.\n" + t.app + "\n"));
		assertTrue(t.output, t.printed("After Search") && t.printed("END OF RUN"));
		assertFalse(new File(t.home, "CleanTool.log").exists());

		t.file("home/CleanTool.log", "old");
		// Yes to saving elsewhere, Save in the file dialog, then Yes to overwrite the existing
		// home/CleanTool.log.
		t.run("search", "OK", "tick:Driver A", "Search", "Yes", "Yes", "Save", "Yes", "Exit");
		assertTrue(t.output, t.printed("CleanTool.log already exists."));
		assertTrue(t.read("home/CleanTool.log").startsWith("NEW SEARCH LOG"));
	}
}
