/*
 * Holds one entry parsed from an LST line: its type, level, display name, path lists, flags and
 * dependencies, plus lists of found paths and file names. List setters copy their argument into a
 * new ArrayList, so later changes to the caller's list do not reach the element, while getters
 * return the stored list itself for in-place changes. String setters wrap their argument in new
 * String, so passing null throws NullPointerException.
 */
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class CleanElement
{
	String Type;
	/**
	 * CleanListLoader checks this against "recovery", "cleanup" or "both", ignoring case, to
	 * decide whether the element is kept.
	 */
	String Level;
	String DisplayName;
	/**
	 * Search, exclusion, additional-info and dependency lists are filled by splitting one LST
	 * field on '|'.
	 */
	List SearchPath = new ArrayList();
	List ExclusionPath = new ArrayList();
	List Addinfo = new ArrayList();
	String Iscommon;
	List Dependency = new ArrayList();
	
	/**
	 * The found-path and found-file-name lists start empty and grow through the add methods or are
	 * replaced through their setters.
	 */
	List FoundPath = new ArrayList();
	List FoundFileName = new ArrayList();
	public List getExclusionPath() {
		return ExclusionPath;
	}

	public List getFoundFileName() {
		return FoundFileName;
	}
	public void setFoundFileName(List FoundFileName) {
		this.FoundFileName = new ArrayList(FoundFileName);
	}
	public void addStringName(String FoundName){
		// Becomes null only through direct package-level assignment, because setFoundFileName
		// copies through the ArrayList constructor, which throws on null.
		if (this.FoundFileName==null){
			this.FoundFileName = new ArrayList();
		}
		this.FoundFileName.add(FoundName);
	}
	
	String NeedReboot;
	public String getNeedReboot() {
		return NeedReboot;
	}
	public void setNeedReboot(String NeedReboot) {
		// CleanListLoader passes "" when the LST line has no ninth field.
		this.NeedReboot = new String(NeedReboot);
	}
	String Description;
	public String getIscommon() {
		return Iscommon;
	}
	public void setDescription(String Description) {
		this.Description = new String(Description);
	}
	public String getDescription() {
		return Description;
	}
	
	List Isdeleted = new ArrayList();
	public List getIsdeleted() {
		return Isdeleted;
	}
	public void setIsdeleted(List Isdeleted) {
		this.Isdeleted = new ArrayList(Isdeleted);
	}
	List Solution = new ArrayList();
	public List getSolution() {
		return Solution;
	}
	public void setSolution(List Solution) {
		this.Solution = new ArrayList(Solution);
	}
	List Problem = new ArrayList();
	public List getProblem() {
		return Problem;
	}
	public void setProblem(List Problem) {
		this.Problem = new ArrayList(Problem);
	}
	
	public void addStringFound(String FoundFile){
		if (this.FoundPath==null){
			this.FoundPath = new ArrayList();
		}
		this.FoundPath.add(FoundFile);		
	}
	public List getFoundPath() {
		return FoundPath;
	}
	
	public List getDependency() {
		return Dependency;
	}

	public void setFoundPath(List FoundPath) {
		this.FoundPath = new ArrayList(FoundPath);
	}

	public List getAddinfo() {
		return Addinfo;
	}
	public List getSearchPath() {
		return SearchPath;
	}
	public String getType() {
		return Type;
	}
	public String getDisplayName() {
		return DisplayName;
	}
	public void PrintElements(PrintStream p)
	{
		// Lists print in their bracketed toString form, e.g. [/opt/a, /opt/b], so commas inside
		// brackets are not field separators.
		p.println(Type+","+Level+","+DisplayName+","+SearchPath+","+ExclusionPath+","+Addinfo+","+Iscommon+","+NeedReboot+","+Dependency+",FoundPath: "+FoundPath+",Isdeleted:"+Isdeleted+",Problem:"+Problem+",Solution:"+Solution);
    }
	public void setType(String Type) {
    	this.Type = new String(Type);
	}
	public void setLevel(String Level) {
    	this.Level = new String(Level);
	}
	public String getLevel() {
    	return Level;
	}
	public void setDisplayName(String DisplayName) {
    	this.DisplayName = new String(DisplayName);	
	}
	public void setSearchPath(List SearchPath) {
    	this.SearchPath = new ArrayList(SearchPath);   
	}
	public void setExclusionPath(List ExclusionPath) {
	    this.ExclusionPath = new ArrayList(ExclusionPath);
	}
	public void setAddinfo(List Addinfo) {
		this.Addinfo = new ArrayList(Addinfo);
	}
	public void setIscommon(String Iscommon) {
    	this.Iscommon = new String(Iscommon);
	}
	public void setDependency(List Dependency) {   
    	this.Dependency = new ArrayList(Dependency); 
	}
}
