/*
 * Checks the steps before a search: the caution dialogs, whose Cancel, Exit or No end the run
 * before END OF RUN, and the list of software names, where a click or a space toggles a name and
 * Search is enabled only while one is checked.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The software caution, the selection of lists, the responsibility caution. */
public class SelectionTest {

	static ToolRun twoLists() throws Exception {
		ToolRun t = new ToolRun().settings("1", "../lists", "sub");
		t.file("lists/A.LST", "#TARGET_STRING,A\n#DISPLAY_DLG,Driver A\n1,FILE,both,a.txt,/x,,,no\n");
		t.file("lists/B.LST", "#TARGET_STRING,B\n#DISPLAY_DLG,Driver B\n1,FILE,both,b.txt,/x,,,no\n");
		return t;
	}

	@Test
	public void searchIsEnabledOnlyWhileANameIsChecked() throws Exception {
		ToolRun t = twoLists();
		// Ticking A twice checks and then unchecks it; the space key checks B.
		t.run("add", "OK", "tick:Driver A", "tick:Driver A", "space:Driver B", "Search", "Yes");
		assertTrue(t.output, t.printed(" -  Driver A\n") && t.printed(" -  Driver B\n"));
		assertTrue(t.output, t.printed("tick:Driver A -> Search enabled: true\ntick:Driver A -> Search enabled: false\nspace:Driver B -> Search enabled: true\n"));
		// Only the checked list is loaded.
		assertTrue(t.output, t.printed("m_aobjSoftwareList.size: 1") && t.printed("b.txt") && !t.printed("a.txt"));
	}

	@Test
	public void eachCautionAndExitEndsTheProgram() throws Exception {
		ToolRun t = twoLists();
		t.run("add", "Cancel");
		assertFalse(t.output, t.printed("Please select") || t.printed("END OF RUN"));
		t.run("add", "OK", "Exit");
		assertFalse(t.output, t.printed("not responsible for any problems that may occur") || t.printed("END OF RUN"));
		// No to the final question ends the run without a search.
		t.run("add", "OK", "tick:Driver A", "Search", "No");
		assertTrue(t.output, t.printed("Do you wish to execute the tool?"));
		assertFalse(t.output, t.printed("END OF RUN"));
	}
}
