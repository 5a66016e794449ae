/**
 * Public setting fields only, with no methods or defaults.
 */
public class CleanToolSettings
{
    public int m_iCLEANTOOLMODE;
    public String m_strLISTDIR;
    public String m_strSUBDIR;
    public String m_strJARPATH;
    public String m_strTITLE;        

}
