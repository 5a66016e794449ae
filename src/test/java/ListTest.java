/*
 * Checks how the tool loads its LST lists: headers and rows written in four encodings, errors for
 * a missing list folder, an empty one and a list without a #DISPLAY_DLG header, and which rows
 * each CLEANTOOLMODE keeps and how their values are expanded. Each test writes lists under lists/
 * and reads the test log printed by the add or search entry.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;

import org.junit.Test;

/** The list folder, the LST headers in each encoding, the list elements. */
public class ListTest {

	static void lst(ToolRun t, String name, String charset, String bom, String text) throws Exception {
		t.file("lists/" + name, "");
		Files.write(new File(t.dir, "lists/" + name).toPath(), (bom + text).getBytes(charset));
	}

	@Test
	public void readsEachListInItsOwnEncoding() throws Exception {
		ToolRun t = new ToolRun().settings("1", "../lists", "sub");
		// A.LST has no byte order mark at all.
		lst(t, "A.LST", "US-ASCII", "", "#TARGET_STRING,PLAIN\n#DISPLAY_DLG,Plain Driver\n1,FILE,both,plain.txt,/x,,,no\n");
		lst(t, "B.LST", "UTF-8", "\uFEFF", "#TARGET_STRING,UTF8\n#DISPLAY_DLG,Utf8 Driver\n1,FILE,both,caf\u00e9.txt,/x,,,no\n");
		lst(t, "C.LST", "UTF-16LE", "\uFEFF", "#TARGET_STRING,LE\n#DISPLAY_DLG,LE Driver\n1,FILE,both,le\u00e9.txt,/x,,,no\n");
		lst(t, "D.LST", "UTF-16BE", "\uFEFF", "#TARGET_STRING,BE\n#DISPLAY_DLG,BE Driver\n1,FILE,both,be\u00e9.txt,/x,,,no\n");
		t.run("add", "OK", "tick:Plain Driver", "tick:Utf8 Driver", "tick:LE Driver", "tick:BE Driver", "Search", "Yes");
		assertTrue(t.output, t.printed("m_aobjSoftwareList.size: 4"));
		for (String name : new String[] {"plain.txt", "caf\u00e9.txt", "le\u00e9.txt", "be\u00e9.txt"})
			assertTrue(t.output, t.printed("FILE,both," + name + ",[/x]"));
	}

	@Test
	public void listFolderErrors() throws Exception {
		ToolRun t = new ToolRun().settings("1", "../lists", "sub");
		t.run("add", "OK");
		// Error #001 is shown while the lists folder does not exist yet, and loading stops before
		// PrintTestLog_AddSoftwareList.
		assertTrue(t.output, t.printed("Error #001") && !t.printed("PrintTestLog_AddSoftwareList"));
		new File(t.dir, "lists").mkdirs();
		t.run("add", "OK");
		// Error #002 for a list folder that holds no list.
		assertTrue(t.output, t.printed("Error #002") && !t.printed("PrintTestLog_AddSoftwareList"));
		t.file("lists/A.LST", "#TARGET_STRING,A\n1,FILE,both,a,/x,,,no\n");
		t.run("add", "OK");
		// Error #003 for a list without a #DISPLAY_DLG line.
		assertTrue(t.output, t.printed("Error #003") && !t.printed("PrintTestLog_AddSoftwareList"));
	}

	@Test
	public void keepsTheLevelsOfTheModeAndExpandsValues() throws Exception {
		// The output of uname -r is what %{KERNEL_RELEASE} is expected to become.
		String kernel = new BufferedReader(new InputStreamReader(Runtime.getRuntime().exec("uname -r").getInputStream())).readLine();
		ToolRun t = new ToolRun().user(0).settings("1", "../lists", "sub");
		// Row 1 expects ~ to become the home folder, %{JAVA_HOME} java.home and %40 an @; rows 1,
		// 2 and 3 are recovery, cleanup and both, and row 4 has too few fields.
		t.file("lists/R.LST", "#TARGET_STRING,RULES\n#DISPLAY_DLG,Rules\n"
				+ "1,FILE,recovery,rec.txt,~/a|%{JAVA_HOME}/b,/c%40d,info,no,YES,3\n"
				+ "2,FILE,cleanup,clean.txt,/x,,,no\n"
				+ "3,DIR,both,both,/lib/%{KERNEL_RELEASE},,,common\n"
				+ "4,FILE,both,short.txt,/x,,\n");
		t.run("add", "OK", "tick:Rules", "Search", "Yes");
		assertTrue(t.output, t.printed("FILE,recovery,rec.txt,[" + t.home + "/a, " + System.getProperty("java.home") + "/b],[/c@d],[info],no,YES,[3],"));
		assertTrue(t.output, t.printed("DIR,both,both,[/lib/" + kernel + "],[],[],common,,[],"));
		assertFalse(t.output, t.printed("clean.txt") || t.printed("short.txt"));

		// Mode 0 is expected to keep the cleanup and both rows, with the first list already
		// selected and no tick step.
		t.settings("0", "../lists", "sub").run("add", "OK", "Yes");
		assertTrue(t.output, t.printed("m_abIsSelected[0]: true") && t.printed("clean.txt") && t.printed("DIR,both,both"));
		assertFalse(t.output, t.printed("rec.txt") || t.printed("short.txt"));
	}
}
