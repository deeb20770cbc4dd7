// Stand-in for the host program's class of the same name: written from the skin's calls only.
package se.dradedex.util;

import java.util.Locale;

public class LanguageMapper {

	/** The English name of a language code, e.g. "German" for "de". */
	public static String getFullName(String code) {
		return new Locale(code).getDisplayLanguage(Locale.ENGLISH);
	}
}
