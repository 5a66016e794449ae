/*
 * A modal dialog shows a list of names as check boxes and lets the user tick any number of them,
 * by mouse click or the space key. A boolean array parallel to the names records which rows are
 * ticked, and both input listeners keep it in step with each item's own flag. The Search button is
 * enabled only while at least one row is ticked. Because the constructor ends by showing the modal
 * dialog, it blocks until Search hides it, after which the caller reads getIsSelected.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

class SelectionDlg extends JDialog
    implements ActionListener
{
    //Handles click events.
    public void actionPerformed(ActionEvent evt)
    {
        // Search only hides the dialog, which releases the blocked setVisible call in the
        // constructor and returns control to the code that created it.
        if (btnString1.equals(evt.getActionCommand()))
        {
        		this.setVisible(false);
        }
        else if (btnString2.equals(evt.getActionCommand()))
        {
             // Exit terminates the whole JVM with status 0 rather than just closing the dialog.
             System.exit(0);
             this.setVisible(false);
        }
    }

    private JOptionPane optionPane;
    /**
     * Each button label doubles as that button's action command, so actionPerformed tells the
     * buttons apart by comparing against these strings.
     */
    private String btnString1 = "Search";
    private String btnString2 = "Exit";
    JButton SearchButton;
    private JButton ExitButton;
	String[] m_astrSelectionDlgName;
	/**
	 * Entry i is true when the check box of name i is ticked; it starts all false and is sized to
	 * the name array in the constructor.
	 */
	boolean[] m_abIsSelected;
	JFrame hereFrame;
    
    /**
     * Only the stored names are replaced by a copy; the list items and the selection array built
     * in the constructor stay as they were.
     */
    public void setSelectionDlgName( String[] astrSelectionDlgName ) throws CloneNotSupportedException  
    {
		m_astrSelectionDlgName = astrSelectionDlgName.clone();
    }
    
    /**
     * Returns the live array rather than a copy, so it reflects the ticks as they stood when the
     * dialog was hidden.
     */
    public boolean[] getIsSelected()  
    {
    	return this.m_abIsSelected;
    }
    

    /**
     * Builds the whole dialog and shows it as its last step; the true argument makes it modal, so
     * this constructor does not return until the dialog is hidden.
     */
    public SelectionDlg(final JFrame aFrame, String[] astrSelectionDlgName, String DLGTitle) throws CloneNotSupportedException 
    {
        super(aFrame, true);  //last arg sets modality
        
        hereFrame = aFrame;
        // Set up the dialog that needs to get the user driver selected.
		m_astrSelectionDlgName = astrSelectionDlgName.clone();
        final String msgString1 = "Please select the driver(s) you wish to delete.";
        final String msgString2 = "Multiple selection enabled.";
        this.setResizable(false);
        // The window's close control does nothing, leaving the two buttons as the only way out.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setTitle(DLGTitle);
        
        int DlgHeight = 300;  
        int DlgFixedCellHeight = 15;
        int MaxMouseY = 0;  
        CheckListItem[] CheckListItems =  new CheckListItem[m_astrSelectionDlgName.length];
        m_abIsSelected = new boolean[m_astrSelectionDlgName.length];
        
		for (int i = 0; i < m_astrSelectionDlgName.length; i++) 
        {
			m_abIsSelected[i] = false;
			CheckListItems[i] = new CheckListItem(m_astrSelectionDlgName[i]);
			// MaxMouseY ends up as the total height of all rows; for example, 4 names give 4 × 15
			// = 60 pixels.
			MaxMouseY += DlgFixedCellHeight; 
        }
        final int MaxMouseY_final = MaxMouseY;
        final JList list = new JList(CheckListItems);
        list.setFocusable(true);
        list.addFocusListener(new FocusListener(){
        
		    public void focusGained(FocusEvent e) {
		    }

		    public void focusLost(FocusEvent e) {
		    }

        });
        list.addKeyListener(new KeyListener(){
		    
			    public void keyTyped(KeyEvent e) {
			    }

			    public void keyReleased(KeyEvent e) {
			    }

		    // The space key toggles the check box of the lead item.
		    public void keyPressed(KeyEvent e) {

				// Space flips the tick on the lead row, copies the new state into the parallel
				// array and then re-checks whether Search may be enabled.
				if (KeyEvent.VK_SPACE == e.getKeyChar()) 
			    {
					try
					{
					JList list = (JList) e.getSource();
					int index = list.getLeadSelectionIndex();
					CheckListItem item = (CheckListItem) list.getModel().
							getElementAt(index);
					item.setSelected(!item.isSelected());

					m_abIsSelected[index] = item.isSelected; 
					
					boolean SelectionOK = false; 
					// The scan stops at the first ticked entry; Search is enabled only if one is
					// found, so unticking the last item disables it again.
					for( int i = 0; i < m_abIsSelected.length; i++)
					{
						if (m_abIsSelected[i] == true)
						{
							SelectionOK = true; 
							break;
						}
					}
					
					if (SelectionOK)
					{
						SearchButton.setEnabled(true);
					}
					else
					{
						SearchButton.setEnabled(false);
					}
					// Only the changed cell is repainted, so the renderer redraws that row with
					// its new tick.
					list.repaint(list.getCellBounds(index, index));
					}
					catch(Exception ex)
					{System.out.println("KeyListener Exception:"+ex);}
			    }
		    }
        });
        list.setCellRenderer(new CheckListRenderer());
        // The list's own selection just marks the lead row; the multi-selection lives in the check
        // box flags instead.
        list.setSelectionMode( ListSelectionModel.SINGLE_SELECTION);
        list.setFixedCellHeight(DlgFixedCellHeight);
		list.addMouseListener( new MouseAdapter(){
		  // A click on an item toggles its check box.
		  public void mouseClicked(MouseEvent event) {
		  try
		  {	  
		  // Clicks at or below the last row's bottom edge are ignored, because locationToIndex
		  // would otherwise map them to the nearest row and toggle it.
		  if (event.getY() < MaxMouseY_final)
		  {
		  JList list = (JList) event.getSource();
		  if (list.contains(event.getPoint()))
		  {
			int index = list.locationToIndex(event.getPoint());
			CheckListItem item = (CheckListItem) list.getModel().
			    getElementAt(index);
			item.setSelected(!item.isSelected());
			m_abIsSelected[index] = item.isSelected; 
			
			boolean SelectionOK = false; 
			for( int i = 0; i < m_abIsSelected.length; i++)
			{
				if (m_abIsSelected[i] == true)
				{
					SelectionOK = true; 
					break;
				}
			}
			
			if (SelectionOK)
			{
				SearchButton.setEnabled(true);
			}
			else
			{
				SearchButton.setEnabled(false);
			}
			list.repaint(list.getCellBounds(index, index));
		  }
		  }
		  }
		  catch(Exception ex)
		  {System.out.println("MouseListener Exception:"+ex);}
		  }
		});
		// Making the first row the lead lets the space key work at once, without a click first.
		list.setSelectedIndex(0);

		JLabel Abovelabel = new JLabel(msgString1);
		Abovelabel.setAlignmentX(Component.LEFT_ALIGNMENT);

		JLabel Abovelabel2 = new JLabel(msgString2);
		Abovelabel2.setAlignmentX(Component.LEFT_ALIGNMENT);

		JPanel LabelPane = new JPanel();
		LabelPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		LabelPane.setLayout(new BoxLayout(LabelPane, BoxLayout.Y_AXIS));
		LabelPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		LabelPane.add(Abovelabel);
		LabelPane.add(Abovelabel2);
		// scrollpane
        JScrollPane scrollPane = new JScrollPane(list);
		// Create a panel that uses BoxLayout.
		// list panel
		JPanel ListPane = new JPanel();
		ListPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		ListPane.setLayout(new BoxLayout(ListPane, BoxLayout.PAGE_AXIS));
		ListPane.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));
		ListPane.add(scrollPane);
        
        //Create the Search button.
        SearchButton = new JButton(btnString1);
        SearchButton.setActionCommand(btnString1);
        SearchButton.addActionListener(this);
        // Starts disabled because no item is ticked yet.
        SearchButton.setEnabled(false);

        //Create the Exit button.
        ExitButton = new JButton(btnString2);
        ExitButton.setActionCommand(btnString2);
        ExitButton.addActionListener(this);

        // Create a panel for buttons
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
		buttonPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		buttonPane.add(Box.createHorizontalGlue());
		buttonPane.add(SearchButton);
		buttonPane.add(Box.createRigidArea(new Dimension(7, 0)));
		buttonPane.add(ExitButton);
        
        Container contentPane = getContentPane();
        contentPane.add(LabelPane, BorderLayout.PAGE_START);
        contentPane.add(ListPane, BorderLayout.CENTER);
        contentPane.add(buttonPane, BorderLayout.PAGE_END);
        
        // pack lays out the components; the fixed size set just below, 315 by DlgHeight pixels,
        // then replaces the packed size.
        pack();
        
        setLocationRelativeTo(aFrame);
        setSize(315, DlgHeight);
        setVisible(true);
    }

    /** Resets the optionPane value once it has been set
      * while the dialog is visible. */
    public void propertyChange(PropertyChangeEvent e) 
    {
        // The value is acted on only while the dialog is visible and the event comes from
        // optionPane for a value or input-value property. Resetting it to UNINITIALIZED_VALUE lets
        // the same choice raise a change event again later.
        String  prop = e.getPropertyName();
        if (isVisible()
             && (e.getSource() == optionPane)
             && (JOptionPane.VALUE_PROPERTY.equals(prop)||
                 JOptionPane.INPUT_VALUE_PROPERTY.equals(prop))) 
        {
        	Object value = optionPane.getValue();
        	if (value == JOptionPane.UNINITIALIZED_VALUE) 
        	{
        		return;
        	}
        	
        	optionPane.setValue(JOptionPane.
        			UNINITIALIZED_VALUE);
		} 
    }

	/**
	 * Holds a row's label and its mutable tick flag; toString supplies the label, which the
	 * renderer shows as the check box text.
	 */
	class CheckListItem
	{
	  private String label;
	  boolean isSelected = false;
	
	  public CheckListItem(String label) 
	  {
	    this.label = label;
	  }
	 public boolean isSelected() 
	  {
	    return isSelected;
	  }
	
	  public void setSelected(boolean isSelected) 
	  {
	    this.isSelected = isSelected;
	  }
	
	  public String toString() 
	  {
	    return label;
	  }
	}	

	/**
	 * One JCheckBox instance is reused to paint every row, so each call resets its enabled state,
	 * tick, font, colours and text before it is returned.
	 */
	class CheckListRenderer extends JCheckBox implements ListCellRenderer
	{
	  public Component getListCellRendererComponent(  
		      JList list, Object value, int index, boolean isSelected,
		      boolean hasFocus) {
		    setEnabled(list.isEnabled());
		    // The cast requires every list element to be a CheckListItem.
		    setSelected(((CheckListItem)value).isSelected());
		    setFont(list.getFont());
		    setBackground(list.getBackground());
		    setForeground(list.getForeground());
		    setText(value.toString());
		    // The row that has focus is painted white on blue to show where the space key will
		    // act.
		    if ( hasFocus )
		    {
			    setBackground(Color.BLUE);
			    setForeground(Color.WHITE);
		    }
		    
		    return this;
	  }
	}
}
