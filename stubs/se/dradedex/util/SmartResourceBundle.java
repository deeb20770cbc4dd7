// Stand-in for the host program's class of the same name: written from the skin's calls only.
package se.dradedex.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Properties;

/**
 * The texts of a bundle in a folder: name.properties, overlaid by name_<language>.properties
 * when there is one. A missing key gives the key itself.
 */
public class SmartResourceBundle {

	private final Properties texts = new Properties();

	private SmartResourceBundle(File dir, String name, Locale locale) {
		load(new File(dir, name + ".properties"));
		if (!locale.getLanguage().isEmpty())
			load(new File(dir, name + "_" + locale.getLanguage() + ".properties"));
	}

	private void load(File f) {
		if (!f.exists())
			return;
		try (InputStream in = new FileInputStream(f)) {
			texts.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static SmartResourceBundle getBundle(File dir, String name) {
		return getBundle(dir, name, Locale.getDefault());
	}

	public static SmartResourceBundle getBundle(File dir, String name, Locale locale) {
		return new SmartResourceBundle(dir, name, locale);
	}

	public String getString(String key) {
		return texts.getProperty(key, key);
	}
}
