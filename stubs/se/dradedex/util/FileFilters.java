// Stand-in for the host program's class of the same name: written from the skin's calls only.
package se.dradedex.util;

import java.io.File;

public class FileFilters {

	/** The text after the last dot of the file's name, or "" when there is none. */
	public static String getExtensionOf(File f) {
		String name = f.getName();
		int i = name.lastIndexOf('.');
		return i > 0 ? name.substring(i + 1) : "";
	}
}
