import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Text, number and file helpers of the skin.
 */
public class GeneralUtils {

	private static final Pattern TEMPLATE_ARGUMENT = Pattern.compile("\\{(\\d+)\\}");

	/** Drops HTML tags and turns double quotes into &quot;, so the text fits in an attribute. */
	public static String clearHtmlCode(String s) {
		if (s == null) {
			return "";
		}
		// Tags are removed before quotes are escaped: "a <b>"x"</b>" gives "a &quot;x&quot;".
		return s.replaceAll("<[^>]*>", "").replace("\"", "&quot;");
	}

	/** Copies a file into a folder, unless it is already there. Errors are printed. */
	public static void copyFile(File src, File dstDir) {
		File dst = new File(dstDir, src.getName());
		if (dst.getAbsoluteFile().equals(src.getAbsoluteFile())) {
			return;
		}
		try {
			// The folder is made first because Files.copy does not create parent folders.
			dstDir.mkdirs();
			Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	/** Joins two texts with a separator; an empty part is left out with its separator. */
	public static String appendString(String s, String add, String separator) {
		// add is checked first, so when both parts are empty, s comes back as it was, null or
		// blank.
		if (isEmptyString(add)) {
			return s;
		} else if (isEmptyString(s)) {
			return add;
		}
		return s + separator + add;
	}

	/** Replaces every occurrence of a text, taken literally. */
	public static String replaceAll(String s, String find, String replacement) {
		return s.replace(find, replacement);
	}

	/** The whole number a value stands for; 0 when it stands for none. */
	public static int convertToInteger(Object o) {
		// The cast truncates toward zero: "7.9" gives 7, and "-7.9" gives -7. NaN gives 0.
		return (int) convertToDouble(o);
	}

	/** The number a value stands for; 0 when it stands for none. */
	public static double convertToDouble(Object o) {
		if (o instanceof Number) {
			return ((Number) o).doubleValue();
		}
		try {
			// null ends here as 0 through the caught NullPointerException. So does blank text or
			// text like "big".
			return Double.parseDouble(o.toString().trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	public static boolean isEmptyString(Object o) {
		// Any object is judged by its toString, and blank text counts as empty.
		return o == null || o.toString().trim().length() == 0;
	}

	/**
	 * Fills each {n} of the template with the n-th argument. Unlike MessageFormat, any number of
	 * arguments works and nothing else in the text is touched; a {n} with no argument stays.
	 */
	public static String formatBigTemplate(String template, Object[] args) {
		Matcher m = TEMPLATE_ARGUMENT.matcher(template);
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			// A number beyond int range throws NumberFormatException.
			int n = Integer.parseInt(m.group(1));
			String value = n < args.length ? String.valueOf(args[n]) : m.group();
			// quoteReplacement keeps "$" and "\" in a value literal. A null argument becomes
			// "null".
			m.appendReplacement(out, Matcher.quoteReplacement(value));
		}
		m.appendTail(out);
		return out.toString();
	}

	/** "clip.thm" with "_moviethumb.jpg" gives "clip_moviethumb.jpg". */
	public static String replaceFileExtension(String fileName, String newEnding) {
		int i = fileName.lastIndexOf('.');
		// i > 0 keeps a leading dot as part of the name: ".thm" with "_x" gives ".thm_x". A name
		// with no dot gets the ending appended.
		return (i > 0 ? fileName.substring(0, i) : fileName) + newEnding;
	}

	/** The size of a picture, read from its header; the default size when it can't be read. */
	public static Dimension getImageDimension(File f, int defaultWidth, int defaultHeight) {
		try (ImageInputStream in = ImageIO.createImageInputStream(f)) {
			// createImageInputStream gives null when ImageIO has no stream for the file. The
			// default size is returned then.
			Iterator<ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
			if (readers != null && readers.hasNext()) {
				ImageReader reader = readers.next();
				reader.setInput(in);
				Dimension d = new Dimension(reader.getWidth(0), reader.getHeight(0));
				reader.dispose();
				return d;
			}
		} catch (IOException e) {
			// not a readable picture
		}
		return new Dimension(defaultWidth, defaultHeight);
	}

	public static File ensureParentFoldersExist(File f) {
		// Made absolute first, since a bare relative name has no parent.
		f.getAbsoluteFile().getParentFile().mkdirs();
		return f;
	}
}
