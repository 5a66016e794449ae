/*
 * Shows a modal progress dialog for a long search or delete run and passes a cancel request back
 * to the caller. setProgress and the other ProgressListener methods only store values in fields. A
 * Swing timer, started in the constructor and firing every Constants.ProgressDlg_SLEEP_TIME
 * milliseconds, copies those values onto the bar and label, and it hides the dialog once
 * setDone(true) has been seen. ShowProgressDlg blocks in the modal setVisible until that hide or a
 * cancel, then stops the timer. The Cancel button sets Cancelled, which the next setProgress call
 * returns; in delete mode it first pauses and asks for confirmation.
 */
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.UnsupportedEncodingException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.Timer;
import javax.swing.border.Border;

public class ProgressDlg extends JDialog
                 implements ActionListener,
                            ProgressListener {

    private JLabel label;
    private JProgressBar progressBar;
    private Timer timer;
    private JButton cancelButton;
    JComponent panel;
    int SearchDelete = 0;
    /**
     * Shared between setProgress and the timer tick; volatile makes each write visible to the tick
     * whatever thread stored it.
     */
    volatile int iProgress;
    /**
     * Starts as a run of spaces, so ticks before the first setProgress show a blank label.
     */
    volatile String ProgressLabel = "                                                                                ";
    volatile boolean Cancelled;
    int ProgressSize;
    boolean Done;
    boolean Paused;
    volatile Border border;
    String m_DLGTitle;

    public boolean getPaused() {
    	return Paused;
    }

    /**
     * Only records the values; the bar and label change on the next timer tick. The return value
     * tells the caller whether Cancel has been confirmed, so a work loop can stop once it gets
     * true.
     */
    public boolean setProgress ( int Progress , String Label){
        iProgress = Progress;
        ProgressLabel = Label;
        return Cancelled;
    }

    public void setProgressSize ( int Progresssize){
        ProgressSize = Progresssize;
    }

    public void setDone ( boolean bDone){
        Done = bDone;
    }

    /**
     * The maximum must be set before showing, because setVisible blocks on this modal dialog until
     * clearAndHide runs from a tick or a cancel. The timer is stopped only after that.
     */
    public void ShowProgressDlg() {
        progressBar.setMaximum(ProgressSize);
        setVisible(true);
        timer.stop();
    }

    JFrame hereframe;

    /**
     * imode 1 selects delete mode, with its title and a confirmation before cancelling; any other
     * value is search mode.
     */
    public ProgressDlg(JFrame aFrame,int imode, String DLGTitle) {
        super(aFrame,true);
        hereframe = aFrame;
        m_DLGTitle = DLGTitle;
        SearchDelete = imode;

        setResizable(false);

        setIgnoreRepaint(false);

        // The window close box is ignored, so the dialog closes only through Done or Cancel.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        Cancelled =false;
        Paused	  =false;


        if ( SearchDelete == 1){
            setTitle("Delete target software");
        } else {
            setTitle("Search target software");
        }
        //Create the dialog's UI.
        progressBar = new JProgressBar();
        progressBar.setValue(0);

        cancelButton = new JButton("Cancel");
        cancelButton.setActionCommand("Cancel");
        cancelButton.addActionListener(this);

        //Create a timer.
        timer = new Timer(Constants.ProgressDlg_SLEEP_TIME, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
			
                progressBar.setValue(iProgress);

                String s = ProgressLabel;
                    if (s != null) {
                        try {
							// Encoding and decoding as UTF-8 gives back the same text for
							// well-formed strings; the catch clears the label instead.
							byte[] utfbytes = s.getBytes("UTF-8");
				            String UTFs    = new String(utfbytes, "UTF-8");
                            setLabel(UTFs);
                        }
                        catch (UnsupportedEncodingException e) {
                            setLabel("");
                        }
                    }

                // Once Done is set, every tick hides the dialog until ShowProgressDlg returns and
                // stops the timer, so a dialog that shows after Done, or whose hide raced its show,
                // still closes and lets ShowProgressDlg return.
                if (Done == true ){
                    progressBar.setValue(progressBar.getMinimum());
                    clearAndHide();
                }
            }

        });
        border = BorderFactory.createLoweredBevelBorder();
        JLabel WaitLabel = new JLabel("Please wait.");

        WaitLabel.setAlignmentX(0.0f);

        label = new JLabel();
        label.setAlignmentX(0.0f);

        label.setBorder(border);

        progressBar.setBorder(border);

        progressBar.setStringPainted(true);
        progressBar.setString(" ");



        WaitLabel.setBounds( 25,10,340,25);
        label.setBounds( 25,35,340,25);
        progressBar.setBounds( 25,67,340,25);
        cancelButton.setBounds(300,108,80,25);

        final Container contentPane = getContentPane();
        // With no layout manager, the setBounds calls above place each component, and setSize
        // below fixes the window at 400 by 175 after pack.
        contentPane.setLayout(null);

        contentPane.add(WaitLabel);
        contentPane.add(label);
        contentPane.add(progressBar);

        contentPane.add(cancelButton);

        // Runs from here, before ShowProgressDlg, until that method returns or Cancel stops it.
        timer.start();

        pack();

        setSize(400,175);

        this.setLocationRelativeTo(aFrame);

    }

   /**
    * Asks whether to really cancel and blocks until answered. The listener hides the modal dialog
    * only on YES or NO, and the close box is ignored, so setVisible returns with one of those two
    * values.
    */
   public int showCautionDlg(){
        final JDialog ThisDLG = new JDialog(hereframe,true);


	    String msgString1 = "Cancelling the process, may cause inconsistency in the system environment.\n" +
							"Do you wish to cancel?\n";

        final JOptionPane optionPane =
          new JOptionPane( msgString1,
						   JOptionPane.WARNING_MESSAGE,
                           JOptionPane.YES_NO_OPTION );

        ThisDLG.setResizable(false);
        ThisDLG.setContentPane( optionPane );
        ThisDLG.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        ThisDLG.setTitle(m_DLGTitle);

        optionPane.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                String prop = e.getPropertyName();

                if (ThisDLG.isVisible()
                 && (e.getSource() == optionPane)
                 && (JOptionPane.VALUE_PROPERTY.equals(prop))) {
                    int yes_no = ((Integer) optionPane.getValue()).intValue();			
                    if ((yes_no == JOptionPane.YES_OPTION) ||
                        (yes_no == JOptionPane.NO_OPTION)) {
                        ThisDLG.setVisible(false);
                    }
                }
            }
        });

        ThisDLG.pack();
        ThisDLG.setLocationRelativeTo(hereframe);
        ThisDLG.setVisible(true);
        int value = ((Integer)optionPane.getValue()).intValue();
        return value;
    }

    public void actionPerformed(ActionEvent evt) {
    	
		int ReallyStop = 0;
		
		// Paused stays true while the question is open, so getPaused reports the wait to the
		// caller.
		if ( SearchDelete == 1){ // In deleting mode...
			Paused = true;
	
			ReallyStop = showCautionDlg();

			switch(ReallyStop) {
				// Any other answer resumes without cancelling.
				case JOptionPane.YES_OPTION: {
					// Stopping the timer first keeps a tick from writing iProgress back over the
					// reset bar.
					timer.stop();
					Cancelled = true;
					progressBar.setValue(progressBar.getMinimum());
					clearAndHide();
				} break;
				
				default:
				Paused = false;
				break;
			} // end of switch
		}
		else {
			// Search mode cancels at once, with no confirmation.
			timer.stop();
			Cancelled = true;
			progressBar.setValue(progressBar.getMinimum());
			clearAndHide();		
		}
    }

    void setLabel(String newText) {
        label.setText(newText);
    }
    public void clearAndHide() {
        this.setVisible(false);
    }
}
