import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Map;

import javax.imageio.ImageIO;

import se.dradedex.jalbum.AlbumBean;
import se.dradedex.jalbum.AlbumImage;
import se.dradedex.util.IO;
import se.dradedex.util.SmartResourceBundle;

/**
 * The titles, settings and HTML blocks that the slide pages share.
 */
public class Common extends Base {

	public Common(AlbumBean engine) {
		super(engine);
	}

	/** The "title" of the folder's meta.properties, else the folder's name. */
	public String getDirectoryTitle(File dir) {
		String title = readFromFolderMetadata("title", dir);
		return isEmptyString(title) ? dir.getName() : title;
	}

	public String getAlbumTitle() {
		return getDirectoryTitle(getAlbumRootFolder());
	}

	/** The album's root folder: the first folder up from the current one with no fileVariables entry. */
	private File getAlbumRootFolder() {
		File f = imageDirectory;
		while (!isTopLevelFolder(f)) {
			f = f.getParentFile();
		}
		return f;
	}

	/** Whether the file is the album's root folder or lies below it. */
	public boolean isInsideAlbum(File f) {
		File root = getAlbumRootFolder();
		// A null file is never inside. File.equals compares path text, so "..", links or a
		// differently written root keep a match from being found.
		for (File p = f == null ? null : f.getAbsoluteFile(); p != null; p = p.getParentFile()) {
			if (p.equals(root)) {
				return true;
			}
		}
		return false;
	}

	public int getMaximumFolderLengthOnTopPathBar() {
		return readUserVariableAsInteger("maximumFolderLengthOnTopPathBar", imageDirectory, 20);
	}

	/**
	 * The picture a setting names; a relative path is looked up from the folder up to the album's
	 * root folder, since the setting may come from any of them. Null when unset or missing.
	 */
	public File getBackgroundImageFile(String key, File dir) {
		String path = readUserVariableAsString(key, dir, null);
		if (path == null) {
			return null;
		}
		File f = new File(path);
		// Folders are tried from dir up to the album's root folder, nearest first, and the first
		// holding the path wins. An absolute path skips the loop.
		for (File d = dir; !f.isAbsolute() && isInsideAlbum(d); d = d.getParentFile()) {
			if (new File(d, path).exists()) {
				return new File(d, path);
			}
		}
		// A relative path found in no folder gives null, and so does an absolute one that doesn't
		// exist.
		return f.isAbsolute() && f.exists() ? f : null;
	}

	/** The folder of the navigation icons, as seen from the slide page. */
	public String getIconSetPath(File dir) {
		return resPath;
	}

	/** An icon with its text as tooltip, linked when there is a link. */
	public String getActionBlock(String link, String text, String icon) {
		// Tags and double quotes are stripped from the text so it stays inside the attribute. The
		// icon and link go in as they are.
		String image = "<img src=\"" + icon + "\" alt=\""
				+ GeneralUtils.clearHtmlCode(text) + "\" title=\"" + GeneralUtils.clearHtmlCode(text)
				+ "\" border=\"0\"/>";
		if (link == null) {
			return image;
		}
		return "<a href=\"" + link + "\">" + image + "</a>";
	}

	/**
	 * A link showing its text, after the icon when there is one. The attributes go on the link;
	 * the element attributes on the icon, else on the link.
	 */
	public String getActionBlock(String link, String linkAttributes, String text, String icon, String elementAttributes) {
		StringBuffer out = new StringBuffer().append("<a href=\"").append(link).append("\"");
		if (!isEmptyString(linkAttributes)) {
			out.append(' ').append(linkAttributes);
		}
		if (!isEmptyString(icon)) {
			// The img stays open here so the element attributes below land on it rather than on
			// the link.
			out.append("><img src=\"").append(icon).append("\" alt=\"\" border=\"0\"");
		}
		if (!isEmptyString(elementAttributes)) {
			out.append(' ').append(elementAttributes);
		}
		// Closes the img and leaves a space before the text; without an icon, this closes the a
		// tag instead.
		out.append(isEmptyString(icon) ? ">" : "/> ");
		return out.append(text).append("</a>").toString();
	}

	/** The comment of the file (the current one for null) from its folder's comments.properties. */
	public String getSlideComment(File f) {
		return (String) getVariableContainer(f).get("comment");
	}

	public String getSlideTitle(File f) {
		return getLabel(f);
	}

	/** The label of a metadata key from the bundle; the key itself when it has none. */
	public String transformMetadataKey(SmartResourceBundle bundle, String key) {
		return bundle.getString(key);
	}

	public String transformMetadataValue(String key, Object value) {
		return value == null ? "" : value.toString();
	}

	/** "width x height" of the original picture, or of its slide; "" when unknown. */
	public String getFileDimension(File f, boolean original) {
		f = resolveRealFile(f);
		Dimension d;
		if (original) {
			d = GeneralUtils.getImageDimension(f, 0, 0);
		} else {
			Map vmap = (Map) fileVariables.get(f);
			d = new Dimension((Integer) vmap.get("imageWidth"), (Integer) vmap.get("imageHeight"));
		}
		// A zero width, the default for an unreadable original, gives "".
		return d.width == 0 ? "" : d.width + "x" + d.height;
	}

	public String getFileSize(File f) {
		long size = resolveRealFile(f).length();
		if (size < 1024) {
			return size + " B";
		} else if (size < 1024 * 1024) {
			// Rounded to the nearest kB: 1536 B gives 2 kB, and 1535 B gives 1 kB.
			return (size + 512) / 1024 + " kB";
		}
		// Uses the default locale, so the decimal mark may be a comma. 1572864 B gives "1.5 MB".
		return String.format("%.1f MB", size / (1024.0 * 1024.0));
	}

	/** The picture's EXIF date when it has one, else the file's date. */
	public String getSlideDate(File f) {
		f = resolveRealFile(f);
		// The EXIF date is known only for the page being made, through meta. Any other file falls
		// back to its modification time.
		if (f.equals(currentFile) && meta != null && meta.containsKey("Date/Time")) {
			return meta.get("Date/Time").toString();
		}
		// Formatted in the default locale's medium date and short time.
		return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(f.lastModified()));
	}

	public Dimension getAudioConsoleSize() {
		return new Dimension(readUserVariableAsInteger("audioConsoleWidth", imageDirectory, 300),
				readUserVariableAsInteger("audioConsoleHeight", imageDirectory, 32));
	}

	/** The player of a movie beside the page (movieAutoPlay starts it). */
	public String getMovieBlock(String fileName, Dimension size) {
		// movieAutoPlay is read for the current image folder, not for the movie's own folder.
		return "<video src=\"" + encodeUrlIfNecessary(fileName)
				+ "\" width=\"" + size.width + "\" height=\"" + size.height
				+ "\" controls=\"controls\""
				+ (isVariableValueEqual("movieAutoPlay", imageDirectory, true) ? " autoplay=\"autoplay\"" : "")
				+ "></video>\n";
	}

	/** A picture in its frame, linked when there is a link; isImage false shows an icon instead. */
	public String getFrameBlock(String imagePath, String link, boolean newWindow, String tooltip, Dimension size,
			boolean isImage) {
		String image = "<img class=\"" + (isImage ? "frame" : "icon")
				+ "\" src=\"" + imagePath + "\" width=\"" + size.width
				+ "\" height=\"" + size.height + "\" alt=\"" + GeneralUtils.clearHtmlCode(tooltip)
				+ "\" title=\"" + GeneralUtils.clearHtmlCode(tooltip) + "\" border=\"0\"/>";
		if (isEmptyString(link)) {
			return image;
		}
		return "<a href=\"" + link + "\""
				+ (newWindow ? " target=\"_blank\"" : "") + ">" + image + "</a>";
	}

	/** Where the skin writes its own pictures, from the output folder, ending in "/". */
	public String getBPPGeneratedImageDirectory() {
		return engine.getSlideDirectory() + "/bpp/";
	}

	/**
	 * The still beside a movie (its .thm file), written scaled to thumbnail size into the generated
	 * folder as <name>_moviethumb.jpg. Without one, the skin's generic movie icon is put there and
	 * the result is null.
	 */
	public File getMovieThumbnailFile(File movie) {
		// getBPPGeneratedImageDirectory is relative to the output folder.
		File dir = new File(outputDirectory, getBPPGeneratedImageDirectory());
		// Both cases are tried because file names may be case-sensitive.
		String[] extensions = { ".thm", ".THM" };
		for (int i = 0; i < extensions.length; i++) {
			File still = new File(movie.getParentFile(), GeneralUtils.replaceFileExtension(movie.getName(), extensions[i]));
			if (still.exists()) {
				try {
					BufferedImage image = ImageIO.read(still);
					// The name comes from the still, so "clip.thm" becomes "clip_moviethumb.jpg".
					File thumb = new File(dir, GeneralUtils.replaceFileExtension(still.getName(), "_moviethumb.jpg"));
					new AlbumImage(image, engine).scaleToFit(maxThumbWidth, maxThumbHeight)
							.saveJPEG(GeneralUtils.ensureParentFoldersExist(thumb), engine.getQualityPercent());
					// The still is returned, not the thumbnail written from it.
					return still;
				} catch (IOException | RuntimeException e) {
					// A still that fails is logged, and the next extension is tried, then the
					// icon.
					log("Can't read the movie still " + still, e);
				}
			}
		}
		// Without a still, the icon is copied again on every call, replacing the copy already
		// there.
		GeneralUtils.copyFile(new File(skinDirectory, "res/movie_icon.jpg"), dir);
		return null;
	}

	/** The file's title and comment, cached in its variables. */
	public String getThumbnailTooltip(File f) {
		Map vmap = getVariableContainer(f);
		// Cached by key presence, so even a null tooltip is worked out only once per file.
		if (!vmap.containsKey("CacheKey_ThumbnailTooltip")) {
			vmap.put("CacheKey_ThumbnailTooltip", GeneralUtils.appendString(getSlideTitle(f), getSlideComment(f), " - "));
		}
		return (String) vmap.get("CacheKey_ThumbnailTooltip");
	}

	/** An audio file with the picture's base name beside it; null for none, and for movies and audio. */
	public File getOriginalVoiceAnnotationFile(File image) {
		if (isMovieFile(image) || isAudioFile(image)) {
			return null;
		}
		// The first match in getSupportedAudioTypes order wins: a.mp3 is taken before a.wav.
		String[] types = MediaUtils.getSupportedAudioTypes();
		for (int i = 0; i < types.length; i++) {
			File f = new File(image.getParentFile(), GeneralUtils.replaceFileExtension(image.getName(), "." + types[i]));
			if (f.exists()) {
				return f;
			}
		}
		return null;
	}

	/** An HTML id unique in the album: the file's path from the root folder. */
	public String getViewerRemarksId(File f) {
		String path = IO.relativePath(resolveRealFile(f), getAlbumRootFolder());
		// Every other character becomes "_", so "sub/d.jpg" gives "remarks_sub_d_jpg".
		return "remarks_" + path.replaceAll("[^A-Za-z0-9]", "_");
	}
}
