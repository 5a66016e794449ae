/*
 * Runs whole search-and-cleanup sessions through ToolRun and checks both the tool's printed report
 * and what is left on disk. The first test builds one element per Type, lets the cleanup fail on a
 * folder that is not empty and on an element that lists it after its flags, then removes the
 * blocking file and retries until everything succeeds. The second test runs the tool without
 * root's override rights on folders it can neither read nor write. The third test answers the
 * cancel question both ways during a long cleanup.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.Test;

/** The cleanup per Type, its result, the failed row, Retry and Cancel. */
public class CleanupTest {

	@Test
	public void cleansEachTypeThenRetriesWhatFailed() throws Exception {
		// Id 1000 makes the tool read the registry from home/ rather than the system file; the
		// list folder ../lists is taken relative to app/.
		ToolRun t = new ToolRun().user(1000).settings("1", "../lists", "sub");
		String d = t.dir + "/t";
		// inner keeps the folder full from being empty, so the DIR element for full fails until
		// the delete: step removes it.
		File f = t.file("t/a/f.txt", ""), inner = t.file("t/a/full/inner", ""), tree = t.file("t/a/tree/x/y", ""), dep = t.file("t/a/dep.txt", "");
		File target = t.file("t/target.txt", "");
		Files.createSymbolicLink(new File(d + "/a/lnk").toPath(), target.toPath());
		t.file("home/.com.zerog.registry.xml", SearchTest.REGISTRY);
		t.file("app/sub/helper.sh", "#!/bin/sh\necho \"$1\" > " + d + "/helper.args\necho success\n").setExecutable(true);
		// Element 7 carries NO,1|2 after its flags and is expected to fail with the dependency
		// problem while element 2 fails.
		t.file("lists/T.LST", "#TARGET_STRING,T\n#DISPLAY_DLG,Types\n"
				+ "1,FILE,recovery,f.txt," + d + "/a,,,no\n"
				+ "2,DIR,recovery,full," + d + "/a,,,no\n"
				+ "3,DIR CONTENT,recovery,tree," + d + "/a,,,no\n"
				+ "4,FILE SLINK,recovery,lnk," + d + "/a,,,no\n"
				+ "5,IA INFO,recovery,registry,Example Driver,,,no\n"
				+ "6,DO SUB,recovery,helper,helper.sh,,,no\n"
				+ "7,FILE,recovery,dep.txt," + d + "/a,,,no,NO,1|2\n");
		// row:1 opens the detail of a failed row; after delete:inner, Retry runs the failed paths
		// again.
		t.run("search", "Yes", "OK", "tick:Types", "Search", "Yes", "Clean up!", "OK", "row:1", "OK",
				"delete:" + inner, "Retry", "OK", "Exit");
		assertTrue(t.output, t.printed("Failed to delete 2 files."));
		assertTrue(t.output, t.printed("Path: " + d + "/a/full\nCause: Directory is not empty.\nSolution: Check the contents"));
		assertTrue(t.output, t.printed("Problem:[Dependency file was not deleted.]"));
		// The first pass counts 7 paths with 2 failed: full and dep.txt.
		assertTrue(t.output, t.printed("After Delete\nm_TotalPathResult : 7 TotalSuccess: 5 TotalFailed: 2"));
		assertTrue(t.output, t.printed("After Delete\nm_TotalPathResult : 7 TotalSuccess: 7 TotalFailed: 0"));
		assertTrue(t.output, t.printed("Deletion of files is successful."));
		assertFalse(f.exists() || inner.getParentFile().exists() || tree.getParentFile().getParentFile().exists() || dep.exists());
		assertFalse(Files.exists(new File(d + "/a/lnk").toPath(), java.nio.file.LinkOption.NOFOLLOW_LINKS));
		assertTrue(target.exists());
		String registry = t.read("home/.com.zerog.registry.xml");
		// Only the "Example Driver" product matched, so GUID-1 and its component C1 are removed
		// while GUID-2 and C2 stay.
		assertFalse(registry, registry.contains("GUID-1") || registry.contains("\"C1\""));
		assertTrue(registry, registry.contains("GUID-2") && registry.contains("<component id=\"C2\"/>"));
		assertTrue(t.read("t/helper.args").equals("/Delete0\n"));
	}

	@Test
	public void cleansWhatAPlainUserCannotReadOrWrite() throws Exception {
		// plainUser takes root's override and chown rights away, so the permission bits set below
		// apply.
		ToolRun t = new ToolRun().user(1000).plainUser().settings("1", "../lists", "sub");
		String d = t.dir + "/t";
		File empty = new File(d + "/empty"), inner = t.file("t/locked/inner/f", "").getParentFile(), ro = new File(d + "/ro");
		empty.mkdirs();
		// Fills a read-only folder with 1000 files.
		for (int i = 0; i < 1000; i++)
			t.file("t/ro/file" + i, "");
		// No rights at all, on an empty folder and on a folder inside locked.
		Files.setPosixFilePermissions(empty.toPath(), PosixFilePermissions.fromString("---------"));
		Files.setPosixFilePermissions(inner.toPath(), PosixFilePermissions.fromString("---------"));
		Files.setPosixFilePermissions(ro.toPath(), PosixFilePermissions.fromString("r-xr-xr-x"));
		t.file("lists/P.LST", "#TARGET_STRING,P\n#DISPLAY_DLG,Plain\n"
				+ "1,DIR,recovery,empty," + d + ",,,no\n"
				+ "2,DIR CONTENT,recovery,locked," + d + ",,,no\n"
				+ "3,DIR CONTENT,recovery,ro," + d + ",,,no\n");
		t.run("search", "Yes", "OK", "tick:Plain", "Search", "Yes", "Clean up!", "OK", "Exit");
		assertTrue(t.output, t.printed("Deletion of files is successful."));
		assertFalse(empty.exists() || inner.getParentFile().exists() || ro.exists());
	}

	@Test
	public void cancelAsksFirst() throws Exception {
		ToolRun t = SearchTest.manyElements();
		// The cleanup is cancelled after it starts; the answer that follows decides whether it
		// stops.
		String[] begin = {"OK", "tick:Many", "Search", "Yes", "Clean up!", "Cancel"};
		t.run("search", concat(begin, "Yes", "OK", "Exit"));
		assertTrue(t.output, t.printed("Do you wish to cancel?"));
		assertTrue(t.output, t.printed("files was cancelled."));
		// t/2999/f belongs to the last element, so it still existing shows that Yes stopped the
		// cleanup early.
		assertTrue(new File(t.dir, "t/2999/f").exists());
		// No lets the same cleanup run to the end.
		t.run("search", concat(begin, "No", "OK", "Exit"));
		assertTrue(t.output, t.printed("Deletion of files is successful."));
		assertFalse(new File(t.dir, "t/2999/f").exists());
	}

	static String[] concat(String[] a, String... b) {
		// Copies a and appends b after it.
		String[] all = java.util.Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}
}
