/*
 * Resolves per-folder settings for album page generation. User variables are looked up in
 * variables.properties files, starting at a file's folder and walking up, and then in the engine's
 * skin and user variables. Metadata is looked up in meta.properties files the same way. Parsed
 * property files and resolved values are cached in the map from getVariableContainer, so each
 * folder reads its files from disk once. A null file means the current file, or the image
 * directory when there is none.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import se.dradedex.jalbum.AlbumBean;
import se.dradedex.util.SmartResourceBundle;

public class Base extends BPPCompiledScript {

	public Base(AlbumBean bean) {
		super(bean);
	}

	/**
	 * Boolean values compare directly, and trimmed "true"/"yes"/"false"/"no" in any case map to b
	 * or !b. Anything else, including an undefined key, falls to a per-key default. That default
	 * is true for keys starting with "include" (except the two named ones), for cyclicSlideShow
	 * and for enableDedicatedSlideCommentSection, and false otherwise. Example: an undefined
	 * "includeFoo" with b=true returns true.
	 */
	public boolean isVariableValueEqual(String key, File f, boolean b) {
		Object o = readUserVariableAsObject(key, f);
		if (o instanceof Boolean) {
			return (Boolean) o == b;
		} else if (!isEmptyString(o)) {
			String oStr = o.toString().trim();
			if (oStr.equalsIgnoreCase("true") || oStr.equalsIgnoreCase("yes")) {
				return b;
			} else if (oStr.equalsIgnoreCase("false")
					|| oStr.equalsIgnoreCase("no")) {
				return !b;
			}
		}

		if ((key.toLowerCase().startsWith("include") && !key
				.equalsIgnoreCase("includeSaveProtection"))
				&& !key.equalsIgnoreCase("includeBlendingEffectOnIndexes")
				|| key.equalsIgnoreCase("cyclicSlideShow")
				|| key.equalsIgnoreCase("enableDedicatedSlideCommentSection")) {
			return b;
		} else {
			return !b;
		}
	}

	/**
	 * Integers return as-is, an empty value gives intDefault, and other values go through
	 * GeneralUtils.convertToInteger; the double and string readers below follow the same pattern.
	 */
	public int readUserVariableAsInteger(String key, File f, int intDefault) {
		Object o = readUserVariableAsObject(key, f);
		if (o instanceof Integer) {
			return (Integer) o;
		} else if (isEmptyString(o)) {
			return intDefault;
		} else {
			return GeneralUtils.convertToInteger(o);
		}
	}

	public double readUserVariableAsDouble(String key, File f, double dblDefault) {
		Object o = readUserVariableAsObject(key, f);
		if (o instanceof Double) {
			return (Double) o;
		} else if (isEmptyString(o)) {
			return dblDefault;
		} else {
			return GeneralUtils.convertToDouble(o);
		}
	}

	public String readUserVariableAsString(String key, File f, String strDefault) {
		Object r = readUserVariableAsObject(key, f);
		if (isEmptyString(r)) {
			return strDefault;
		} else {
			return r.toString();
		}
	}

	public Object readUserVariableAsObject(String key, File f) {
		// A file, or null for the current file, is resolved to its folder, so all files in one
		// folder share the folder's lookup and cache entry.
		f = resolveRealFile(f);
		if (f != null && !f.isDirectory())
			f = f.getParentFile();

		Map vmap = getVariableContainer(f);
		if (vmap == null) {
			return readUserVariableAsObjectImpl(key, f);
		} else {
			// The cache key carries the variable name, and containsKey rather than get is tested,
			// so a null result is cached too and is not looked up again.
			final String cacheKey = "CacheKey_FolderUserVariable_" + key;
			if (!vmap.containsKey(cacheKey)) {
				Object o = readUserVariableAsObjectImpl(key, f);
				vmap.put(cacheKey, o);
			}
			return vmap.get(cacheKey);
		}
	}

	public boolean isVariableDefined(String key, File f) {
		return !isEmptyString(readUserVariableAsObject(key, f));
	}

	/**
	 * Checks the folder's own variables.properties, then each parent while the current folder
	 * still has a fileVariables entry, so the top-level folder is checked last; then skin
	 * variables, then engine user variables, which may give null.
	 */
	private Object readUserVariableAsObjectImpl(String key, File f) {
		Properties props = getFolderConfig(f, "variables.properties");
		if (props != null && props.containsKey(key)) {
			return props.get(key);
		}

		while (!isTopLevelFolder(f)) {
			f = f.getParentFile();

			props = getFolderConfig(f, "variables.properties");
			if (props != null && props.containsKey(key)) {
				return props.get(key);
			}
		}

		if (engine.getSkinVariables().containsKey(key)) {
			return engine.getSkinVariables().get(key);
		}

		return engine.getUserVariables().get(key);
	}

	public String readFromFolderMetadata(String key, File f) {
		return readFromFolderMetadata(key, f, false);
	}

	/**
	 * Cumulative lookups use "../" as separator; plain ones pass null and look only in the folder
	 * itself.
	 */
	public String readFromFolderMetadata(String key, File f, boolean cumulative) {
		return readFromFolderMetadataImpl(key, f, cumulative, (cumulative ? "../"
				: null));
	}

	private String readFromFolderMetadataImpl(String key, File f,
			boolean cumulative, String separator) {
		if (f != null && !f.isDirectory())
			f = f.getParentFile();

		Properties props = getFolderConfig(f, "meta.properties");
		if (props != null && props.containsKey(key)) {
			return (String) props.get(key);
		}

		// Each level climbed adds one "../", so a value found two levels up returns "../../"
		// followed by the value, which is a path back to that ancestor; nothing found gives null.
		if (cumulative) {
			String out = "";
			while (!isTopLevelFolder(f)) {
				f = f.getParentFile();

				if (!isEmptyString(separator)) {
					out += separator;
				}

				props = getFolderConfig(f, "meta.properties");
				if (props != null && props.containsKey(key)) {
					if (!isEmptyString(separator)) {
						return out + props.get(key);
					} else {
						return (String) props.get(key);
					}

				}
			}
		}

		return null;
	}

	/**
	 * Caches under "CacheKey_" plus the file name in the folder's container. A read error is
	 * logged and replaced by an empty Properties. A missing file gives null, which is cached as
	 * well, so callers test for null.
	 */
	public Properties getFolderConfig(File currentFolder, String configIdentifier) {
		Map vmap = getVariableContainer(currentFolder);
		if (vmap == null) {
			try {
				return getFolderConfigImpl(currentFolder, configIdentifier);
			} catch (IOException ioe) {
				log("Error reading properties file", ioe);
				return new Properties();
			}
		} else {
			final String cacheKey = "CacheKey_" + configIdentifier;
			if (!vmap.containsKey(cacheKey)) {
				try {
					Properties props = getFolderConfigImpl(currentFolder, configIdentifier);
					vmap.put(cacheKey, props);
				} catch (IOException ioe) {
					log("Error reading properties file", ioe);
					vmap.put(cacheKey, new Properties());
				}
			}
			return (Properties) vmap.get(cacheKey);
		}
	}

	/**
	 * Lines are parsed by hand: each line is trimmed, lines starting with # are skipped, and a
	 * line is split at its first '=' with key and value trimmed. Lines with no '=' or a leading
	 * '=' are ignored, and "key=" gives an empty value. Example: " title = My Album " stores
	 * "title" to "My Album".
	 */
	private Properties getFolderConfigImpl(File currentFolder,
			String configIdentifier) throws IOException {
		File pFile = new File(resolveRealFile(currentFolder), configIdentifier);
		Properties p = null;
		if (pFile.exists()) {
			p = new Properties();

			try (BufferedReader br = new BufferedReader(new FileReader(pFile))) {
				String s = null;
				while ((s = br.readLine()) != null) {
					s = s.trim();
					if (!s.startsWith("#")) {
						// key=value line
						int i = s.indexOf("=");
						if (i != -1 && i > 0) {
							String key = s.substring(0, i).trim();
							String value = "";

							if (i < s.length() - 1)
								value = s.substring(i + 1).trim();

							p.put(key, value);
						}
					}
				}
			}
		}
		return p;
	}

	public boolean isEmptyString(Object s) {
		return GeneralUtils.isEmptyString(s);
	}

	// callers shouldnt have to do any caching since it happens
	// inside this method
	public SmartResourceBundle getResourceBundle(String bundleName,
			String cacheKey) {
		// The bundle is cached in the album map under the caller's key and loaded from the skin's
		// texts folder, using the language locale when language is non-blank and the default
		// lookup otherwise.
		if (!album.containsKey(cacheKey)) {
			File af = new File(skinDirectory, "texts");

			SmartResourceBundle bundle = null;

			if (language != null && !language.trim().equals("")) {
				Locale loc = new Locale(language, "");
				bundle = SmartResourceBundle
						.getBundle(af, bundleName, loc);
			} else {
				bundle = SmartResourceBundle
						.getBundle(af, bundleName);
			}

			album.put(cacheKey, bundle);
		}

		return (SmartResourceBundle) album.get(cacheKey);
	}

	public boolean isMovieFile(File f) {
		String extensions[] = MediaUtils.getSupportedVideoTypes();
		return isFileFromTypes(f, extensions);
	}

	public boolean isAudioFile(File f) {
		String extensions[] = MediaUtils.getSupportedAudioTypes();
		return isFileFromTypes(f, extensions);
	}

	/**
	 * Takes the text from the last dot onward and compares it, ignoring case, with "." plus each
	 * type. Names with no dot, or whose only dot is the first character, never match.
	 */
	private boolean isFileFromTypes(File f, String types[]) {
		String fn = getFileName(f);
		if (fn.lastIndexOf(".") > 0) {
			String ext = fn.substring(fn.lastIndexOf(".")).trim();
			for (int i = 0; i < types.length; i++) {
				if (ext.equalsIgnoreCase("." + types[i])) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A "fileName" file variable overrides the real name.
	 */
	public String getFileName(File f) {
		f = resolveRealFile(f);
		Map vmap = (Map) fileVariables.get(f);
		String fn = null;
		if (vmap != null) {
			fn = (String) vmap.get("fileName");
		}
		if (isEmptyString(fn)) {
			fn = f.getName();
		}
		return fn;
	}

	public String getLabel(File f) {
		f = resolveRealFile(f);
		Map vmap = (Map) fileVariables.get(f);
		String fn = null;
		if (vmap != null) {
			fn = (String) vmap.get("label");
		}
		if (isEmptyString(fn)) {
			// if no label, use the file name without its extension
			int i = f.getName().lastIndexOf('.');
			if (i != -1) {
				fn = f.getName().substring(0, i);
			} else {
				fn = f.getName();
			}
		}
		return fn;
	}

	/**
	 * A folder with no fileVariables entry, such as the top-level one, gets the album map, so its
	 * cached values live there; null when fileVariables or the resolved file is null.
	 */
	public Map getVariableContainer(File f) {
		f = resolveRealFile(f);
		if (fileVariables == null || f == null) {
			return null;
		} else {
			Map map = (Map) fileVariables.get(f);

			// use the related album map if possible
			if (f.isDirectory() && map == null) {
				map = album;
			}

			return map;
		}
	}

	/**
	 * URLEncoder's form encoding turns spaces into '+', so those become %20, and encoded slashes
	 * are restored to keep path structure. Example: "my pics/a b.jpg" becomes
	 * "my%20pics/a%20b.jpg".
	 */
	public String encodeUrlIfNecessary(String s) {
		if (engine.isUrlEncode() && !isEmptyString(s)) {
			String encodeStr = URLEncoder.encode(s);
			encodeStr = GeneralUtils.replaceAll(encodeStr, "+", "%20");
			encodeStr = GeneralUtils.replaceAll(encodeStr, "%2F", "/");
			return encodeStr;
		} else {
			return s;
		}
	}

	protected File resolveRealFile(File f) {
		if (f == null) {
			f = currentFile;
			if (f == null) {
				f = imageDirectory;
			}
		}
		return f;
	}

	public File[] listFiles(File f, boolean pathfix, File sourceFile) {
		try {
			// An I/O failure is logged and an empty array returned, so callers can loop without a
			// null check.
			return engine.listFiles(f, pathfix, sourceFile);
		} catch (IOException ioe) {
			log("Error while listing files!", ioe);
			return new File[0];
		}
	}

	/**
	 * A folder counts as top level when it is null or has no entry in fileVariables.
	 */
	public boolean isTopLevelFolder(File f) {
		return f == null || fileVariables.get(f) == null;
	}
}
