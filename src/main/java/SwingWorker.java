/**
 * Runs a task's construct() on a thread of its own, so the modal progress dialog can show while
 * the task works.
 */
public abstract class SwingWorker {

	public abstract Object construct();

	public void start() {
		new Thread(new Runnable() {
			public void run() {
				construct();
			}
		}).start();
	}
}
