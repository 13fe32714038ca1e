/*
 * Lower-cases strings, either with String.toLowerCase or, when useLowerCase is off, by mapping
 * only the ASCII letters A to Z.
 */
package app.text;

import android.text.TextUtils;

public abstract class CaseConverter 
{
	public static boolean useLowerCase = true;

	public static String toLower(String s) 
	{
		if (useLowerCase) {
			return s.toLowerCase();
		}

		if (TextUtils.isEmpty(s)) {
			return s;
		}

		// Convert ASCII upper-case letters only
		char[] carr = s.toCharArray();
		if (carr != null)
		{
			for (int i = 0, len = carr.length; i < len; i++)
			{
				int asc = carr[i];
				if (65 <= asc && asc <= 90) {
					// For example, C (67) becomes 97 + 2 = 99, which is c.
					carr[i] = (char) (97 + (asc - 65));
				}
			}
			return String.valueOf(carr);
		}

		return s;
	}
}
