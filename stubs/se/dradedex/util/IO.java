// Stand-in for the host program's class of the same name: written from the skin's calls only.
package se.dradedex.util;

import java.io.File;
import java.nio.file.Path;

public class IO {

	/** The path of a file as seen from a folder, with '/' separators, e.g. "../res/a.png". */
	public static String relativePath(File f, File fromDir) {
		Path from = fromDir.getAbsoluteFile().toPath().normalize();
		Path to = f.getAbsoluteFile().toPath().normalize();
		return from.relativize(to).toString().replace(File.separatorChar, '/');
	}
}
