/*
 * Checks startup: CleanTool.properties is read from app/ with the list folder chosen by user id
 * and relative folders resolved against app/, bad settings end with Error #000, mode 0 refuses a
 * non-root user, and mode 1 asks that user first.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;

/** Settings beside the classes, access rights, PrintTestLog_Initialize. */
public class StartTest {

	@Test
	public void readsSettingsBesideTheClassesForTheRealUser() throws Exception {
		// The real user id of the test process, since this test sets no id.
		String uid = new BufferedReader(new InputStreamReader(Runtime.getRuntime().exec("id -u").getInputStream())).readLine();
		ToolRun t = new ToolRun();
		// LISTDIR_ADMIN is relative and LISTDIR_USER absolute, so the expected path shows both
		// which one was chosen and how it was resolved.
		t.file("app/CleanTool.properties", "CLEANTOOLMODE=1\nLISTDIR_ADMIN=admin\nLISTDIR_USER=" + t.dir + "/user\nSUBDIR=sub\n");
		// A non-root user must first answer the rights caution.
		t.run("init", uid.equals("0") ? new String[0] : new String[] {"Yes"});
		assertTrue(t.output, t.printed("m_iUser: " + uid + "\n"));
		assertTrue(t.output, t.printed("CleanToolSettings.m_iCLEANTOOLMODE: 1\n"));
		assertTrue(t.output, t.printed("CleanToolSettings.m_strLISTDIR: " + (uid.equals("0") ? t.app + "/admin" : t.dir + "/user") + "\n"));
		assertTrue(t.output, t.printed("CleanToolSettings.m_strSUBDIR: " + t.app + "/sub\n"));
	}

	@Test
	public void badSettingsEndWithError000() throws Exception {
		ToolRun t = new ToolRun();
		// First no properties file, then mode 2, then no SUBDIR.
		t.run("init", "OK");
		assertTrue(t.output, t.printed("Error #000") && !t.printed("PrintTestLog_Initialize"));
		t.settings("2", "lists", "sub").run("init", "OK");
		assertTrue(t.output, t.printed("Error #000") && !t.printed("PrintTestLog_Initialize"));
		t.settings("1", "lists", null).run("init", "OK");
		assertTrue(t.output, t.printed("Error #000") && !t.printed("PrintTestLog_Initialize"));
	}

	@Test
	public void cleanupModeRefusesOtherUsers() throws Exception {
		ToolRun t = new ToolRun().user(1000).settings("0", "lists", "sub");
		t.run("init", "OK");
		assertTrue(t.output, t.printed("The current user does not have administrative rights."));
		assertFalse(t.output, t.printed("PrintTestLog_Initialize"));
	}

	@Test
	public void repairModeCautionsOtherUsers() throws Exception {
		ToolRun t = new ToolRun().user(1000).settings("1", "lists", "sub");
		// No ends the run; Yes goes on with the relative list folder resolved under app/.
		t.run("init", "No");
		assertTrue(t.output, t.printed("recommended that you are a member of the local administrators"));
		assertFalse(t.output, t.printed("PrintTestLog_Initialize"));
		t.run("init", "Yes");
		assertTrue(t.output, t.printed("m_iUser: 1000\n") && t.printed("m_strLISTDIR: " + t.app + "/lists\n"));
	}
}
