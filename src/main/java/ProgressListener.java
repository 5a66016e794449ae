/**
 * Reports progress and completion; setProgress returns true once cancel is requested.
 */
public interface ProgressListener {
    public boolean setProgress ( int Progress , String Label);
	public boolean getPaused();
    public void setProgressSize ( int Progresssize);
    public void setDone ( boolean bDone);
}
