import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class Charset_ID
{
	public String ReadCharset_ID(String LSTfile)
	{
		BufferedInputStream bis = null;
		try
		{
			bis = new BufferedInputStream(new FileInputStream(LSTfile));
		}
		catch(IOException e)
		{
			return null;
		}
		int c;
		String s = "";
		int numRead = 0;
		try
		{
			while ((c = bis.read()) != -1) 
			{
				s += (char)c;
				if(numRead++ >= 195){
					break;
				}
			}
		}
		catch(IOException e)
		{
			return null;
		}
		String APPFcharset = null;
		if (s.startsWith("")) {
			APPFcharset = "UTF-16BE";

		}
		else if (s.startsWith(""))
		{
			APPFcharset = "UTF-16LE";
		}
		else if (s.startsWith(""))
		{
			APPFcharset = "UTF-8";
		}
		else if (s.startsWith(""))
		{
			APPFcharset = "UTF-16BE";
		}
		else if (s.startsWith(""))
		{
			APPFcharset = "UTF-16LE";
		}
		else if (s.startsWith("<?xml"))
		{
			APPFcharset = "US-ASCII";// If the encoding is not specified in the xml tag
		}
		else if (s.startsWith(""))
		{
			APPFcharset = "";
		}
		try
		{
			bis.close();
			return APPFcharset;
		}
		catch(IOException e)
		{
			return null;
		}
	}
}
