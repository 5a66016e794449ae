/*
 * Guesses a file's character encoding from its first bytes: byte-order marks, the zero-byte layout
 * of an XML declaration, or a plain "<?xml" start. It returns the charset name, or null when
 * nothing matches or the file cannot be opened or read, so callers fall back to the platform
 * default.
 */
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
				// numRead is compared before it is incremented, so the break fires after the 196th
				// byte is appended.
				if(numRead++ >= 195){
					break;
				}
			}
		}
		catch(IOException e)
		{
			try { bis.close(); } catch(IOException e1) { }
			return null;
		}
		String APPFcharset = null;
		// Each byte becomes one char, so these octal escapes compare raw byte values.
		if (s.startsWith("\376\377")) {
			APPFcharset = "UTF-16BE";

		}
		else if (s.startsWith("\377\376"))
		{
			APPFcharset = "UTF-16LE";
		}
		else if (s.startsWith("\357\273\277"))
		{
			APPFcharset = "UTF-8";
		}
		else if (s.startsWith("\0<\0?"))
		{
			// Without a BOM, an ASCII "<?" in UTF-16 shows up as zero bytes interleaved with the
			// characters, and a leading zero means big-endian.
			APPFcharset = "UTF-16BE";
		}
		else if (s.startsWith("<\0?\0"))
		{
			APPFcharset = "UTF-16LE";
		}
		else if (s.startsWith("<?xml"))
		{
			APPFcharset = "US-ASCII";// If the encoding is not specified in the xml tag
		}
		else if (s.startsWith("Lo\247\224"))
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
