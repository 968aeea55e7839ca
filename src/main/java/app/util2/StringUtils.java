/*
 * Lowercases with the English locale, not the default one; normalize also trims.
 */
package app.util2;

import java.util.Locale;

public class StringUtils
{
	public static String toLower(String str)
	{
		return str.toLowerCase(Locale.ENGLISH);
	}
	
	public static String normalize(String str)
	{
		return toLower(str).trim();
	}
}
