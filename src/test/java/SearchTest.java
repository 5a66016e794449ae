/*
 * Checks the search for each Type: what is found and what is skipped by exclusions, links, size
 * limits and wrong kinds; the registry match; DO SUB with a present and a missing program; the
 * message when nothing is found; Cancel during a long search; and the common-module question
 * before cleanup. Results are read from the FoundPath lists and totals that the test log prints.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import org.junit.Test;

/** The search per Type, its Cancel, the common-module question and the result. */
public class SearchTest {

	/**
	 * Three products; "Example Driver" matches the first by name and GUID-2 matches the second by
	 * id.
	 */
	static final String REGISTRY = "<registry><products>"
			+ "<product name=\"Example Driver 1.0\" id=\"GUID-1\"><component ref_id=\"C1\"/></product>"
			+ "<product name=\"Other\" id=\"GUID-2\"><component ref_id=\"C2\"/></product>"
			+ "<product name=\"Unrelated\" id=\"GUID-3\"><component ref_id=\"C3\"/></product>"
			+ "</products><components><component id=\"C1\"/><component id=\"C2\"/><component id=\"C3\"/></components></registry>";

	@Test
	public void searchResultThenExitDeletesNothing() throws Exception {
		ToolRun t = new ToolRun().settings("1", "../lists", "sub");
		File f = t.file("t/f.txt", "x");
		t.file("lists/A.LST", "#TARGET_STRING,A\n#DISPLAY_DLG,Driver A\n1,FILE,both,f.txt," + t.dir + "/t,,,no\n");
		// Exit on the search result must leave the found file in place.
		t.run("main", "OK", "tick:Driver A", "Search", "Yes", "Exit");
		assertTrue(t.output, t.printed("[Search Result] -> Exit"));
		assertTrue(f.exists());
	}

	@Test
	public void findsWhatEachTypeNames() throws Exception {
		ToolRun t = new ToolRun().user(1000).settings("1", "../lists", "sub");
		String d = t.dir + "/t";
		t.file("t/f/target.txt", "");
		t.file("t/f/sub/target.txt", "");
		// dirlike/target.txt is a folder, so FILE does not match it and finds nothing inside it.
		new File(d + "/f/dirlike/target.txt").mkdirs();
		// Lies under the exclusion given for element 1.
		t.file("t/f/skip/target.txt", "");
		t.file("t/other/target.txt", "");
		// The link is not followed, so other/target.txt is not found through it.
		Files.createSymbolicLink(new File(d + "/f/link").toPath(), new File(d + "/other").toPath());
		// Only a passes: b lacks beta, and c is grown to one byte over Constants.MAX_TEXTFILE_LEN.
		t.file("t/x/a/note.txt", "beta and alpha");
		t.file("t/x/b/note.txt", "alpha only");
		t.file("t/x/c/note.txt", "alpha beta");
		new RandomAccessFile(d + "/x/c/note.txt", "rw").setLength(Constants.MAX_TEXTFILE_LEN + 1);
		new File(d + "/s/d").mkdirs();
		// The dangling link s/lnk matches FILE SLINK, while the regular file s/d/lnk does not.
		Files.createSymbolicLink(new File(d + "/s/lnk").toPath(), new File(d + "/nowhere").toPath());
		t.file("t/s/d/lnk", "");
		// The outer cache folder matches and is not descended into, and e/cache is a file, so only
		// d/cache is found.
		new File(d + "/d/cache/cache").mkdirs();
		t.file("t/d/e/cache", "");
		t.file("home/.com.zerog.registry.xml", REGISTRY);
		t.file("app/sub/helper.sh", "");
		// Element 4 gives its path without the leading slash, and the expected result shows it
		// rooted back to the same folder.
		t.file("lists/T.LST", "#TARGET_STRING,T\n#DISPLAY_DLG,Types\n"
				+ "1,FILE,recovery,target.txt," + d + "/f," + d + "/f/skip,,no\n"
				+ "2,FILE TEXT,recovery,note.txt," + d + "/x,,alpha|beta,no\n"
				+ "3,FILE SLINK,recovery,lnk," + d + "/s,,,no\n"
				+ "4,DIR CONTENT,recovery,cache," + d.substring(1) + "/d,,,no\n"
				+ "5,IA INFO,recovery,registry,Example Driver|GUID-2,,,no\n"
				+ "6,DO SUB,recovery,helper,helper.sh,,,no\n"
				+ "7,DO SUB,recovery,missing,missing.sh,,,no\n");
		t.run("search", "Yes", "OK", "tick:Types", "Search", "Yes", "Exit");
		assertTrue(t.output, t.printed("FoundPath: [" + d + "/f/sub/target.txt, " + d + "/f/target.txt],"));
		assertTrue(t.output, t.printed("FoundPath: [" + d + "/x/a/note.txt],"));
		assertTrue(t.output, t.printed("FoundPath: [" + d + "/s/lnk],"));
		assertTrue(t.output, t.printed("FoundPath: [" + d + "/d/cache],"));
		assertTrue(t.output, t.printed("FoundPath: [GUID-1, GUID-2],"));
		assertTrue(t.output, t.printed("FoundPath: [" + t.app + "/sub/helper.sh],"));
		assertTrue(t.output, t.printed("[missing.sh],[],[],no,,[],FoundPath: [],"));
		// 8 = 2 target.txt + 1 note + 1 link + 1 cache + 2 products + 1 helper; the missing
		// program adds none.
		assertTrue(t.output, t.printed("m_TotalPathResult : 8 TotalSuccess: 0 TotalFailed: 0"));
	}

	@Test
	public void nothingFoundIsSaid() throws Exception {
		ToolRun t = new ToolRun().settings("1", "../lists", "sub");
		new File(t.dir, "t").mkdirs();
		t.file("lists/A.LST", "#TARGET_STRING,A\n#DISPLAY_DLG,Driver A\n1,FILE,both,f.txt," + t.dir + "/t,,,no\n");
		t.run("search", "OK", "tick:Driver A", "Search", "Yes", "OK", "Exit");
		assertTrue(t.output, t.printed("Information not found."));
		assertTrue(t.output, t.printed("END OF RUN"));
	}

	/** 2000 elements, each finding f in a folder of its own. */
	static ToolRun manyElements() throws Exception {
		ToolRun t = new ToolRun().settings("1", "../lists", "sub");
		StringBuilder lst = new StringBuilder("#TARGET_STRING,M\n#DISPLAY_DLG,Many\n");
		// Folders 1000 to 2999 all have four digits, so their sorted order is their numeric order.
		for (int i = 1000; i < 3000; i++) {
			t.file("t/" + i + "/f", "");
			lst.append(i + ",FILE,both,f," + t.dir + "/t/" + i + ",,,no\n");
		}
		t.file("lists/M.LST", lst.toString());
		return t;
	}

	@Test
	public void cancelStopsTheSearch() throws Exception {
		ToolRun t = manyElements();
		t.run("search", "OK", "tick:Many", "Search", "Yes", "Cancel", "Exit");
		assertTrue(t.output, t.printed("[Search target software] -> Cancel"));
		// Some elements have hits and some are still empty, which shows that the search stopped
		// partway.
		assertTrue(t.output, t.count("FoundPath: []") > 0 && t.count("FoundPath: [/") > 0);
	}

	@Test
	public void commonModulesAreAskedFor() throws Exception {
		ToolRun t = new ToolRun().settings("1", "../lists", "sub");
		File a = t.file("t/a/c.txt", ""), b = t.file("t/b/c.txt", ""), c = t.file("t/d.txt", ""), n = t.file("t/n.txt", "");
		t.file("lists/A.LST", "#TARGET_STRING,A\n#DISPLAY_DLG,Driver A\n"
				+ "1,FILE,both,c.txt," + t.dir + "/t,,,common\n"
				+ "2,FILE,both,d.txt," + t.dir + "/t,,,common\n"
				+ "3,FILE,both,n.txt," + t.dir + "/t,,,no\n");
		// The first question, about a/c.txt, gets No and keeps that file; Yes to All covers
		// b/c.txt and d.txt without a third question.
		t.run("search", "OK", "tick:Driver A", "Search", "Yes", "No", "Yes to All", "Clean up!", "OK", "Exit");
		assertEquals(t.output, 2, t.count("Common Module is found."));
		assertTrue(t.output, t.printed("m_TotalPathResult : 3 TotalSuccess: 3 TotalFailed: 0"));
		assertTrue(a.exists());
		assertFalse(b.exists() || c.exists() || n.exists());
	}
}
