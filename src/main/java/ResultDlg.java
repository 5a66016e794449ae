/*
 * Shows the outcome of a search or cleanup as a modal table and reports whether the user asked for
 * another cleanup run. The constructor fills a read-only table model from the given rows, sizes
 * six fixed columns and picks one summary message from the path counts. It then calls setVisible,
 * which blocks until Exit or the clean button hides the dialog. The caller then reads
 * getPerformCleanup: 1 after the clean/Retry button, 0 after Exit. In cleanup mode, clicking a
 * failed row shows the cause and solution stored at that row's index.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

public class ResultDlg extends JDialog
						 implements ActionListener
{
	String Title = "Search Result";
	String buttonMid = "Cleanup";
	private JButton cleanButton;
	private JButton exitButton;
	JFileChooser fc;
	int PerformCleanup =0;
	JFrame hereframe;
	File m_CleanToolLogFile;
	boolean m_LogFileRenamed;
	/**
	 * Copies of the caller's cause and solution lists; entry i explains table row i.
	 */
	List problem;
	List solution;

	public boolean getLogFileRenamed() {
		return m_LogFileRenamed;
	}

	/**
	 * true gives the cleanup-result view with a Retry button, false the search-result view.
	 * cleanButton must already exist.
	 */
	private void setMode(boolean mode) {
		if (mode){
			Title = "Cleanup Result";
			buttonMid = "Retry";
			this.setTitle(Title);
			cleanButton.setText(buttonMid);
		} else {
			Title = "Search Result";
			buttonMid = "Clean up!";
			this.setTitle(Title);
			cleanButton.setText(buttonMid);
		}
	}


	public int getPerformCleanup(){ return PerformCleanup;}


	/*
		Creates a ResultDlg Dialog
		- ResultIn = Object array containing data to be shown
		- ProblemIn = List of problems
		- SolutionIn = List of solutions
		- mode = true for Cleanup result, false for Search result
		- TotalPathResult = Total path
		- TotalPathSuccess = Total path processed successfully
		- TotalFailed = Total fail frequency
		- CleanToolLogFile = log file
		- LogFileRenamed = log file is renamed
		- DLGTitle = dialog window title
	*/
	public ResultDlg(JFrame aFrame, Object[][] ResultIn,
					 List ProblemIn, List SolutionIn, boolean mode,
					 int TotalPathResult, int TotalPathSuccess, int TotalFailed,
					 File CleanToolLogFile, boolean LogFileRenamed, String JarPath,
					 String DLGTitle)
	{
		super(aFrame,true);
		hereframe = aFrame;
		setResizable(false);
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		this.setTitle(Title);

		//Instance of the custom table model
		ResultTableModel resulttablemodel = new ResultTableModel(this);

		//Populate data into data array
		resulttablemodel.populateData(ResultIn);

		// Assigns a copy of data list into local class list
		// Used by the popup shown when a failed row is clicked
		problem = new ArrayList(ProblemIn);
		solution = new ArrayList(SolutionIn);

		// Assign table model to table
		JTable table = new JTable(resulttablemodel);
		table.setGridColor(new Color(255,255,255));
		table.getTableHeader().setReorderingAllowed(false);
		int nCol = 6, i;

		int Totalwidth = 0, Totalheight = 0;
		// Widths in pixels add up to 90+90+150+180+75+15 = 600 for the viewport; the last column
		// is pinned at 15 by also setting its maximum.
		for (i = 0; i < nCol; i++) {
		  TableColumn column = table.getColumnModel().getColumn(i);
		  int width = 0;

		  switch(i) {
			case 0: width = 90; break;
			case 1: width = 90; break;
			case 2: width = 150; break;
			case 3: width = 180; break;
			case 4: width = 75; break;
			case 5: width = 15; break;
			default:break;
		  }
		  column.setMinWidth(width);
		  if ( i == 5)
			column.setMaxWidth(width);
		  Totalwidth += width;
		}

		// 16 times 24, so the viewport is 384 pixels high.
		Totalheight = 16 * 24;

		table.setPreferredScrollableViewportSize(new Dimension(Totalwidth, Totalheight));
		// Turning auto-resize off keeps the set widths and lets the horizontal scroll bar appear
		// when needed.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setAutoscrolls(true);

		table.setBackground(new Color(255,255,255));

		// If a failed row is clicked, a message box shall show contain description of failure
		if (mode){
			// Only the cleanup view reacts to clicks. For a row whose Result column (index 4)
			// reads fail, ignoring case, it shows the entries at the same index in the copied
			// lists, so ProblemIn and SolutionIn must line up row for row with ResultIn.
			table.addMouseListener(new MouseAdapter() {
				// Used to handle items that can be clicked/double clicked
				public void mouseClicked(MouseEvent e) {
					// Gets the clicked table
					JTable clickedTable = ((JTable)e.getSource());

					// Returns a value of row selected
					int row = clickedTable.rowAtPoint(e.getPoint());

					// If result is fail
					if ( ((String)clickedTable.getValueAt(row,4)).equalsIgnoreCase("fail") ) {
						JOptionPane.showMessageDialog(null,
						"Failed to delete file.\n" +
						"File: " + clickedTable.getValueAt(row,2) + "\n" +
						"Path: " + clickedTable.getValueAt(row,3) + "\n" +
						"Cause: " + problem.get(row) + "\n" +
						"Solution: " + solution.get(row) + "\n"
						, DLGTitle ,JOptionPane.INFORMATION_MESSAGE);
					}
				}
			});
		}

		table.setFocusable(false);
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setBackground(new Color(255,255,255));
		scrollPane.setOpaque(false);

		fc = new JFileChooser();

		String USER_dir = System.getProperty("user.home");

		fc.setSelectedFile(new File( USER_dir + "/CleanTool.log"));

		JPanel TablePane = new JPanel();
		TablePane.add(scrollPane);  //JTable
		TablePane.setFocusable(false);

		m_CleanToolLogFile = CleanToolLogFile;
		m_LogFileRenamed = LogFileRenamed;
		cleanButton = new JButton(buttonMid);
		cleanButton.setActionCommand("Clean");
		cleanButton.setFocusable(true);
		cleanButton.addActionListener(this);
		// Nothing is left to retry when every path succeeded, so the button starts disabled;
		// setMode below still relabels it.
		if (TotalPathSuccess == TotalPathResult) { // ok to exit
			cleanButton.setEnabled(false);
		}
		else {
			cleanButton.setEnabled(true);
		}

		exitButton = new JButton("Exit");
		exitButton.setActionCommand("Exit");
		exitButton.setFocusable(true);
		exitButton.addActionListener(this);


		// Called only after cleanButton exists, because setMode sets its text; this also replaces
		// the title set earlier.
		setMode(mode);

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
		buttonPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 25));
		buttonPane.add(Box.createHorizontalGlue());
		buttonPane.add(cleanButton);
		buttonPane.add(Box.createRigidArea(new Dimension(7, 0)));
		buttonPane.add(exitButton);

		Container contentPane = getContentPane();
		contentPane.add(TablePane, BorderLayout.CENTER);
		contentPane.add(buttonPane, BorderLayout.PAGE_END);

		pack();
		this.setLocationRelativeTo(aFrame);

		// One message is chosen in this order: no results, all succeeded, no failures, otherwise a
		// failure count. With no failures, cleanup mode counts any shortfall as cancelled, and
		// search mode shows nothing. For example, 10 results, 7 successes and 0 failures give 10 -
		// 0 - 7 = 3, shown as Deletion of 3 files was cancelled.
		if ( TotalPathResult == 0) {
			JOptionPane.showMessageDialog(aFrame, "Information not found.\n" ,DLGTitle ,JOptionPane.INFORMATION_MESSAGE);
		} else if(TotalPathSuccess == TotalPathResult) {
			JOptionPane.showMessageDialog(aFrame, "Deletion of files is successful.\n" ,DLGTitle ,JOptionPane.INFORMATION_MESSAGE);
		} else if(TotalFailed == 0 ) { // Possibly cancelled in the middle..
			if (mode) {
				int TotalCancelled = TotalPathResult - TotalFailed - TotalPathSuccess;

				String Filetext;
				String Thefiles;
				if ( TotalCancelled > 0) {
					if(TotalCancelled > 1) {
						Filetext = " files was cancelled.";
						Thefiles = " these files, ";
					}
					else {
						Filetext = " file was cancelled.";
						Thefiles = " this file, ";
					}

					JOptionPane.showMessageDialog(aFrame, "Deletion of "+ (TotalCancelled) + Filetext + "\n"+
									"\nTo delete" + Thefiles +
									"click the [Retry] button.\n" ,DLGTitle ,JOptionPane.WARNING_MESSAGE);
				}
			}
		} else {
			// With 2 failures this reads Failed to delete 2 files.
			String Filetext;
			if(TotalFailed > 1) {
				Filetext = " files.";
		    } else {
				Filetext = " file.";
		    }

			JOptionPane.showMessageDialog(aFrame, "Failed to delete "+ TotalFailed + Filetext + "\n"+
                	"To see the causes, double click on the row list.\n" +
                	"\nAfter resolving the problem, click the [Retry] button.\n" , DLGTitle ,JOptionPane.ERROR_MESSAGE);
		}

		// Fixes the size after pack, then blocks in the modal setVisible until actionPerformed
		// hides the dialog.
		setSize(640,480);
		setVisible(true);
	}


	/**
	 * Hiding the dialog lets the blocked constructor return, and PerformCleanup carries the choice
	 * to the caller. Clean first switches to the cleanup view.
	 */
	public void actionPerformed(ActionEvent evt) {
		if ("Exit".equals(evt.getActionCommand())) {
			PerformCleanup = 0;
			setVisible(false);
		}  else if (("Clean").equals(evt.getActionCommand())) {
			PerformCleanup = 1;
			setMode(true);

			setVisible(false);
		}



    }

	/*
		ResultDlg's Table Model class
	*/
	static class ResultTableModel extends AbstractTableModel {
		private String[] columnNames;
		private Object[][] data;
		private final ResultDlg resultDlg;

		ResultTableModel( ResultDlg resultDlg ) {
			this.resultDlg = resultDlg;

			// Column header names
			columnNames = new String[] {"Name", "Type",
						"Description", "Directory/key", "Result", ""};
		}

		// Populates data
		public void populateData ( Object [][] Datain ){
			// Stores the caller's array reference without copying; every row and cell is read
			// straight from it.
			data = Datain;
		}

		// Column count
		@Override
		public int getColumnCount() {
			return columnNames.length;
		}

		// Row count
		@Override
		public int getRowCount() {
			return data.length;
		}

		@Override
		public String getColumnName(int col) {
			return columnNames[col];
		}

		@Override
		public Object getValueAt(int row, int col) {
			return data[row][col];
		}

		@Override
		public Class getColumnClass(int c){
			// Each column's class is taken from its cell in row 0, so the renderer follows that
			// row's value type.
			return getValueAt(0, c).getClass();
		}

		@Override
		public boolean isCellEditable(int row, int col){
			// The user can never edit a cell; only setValueAt changes data.
			return false;
		}

		@Override
		public void setValueAt(Object value, int row, int col) {
					data[row][col] = value;
					// Fires an update for just this cell so the table redraws it.
					fireTableCellUpdated(row, col);
		}
	}
}
