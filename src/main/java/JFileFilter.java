import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter: folders, and files with one of the extensions (any case).
 */
public class JFileFilter extends FileFilter {

	private final String[] extensions;
	private final String description;

	public JFileFilter(String[] extensions, String description) {
		this.extensions = extensions;
		this.description = description;
	}

	public boolean accept(File f) {
		// Folders always pass so the chooser can still move between them.
		if (f.isDirectory()) {
			return true;
		}
		String name = f.getName().toLowerCase();
		for (int i = 0; i < extensions.length; i++) {
			// Matched after a dot, ignoring case: "jpg" accepts "A.JPG" but not "xjpg".
			if (name.endsWith("." + extensions[i].toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	public String getDescription() {
		return description;
	}
}
