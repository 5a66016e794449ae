/*
 * Collects the elements read from one LST file in a TreeMap keyed by element ID, so PrintElements
 * walks them in ascending string order of their IDs.
 */
import java.io.PrintStream;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

public class CleanElementList {
	SortedMap CleanElementWhole = new TreeMap();
	String SelectionDlgName;
	public void addCleanElement(String ElementID,CleanElement cleanelement)
	{
    	// A repeated ID replaces the element stored earlier under it.
    	CleanElementWhole.put(ElementID,cleanelement);
	}
	public void setSelectionDlgName(String s)
	{
		SelectionDlgName = s;
	}
	public SortedMap getCleanElementList()
	{
		return CleanElementWhole;
	}
	public int getCleanElementListSize()
	{
		return CleanElementWhole.size();
	}
	public boolean IsEmptyCleanElementList()
	{
		if(CleanElementWhole.size() > 0)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	public void PrintElements(PrintStream p)
	{
		p.println("CleanElementWhole:"+CleanElementWhole);
		for (Iterator it = CleanElementWhole.keySet().iterator(); it.hasNext();)
		{
    		// Values are cast to CleanElement, so any other value type put into the returned map
    		// fails here with ClassCastException.
    		CleanElement element = (CleanElement) CleanElementWhole.get(it.next());
    		element.PrintElements(p);
		}
	}
}
