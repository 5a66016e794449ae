/*
 * On the test side, it builds a temporary folder, copies the compiled classes into it and starts a
 * child JVM whose output goes to out.txt, then keeps that output for printed and count. In the
 * child, main starts a daemon thread that answers the steps and then calls CleanToolMain. The
 * answering thread retries each step every 30 ms for up to 60 s, and each try scans the showing
 * windows on the event thread. A step acts on at most one component, which is then marked used so
 * a later step with the same text needs a new button.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Runs the tool in a child JVM from a folder of its own (the compiled classes, CleanTool.properties
 * and CleanTool.log in app/, the user's home in home/) with stubs/ first on PATH, and answers its
 * dialogs as a user would. A step is a button's text, "tick:NAME" / "space:NAME" for the selection
 * list, "row:N" for a click on a result row, or "delete:PATH" for a file the user removes. Like a
 * user, it acts on a window only once it has been showing for a moment.
 */
public class ToolRun {
	/**
	 * dir is the temporary root; app holds the classes and settings; home becomes both user.home
	 * and HOME.
	 */
	final File dir, app, home;
	/**
	 * path lists folders put before the inherited PATH, in the order added; command holds words
	 * that go before the java command.
	 */
	final List<String> path = new ArrayList<>(), command = new ArrayList<>();
	/**
	 * Whole output of the last run, replaced by each run.
	 */
	String output = "";

	ToolRun() throws IOException {
		dir = Files.createTempDirectory("cleantool").toFile();
		app = new File(dir, "app");
		home = new File(dir, "home");
		home.mkdirs();
		app.mkdirs();
		// Only the .class files lying directly in target/classes are copied.
		for (File c : new File("target/classes").listFiles())
			if (c.getName().endsWith(".class"))
				Files.copy(c.toPath(), new File(app, c.getName()).toPath());
		path.add(new File("stubs").getAbsolutePath());
	}

	ToolRun settings(String mode, String listdir, String subdir) throws IOException {
		// A null mode leaves out CLEANTOOLMODE and a null subdir leaves out SUBDIR, which
		// StartTest uses to provoke Error #000.
		String s = (mode == null ? "" : "CLEANTOOLMODE=" + mode + "\n") + "LISTDIR_ADMIN=" + listdir + "\nLISTDIR_USER=" + listdir + "\n";
		file("app/CleanTool.properties", subdir == null ? s : s + "SUBDIR=" + subdir + "\n");
		return this;
	}

	/** The user id that `id -u` prints to the tool. */
	ToolRun user(int id) throws IOException {
		// A script named id that prints the given number; its folder joins path after stubs.
		File fake = file("bin/id", "#!/bin/sh\necho " + id + "\n");
		fake.setExecutable(true);
		path.add(fake.getParent());
		return this;
	}

	/** Runs the tool as a plain user: root loses the rights to read, write and chown what it may not. */
	ToolRun plainUser() {
		if (System.getProperty("user.name").equals("root"))
			command.addAll(Arrays.asList("setpriv", "--bounding-set", "-dac_override,-dac_read_search,-chown"));
		return this;
	}

	/**
	 * Creates the parent folders and writes or replaces the file as UTF-8.
	 */
	File file(String name, String text) throws IOException {
		File f = new File(dir, name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	String read(String name) throws IOException {
		return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
	}

	/** entry: "main" runs CleanToolMain.main; "init", "add" or "search" runs the test-log calls up to that step. */
	ToolRun run(String entry, String... steps) throws Exception {
		List<String> cmd = new ArrayList<>(command);
		// The English locale and UTF-8 output fix the message text and the é names; app comes
		// first on the class path, and target/test-classes supplies this class to the child.
		cmd.addAll(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Duser.home=" + home, "-Duser.language=en", "-Duser.country=US", "-Dsun.stdout.encoding=UTF-8", "-Dstdout.encoding=UTF-8",
				"-cp", app + File.pathSeparator + new File("target/test-classes").getAbsolutePath(), "ToolRun", entry));
		cmd.addAll(Arrays.asList(steps));
		// Writing to a file rather than a pipe means the child never waits on a full pipe.
		ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(new File(dir, "out.txt"));
		pb.environment().put("PATH", String.join(File.pathSeparator, path) + File.pathSeparator + System.getenv("PATH"));
		pb.environment().put("HOME", home.getPath());
		Process p = pb.start();
		// waitFor gives the child 120 s; destroyForcibly then ends any child still running before
		// out.txt is read.
		boolean ended = p.waitFor(120, TimeUnit.SECONDS);
		p.destroyForcibly();
		output = read("out.txt");
		if (!ended)
			throw new AssertionError("the tool did not end:\n" + output);
		return this;
	}

	boolean printed(String text) {
		return output.contains(text);
	}

	int count(String text) {
		// With limit -1 the trailing empty parts are kept, so "aXbX" split on X gives 3 parts and
		// a count of 2.
		return output.split(java.util.regex.Pattern.quote(text), -1).length - 1;
	}

	// ---- in the child JVM ----

	public static void main(String[] args) throws Exception {
		// args[0] is the entry, and the rest are the steps in order.
		final List<String> steps = Arrays.asList(args).subList(1, args.length);
		Thread user = new Thread(() -> answer(steps));
		// A daemon thread does not keep the JVM alive after the tool ends with steps left over.
		user.setDaemon(true);
		user.start();
		if (args[0].equals("main")) {
			CleanToolMain.main(new String[0]);
			return;
		}
		CleanToolMain tool = new CleanToolMain();
		// init always runs, add runs for add and search, and the search-and-delete run only for
		// search.
		tool.PrintTestLog_Initialize(System.out);
		if (!args[0].equals("init"))
			tool.PrintTestLog_AddSoftwareList(System.out);
		if (args[0].equals("search"))
			tool.PrintTestLog_SearchDelete(System.out);
		System.out.println("END OF RUN");
		// Ends the JVM even while windows are still open.
		System.exit(0);
	}

	static void answer(List<String> steps) {
		Set<Component> used = new HashSet<>();
		for (String step : steps) {
			// Each step gets 60 s counted from its own start.
			long end = System.currentTimeMillis() + 60000;
			try {
				while (!step(step, used)) {
					if (System.currentTimeMillis() > end) {
						System.out.println("NO DIALOG FOR STEP " + step);
						// Exit code 3 ends the child, and the printed line names the step that
						// found nothing to act on.
						System.exit(3);
					}
					Thread.sleep(30);
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.exit(3);
			}
		}
	}

	/**
	 * First time each window was seen showing; a window is removed when hidden, so reopening it
	 * starts the wait again.
	 */
	static final Map<Window, Long> shownSince = new HashMap<>();

	static boolean step(String step, Set<Component> used) throws Exception {
		if (step.startsWith("delete:"))
			return new File(step.substring(7)).delete();
		final boolean[] done = {false};
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				if (!w.isShowing()) {
					shownSince.remove(w);
					continue;
				}
				shownSince.putIfAbsent(w, System.currentTimeMillis());
				// A window is used only after 400 ms of showing, and only one action is taken per
				// call.
				if (done[0] || System.currentTimeMillis() - shownSince.get(w) < 400)
					continue;
				List<Component> all = new ArrayList<>();
				collect(w, all);
				for (Component c : all) {
					// A component clicked by an earlier step is skipped, so two OK steps need two
					// different buttons.
					if (done[0] || used.contains(c) || !c.isShowing())
						continue;
					if (step.startsWith("tick:") || step.startsWith("space:")) {
						if (!(c instanceof JList))
							continue;
						JList list = (JList)c;
						String name = step.substring(step.indexOf(':') + 1);
						// The first item whose toString equals the name is acted on.
						for (int i = 0; i < list.getModel().getSize() && !done[0]; i++) {
							if (!list.getModel().getElementAt(i).toString().equals(name))
								continue;
							Rectangle r = list.getCellBounds(i, i);
							if (step.startsWith("tick:")) {
								// Clicks 5 pixels inside the cell; space: selects the item first
								// and then sends the key.
								list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + 5, 1, false));
							} else {
								list.setSelectedIndex(i);
								list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SPACE, ' '));
							}
							// dispatchEvent runs on this event thread before the print, so the
							// printed state already reflects the tick.
							for (Component b : all)
								if (b instanceof AbstractButton && "Search".equals(((AbstractButton)b).getText()))
									System.out.println(step + " -> Search enabled: " + b.isEnabled());
							done[0] = true;
						}
					} else if (step.startsWith("row:")) {
						if (!(c instanceof JTable))
							continue;
						JTable table = (JTable)c;
						Rectangle r = table.getCellRect(Integer.parseInt(step.substring(4)), 0, true);
						used.add(table);
						// invokeLater lets invokeAndWait return before any modal dialog that the
						// click opens, which the answering thread must then answer.
						SwingUtilities.invokeLater(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + 5, 1, false)));
						done[0] = true;
					} else if (c instanceof AbstractButton && step.equals(((AbstractButton)c).getText()) && c.isEnabled()) {
						// Prints "[title: message] -> step", the form tests match, such as
						// "[Search Result] -> Exit".
						String title = w instanceof JDialog ? ((JDialog)w).getTitle() : "";
						for (Component o : all)
							if (o instanceof JOptionPane)
								title += ": " + ((JOptionPane)o).getMessage();
						System.out.println("[" + title + "] -> " + step);
						used.add(c);
						// Clicked later for the same reason as the table click.
						SwingUtilities.invokeLater(((AbstractButton)c)::doClick);
						done[0] = true;
					}
				}
			}
		});
		return done[0];
	}

	/**
	 * Adds the component and then all of its descendants, depth first.
	 */
	static void collect(Component c, List<Component> all) {
		all.add(c);
		if (c instanceof Container)
			for (Component child : ((Container)c).getComponents())
				collect(child, all);
	}
}
