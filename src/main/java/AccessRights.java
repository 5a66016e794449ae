/*
 * Runs the shell command "id -u" to read the numeric user ID of the running process, stores it in
 * m_iUser and returns it, reporting failures through ErrorMessage.EXIT_ErrorMessage.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AccessRights
{
	private int m_iUser;

	protected int IsAdministrator()
	{
		String user_s = "10";
		try
		{
			Process p = Runtime.getRuntime().exec("id -u");
			BufferedReader br = new BufferedReader(new
			InputStreamReader(p.getInputStream()));
			if( (user_s = br.readLine()) == null )
			{
				ErrorMessage.EXIT_ErrorMessage(ErrorMessage.FAIL_GET_SYSTEM,"Cleanup Tool");
			}
			m_iUser = Integer.parseInt(user_s);
			return m_iUser;
		}
		catch(Exception e)
		{
			System.out.println("AccessRights.IsAdministrator() Exception:"+e);
			ErrorMessage.EXIT_ErrorMessage(ErrorMessage.FAIL_GET_SYSTEM,"Cleanup Tool");
		}
		// Reached only from the catch path; returns whatever m_iUser already holds, 0 if never
		// set.
		return m_iUser;
	}
}
