/*
 * Checks the restart question that follows a cleanup whose element carries YES after its flags.
 * Yes runs the shutdown script found first on PATH with -r -f now and is followed by Error #005;
 * No runs nothing.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The restart question after the last round, with stubs/shutdown first on PATH. */
public class RestartTest {

	@Test
	public void restartRunsTheShutdownStandIn() throws Exception {
		ToolRun t = new ToolRun().settings("1", "../lists", "sub");
		t.file("lists/A.LST", "#TARGET_STRING,A\n#DISPLAY_DLG,Driver A\n1,FILE,both,f.txt," + t.dir + "/t,,,no,YES\n");
		String[] steps = {"OK", "tick:Driver A", "Search", "Yes", "Clean up!", "OK", "Exit", "Yes", "OK"};
		t.file("t/f.txt", "");
		t.run("main", steps);
		assertTrue(t.output, t.printed("System must be Restarted."));
		assertTrue(t.output, t.printed("shutdown stand-in asked: -r -f now"));
		assertTrue(t.output, t.printed("Error #005"));

		t.file("t/f.txt", "");
		// steps[7] is the answer to the restart question.
		steps[7] = "No";
		t.run("main", steps);
		assertTrue(t.output, t.printed("System must be Restarted.") && t.printed("] -> No"));
		assertFalse(t.output, t.printed("shutdown stand-in") || t.printed("Error #005"));
	}
}
