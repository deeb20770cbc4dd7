/*
 * Builds the HTML fragments for one slide page of a generated album: the main image, movie or
 * audio block, the strip of neighbouring thumbnails, the caption line, the download link and the
 * voice annotation console. Most values come from per-file variable maps (fileVariables,
 * getVariableContainer) and from user variables read with the image directory as scope. Rendered
 * thumbnail blocks are cached in each file's variable container.
 * purgeUnnecessaryDirectoryCachedData clears those caches once the last slide of a directory is
 * reached. setupOriginalSlide stores "originalPage" in current, which the else branch of
 * getCurrentSlideContent looks up under the same key in the file's variable map.
 */
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import se.dradedex.jalbum.AlbumBean;
import se.dradedex.jalbum.AlbumImage;
import se.dradedex.tags.ElementException;
import se.dradedex.util.FileFilters;

public class Slide extends AbstractSlide {

	public Slide (AlbumBean engine) {
		super(engine);
	}

	/**
	 * Returns null when the slide has no voice annotation. Otherwise the audio block template gets
	 * the file name and console size, or the hidden template gets only the file name when
	 * showAudioConsole is not true.
	 */
	public String getSlideVoiceAnnotationConsole () {
		String mediaPath = getSlideVoiceAnnotationPath();

		if (mediaPath == null) {
			return null;
		}

		if (isVariableValueEqual("showAudioConsole", imageDirectory, true)) {
			Dimension dim = getAudioConsoleSize();
			Object[] args = {
				mediaPath, 
				dim.width, 
				dim.height
			};
			return(MessageFormat.format(MediaUtils.getAudioBlockTemplate(), args));
		}
		return MessageFormat.format(MediaUtils.getAudioHiddenBlockTemplate(), mediaPath);
	}

	/**
	 * Copies the annotation into the closeup directory and returns only its bare file name, so the
	 * markup must resolve it relative to that directory.
	 */
	public String getSlideVoiceAnnotationPath () {
		File annotationFile = getOriginalVoiceAnnotationFile(new File(imageDirectory, fileName));

		if (annotationFile == null) {
			return null;
		}

		File imageDir = new File(outputDirectory.getPath(), engine.getCloseupDirectory() + "/");
		imageDir.mkdirs();

		GeneralUtils.copyFile(annotationFile, imageDir);
		// When output and image directories differ, any copy of the annotation left directly in
		// the output root is deleted, leaving the closeup copy as the only one.
		if(!outputDirectory.equals(imageDirectory)) {
			File targetFile = new File(outputDirectory.getPath(),annotationFile.getName());
			if(targetFile.exists()) {
				targetFile.delete();
			}
		}
		return annotationFile.getName();
	}

	/**
	 * pos selects a "||"-separated group of slideCaptionContent. Each token in that group is
	 * rendered and passed to GeneralUtils.appendString with " - " as the separator. With the
	 * default and pos 0 the tokens are FileName, Dimension and FileSize, in that order.
	 */
	public String getSlideInformation (int pos) {
		String captionContent = getSlideInformationContent(pos);

		if (captionContent == null) {
			return null;
		}

		// Tokens are matched case-insensitively. A token that is neither a built-in name nor a
		// metadata key adds nothing.
		StringTokenizer st = new StringTokenizer(captionContent, ",;|~");
		String info = "";
		while (st.hasMoreTokens()) {
			String token = st.nextToken().trim();
			if (token.equalsIgnoreCase("title")) {
				info = GeneralUtils.appendString(info, getSlideTitle(null), " - ");
			} else if (token.equalsIgnoreCase("filename")) {
				info = GeneralUtils.appendString(info, getFileName(null), " - ");
			} else if (token.equalsIgnoreCase("filetype")) {
				info = GeneralUtils.appendString(info, "(" + FileFilters.getExtensionOf(currentFile) + ")", " - ");
			} else if (token.equalsIgnoreCase("dimension")) {
				info = GeneralUtils.appendString(info, getFileDimension(null, true), " - ");
			} else if (token.equalsIgnoreCase("slidedimension")) {
				info = GeneralUtils.appendString(info, getFileDimension(null, false), " - ");
			} else if (token.equalsIgnoreCase("filesize")) {
				info = GeneralUtils.appendString(info, "(" + getFileSize(null) + ")", " - ");
			} else if (token.equalsIgnoreCase("date")) {
				info = GeneralUtils.appendString(info, getSlideDate(null), " - ");
			} else if (meta != null && meta.containsKey(token)) {
				info = GeneralUtils.appendString(info, transformMetadataValue(token, meta.get(token)), " - ");
			}
		}
		return info;
	}

	private String getSlideInformationContent (int pos) {
		String originalContent = readUserVariableAsString("slideCaptionContent", null, "FileName|Dimension|FileSize||Date");
		return getInformationContentPieces(originalContent, pos);
	}

	/**
	 * Rewrites ';', ',' and '~' to '|' first, so any doubled separator, such as "a,,b", also ends
	 * a group.
	 */
	private String getInformationContentPieces (String content, int group) {
		StringBuffer strb = new StringBuffer();

		for (int i = 0; i < content.length(); i++) {
			char ch = content.charAt(i);

			if (ch == ';' || ch == ',' || ch == '~') {
				strb.append('|');
			} else {
				strb.append(ch);
			}
		}

		// Groups are separated by "||". Each pass drops one leading group, so group picks the one
		// kept. With the default "FileName|Dimension|FileSize||Date", group 0 gives
		// "FileName|Dimension|FileSize", group 1 gives "Date", and group 2 gives null.
		for (; group > 0; group--) {
			int pos = strb.toString().indexOf("||");

			// A "||" that ends the string leaves no group after it, so that case returns null as
			// well.
			if (pos == -1 || pos == strb.length() - 2) {
				return null;
			}

			strb.replace(0, pos + 2, "");
		}

		// Cuts everything from the first remaining "||", leaving only the selected group.
		int sep = strb.toString().indexOf("||");

		if (sep != -1) {
			strb.replace(sep, strb.length(), "");
		}

		return strb.toString();
	}

	/**
	 * Only Center, Left and Right, ignoring case and surrounding spaces, are mapped to lowercase.
	 * Any other value is returned as read, untrimmed.
	 */
	public String getSlideCommentHorizontalAlign () {
		String align = readUserVariableAsString("slideCommentHorizontalAlign", imageDirectory, "LEFT");
		if (align.trim().equalsIgnoreCase("Center")) {
			align = "center";
		} else if (align.trim().equalsIgnoreCase("Left")) {
			align = "left";
		} else if (align.trim().equalsIgnoreCase("Right")) {
			align = "right";
		}
		return(align);
	}
	
	private int getSlideThumbnailCount () {
		return readUserVariableAsInteger("slidePageThumbnailCount", imageDirectory, 5);
	}

	/**
	 * The setting is a percentage, so the default 50 gives a factor of 0.5.
	 */
	private double getThumbLinksRatio () {
		return(readUserVariableAsDouble("slidePageThumbnailRatio", imageDirectory, 50.0) / 100.0);
	}

	/**
	 * When includeSlidePageThumbnails equals false, a fixed width of 5 is used. Otherwise it is
	 * the frame-adjusted thumbnail width times the ratio, e.g. 120 px at 0.5 gives 60.
	 */
	public int getThumbLinksColumnWidth () {
		if (isVariableValueEqual("includeSlidePageThumbnails", imageDirectory, false)) {
			return(5);
		} else {
			BPPFrameHandler ff = (BPPFrameHandler)album.get("CacheKey_ThumbnailFrameFilter");
			Dimension dim = ff.getModifiedSize(new Dimension(maxThumbWidth, maxThumbHeight), current);
			return((int)(dim.width * getThumbLinksRatio()));
		}
	}

	/**
	 * step true lists the files after the current one, and false the files before it. With
	 * imageNum 10 and a count of 5, step true gives files[10..14], capped at totalImages, and
	 * false gives files[4..8].
	 */
	public String getThumbnails (boolean step) {
		if (isVariableValueEqual("includeSlidePageThumbnails", imageDirectory, false)) {
			return("");
		}
		int half = getSlideThumbnailCount();
		int start = step ? imageNum : (imageNum - half) - 1;
		StringBuffer strb = new StringBuffer();

		if (start > totalImages) {
			// Clamping covers slides near either end. For imageNum 3 and step false, start -3
			// becomes 0 and end 5 is cut to 2, giving files[0..1].
			start = totalImages;
		}
		if (start < 0) {
			start = 0;
		}

		int end = start + half;
		if (step) {
			if (end > totalImages) {
				end = totalImages;
			}
		} else if (end >= imageNum) {
			end = imageNum - 1;
		}

		if (end < 0) {
			end = 0;
		}

		// With nothing to show, for example before the first slide, a 1-pixel-high spacer keeps
		// the column at its usual width.
		if (start == end) {
			strb.append("<img src=\"" + resPath + "/empty.gif\" width=\"" + getThumbLinksColumnWidth() + "\" height=\"1\" border=\"0\" alt=\"\"/>");
			strb.append('\n');
		} else {
			for (int i = start; i < end; i++) {
				strb.append(getThumbnailFrameBlock(files[i]));
				strb.append("\n<br/>\n");
			}
		}

		return strb.toString();
	}

	/**
	 * The block is built once per file and kept under CacheKey_ThumbnailFrameBlock.
	 * purgeUnnecessaryDirectoryCachedDataImpl removes that key again.
	 */
	private String getThumbnailFrameBlock (File thumb) {
		Map container = getVariableContainer(thumb);
		if (!container.containsKey("CacheKey_ThumbnailFrameBlock")) {
			container.put("CacheKey_ThumbnailFrameBlock", getThumbnailFrameBlockImpl(thumb));
		}
		return (String)container.get("CacheKey_ThumbnailFrameBlock");
	}


	private String getThumbnailFrameBlockImpl (File thumb) {
		Map imgUserVar = (Map)fileVariables.get(thumb);
		Dimension imageSize = new Dimension();
		String imagePath = null;
		boolean isImage = true;
		double ratio = getThumbLinksRatio();

		// Movies have no thumbPath variables. A generated movie thumbnail, or movie_icon.jpg if
		// none exists, is used instead, and its size is read from the file under the slide
		// directory.
		if (isMovieFile(thumb)) {
			File movieThumb = getMovieThumbnailFile(thumb);
			if (movieThumb == null) {
				imagePath = "../" + getBPPGeneratedImageDirectory() + "movie_icon.jpg";
				isImage = false;
			} else {
				imagePath = "../" + getBPPGeneratedImageDirectory() + GeneralUtils.replaceFileExtension(movieThumb.getName(), "_moviethumb.jpg");
			}
			imageSize = GeneralUtils.getImageDimension(new File(outputDirectory, engine.getSlideDirectory() + "/" + imagePath), maxThumbWidth, maxThumbHeight);
		} else {
			imagePath = (String)imgUserVar.get("thumbPath");
			imageSize.width = (Integer)imgUserVar.get("thumbWidth");
			imageSize.height = (Integer)imgUserVar.get("thumbHeight");
		}

		String toolTip = getThumbnailTooltip(thumb);
		String pageLink = (String)imgUserVar.get("currentPage");
		// Dimension fields are ints, so the scaled size is truncated, e.g. 161×120 at 0.5 becomes
		// 80×60.
		imageSize.width *= ratio;
		imageSize.height *= ratio;
		return(getFrameBlock(imagePath, pageLink, false, toolTip, imageSize, isImage));
	}

	public String getDownloadLink () {
		String prompt = texts.getString("download-file") + " (" + getFileSize(null) + ")";
		// Movies and audio link to the media file name, and images link to originalPath.
		String url = isMovieFile(null) || isAudioFile(null) ? fileName : originalPath;
		String theIcon = getIconSetPath(imageDirectory) + "/download.gif";
		return(getActionBlock(url, "target=\"_blank\"", prompt, theIcon, "align=\"middle\""));
	}

	public boolean hasCurrentSlideDownloadLink () {
		return engine.getImageLinking().equals("LinkOriginalsViaScaled") || copyOriginals;
	}

	/**
	 * Draws a blank image the size of the movie slide and runs it through the movie frame filter.
	 * The result is saved as a JPEG and used as the table background behind the movie player
	 * markup.
	 */
	private String getMovieFrameBlock (File movie) {
		BPPFrameHandler ff = (BPPFrameHandler)album.get("CacheKey_MovieSlideFrameFilter");
		Dimension movieSize = getMovieSlideSize();
		BufferedImage bimg = new BufferedImage(movieSize.width, movieSize.height, BufferedImage.TYPE_INT_RGB);
		AlbumImage combinedImage = new AlbumImage(bimg, engine);
		Map imgUserVar = (Map)fileVariables.get(movie);
		String frameName = getLabel(movie);
		String framePath = getBPPGeneratedImageDirectory() + frameName + "_movieframe.jpg";
		// The table is sized to the filtered frame size, which may differ from movieSize once the
		// frame filter is applied.
		Dimension frameSize = ff.getModifiedSize(movieSize, imgUserVar);
		String movieBlock = getMovieBlock(movie.getName(), movieSize);
		Object args[] = {
			frameSize.width, 
			frameSize.height, 
			"../" + framePath, 
			movieBlock
		};
		try {
			File frameFile = GeneralUtils.ensureParentFoldersExist(new File(outputDirectory, framePath));
			combinedImage.applyFilter(ff, imgUserVar).saveJPEG(frameFile, engine.getQualityPercent());
		} catch (IOException ioe) {
			log(ioe);
		}
		return(MessageFormat.format("<table align=\"center\" width=\"{0}\" height=\"{1}\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" background=\"{2}\">\n\t<tr>\n\t\t<td align=\"center\" width=\"{0}\" height=\"{1}\">\n\t\t\t{3}\t\t</td>\n\t</tr>\n</table>", args));
	}

	public String getCurrentSlideContent () {
		if (isMovieFile(currentFile)) {
			fixMediaLocation(currentFile);
			if(!outputDirectory.equals(imageDirectory)) {
				File copiedFile = new File(outputDirectory.getPath(), currentFile.getName());
				if(copiedFile.exists()) {
					copiedFile.delete();
				}
			}
			return(getMovieFrameBlock(currentFile));
		} else if(isAudioFile(currentFile)) {
			fixMediaLocation(currentFile);
			if(!outputDirectory.equals(imageDirectory)) {
				File copiedFile = new File(outputDirectory.getPath(),currentFile.getName());
				if(copiedFile.exists()) {
					copiedFile.delete();
				}
			}
			Dimension dim = getAudioConsoleSize();
			Object[] args = {
				currentFile.getName(), 
				dim.width, 
				dim.height
			};

			return(MessageFormat.format(MediaUtils.getAudioBlockTemplate(), args));
		}

		String currentPage = "";
		String hint = "";
		Map imgUserVar = (Map)fileVariables.get(currentFile);
		Dimension imageSize = new Dimension();

		// Clicking the image advances to the next slide when that facility is on and originals are
		// not linked via scaled images. Otherwise it opens the original page, if one was set up.
		if (isVariableValueEqual("includeMoveForwardFacility", imageDirectory, true) && !engine.getImageLinking().equals("LinkOriginalsViaScaled")) {
			// The nextPage field decides whether a next slide exists, but the link itself is read
			// from the file's variable map.
			if (!isEmptyString(nextPage)) {
				currentPage = (String)imgUserVar.get("nextPage");
				hint = texts.getString("next-slide");
			} else {
				hint = texts.getString("on-last-slide");
			}
		} else {
			currentPage = (String)imgUserVar.get("originalPage");
			if (currentPage != null) {
				hint = texts.getString("orig-image");
			}
		}

		imageSize.width = (Integer)imgUserVar.get("imageWidth");
		imageSize.height = (Integer)imgUserVar.get("imageHeight");
		return(getFrameBlock((String)imgUserVar.get("imagePath"), currentPage, false, hint, imageSize, true));
	}

	private boolean hasCurrentSlideOriginalSource () {
		return(!isEmptyString(originalPath) && engine.getImageLinking().equals("LinkOriginalsViaScaled"));
	}

	/**
	 * Runs only when originals are linked via scaled images and an original path exists. If the
	 * skin has slide-original.htt, a page named label + "-orig" + page extension is generated and
	 * linked. Without it, originalPath itself is stored.
	 */
	public void setupOriginalSlide() throws IOException, ElementException {
		if (!hasCurrentSlideOriginalSource()) {
			return;
		}
		File dst = null, src = new File(skinDirectory, "slide-original.htt");
		String currentPage = originalPath;
		if (src.exists()) {
			currentPage = label + "-orig" + engine.getPageExtension();
			dst = new File(outputDirectory, engine.getSlideDirectory() + "/" + currentPage);
			engine.processTemplateFile(src, dst, current);
			currentPage = encodeUrlIfNecessary(currentPage);
		}
		current.put("originalPage", currentPage);
	}

	/**
	 * Runs only on the last slide of a directory, where nextPage is empty. It clears cached blocks
	 * from the directory container and from each listed file's container.
	 */
	public void purgeUnnecessaryDirectoryCachedData () {
		if (!isEmptyString(nextPage)) {
			return;
		}
		File[] files = listFiles(imageDirectory, false, outputDirectory);
		Map dirUserVar = getVariableContainer(imageDirectory);
		purgeUnnecessaryDirectoryCachedDataImpl(dirUserVar);
		for (int i = 0; i < files.length; i++) {
			Map imgUserVar = getVariableContainer(files[i]);
			purgeUnnecessaryDirectoryCachedDataImpl(imgUserVar);
		}
	}

	public void purgeUnnecessaryDirectoryCachedDataImpl (Map container) {
		Iterator iterator = container.keySet().iterator();
		// Keys are removed through the iterator, because removing them from the map while
		// iterating its key set would throw ConcurrentModificationException.
		while (iterator.hasNext()) {
			Object key = iterator.next();
			if (!isEmptyString(key) && (((String)key).equalsIgnoreCase("CacheKey_FirstSlideOfIndexPageKey") || ((String)key).equalsIgnoreCase("CacheKey_IndexJumpToPage") || ((String)key).equalsIgnoreCase("CacheKey_IndexTopPathBar") || ((String)key).equalsIgnoreCase("CacheKey_SlideComment") || ((String)key).equalsIgnoreCase("CacheKey_SlideJumpToPage") || ((String)key).equalsIgnoreCase("CacheKey_SlideTopPathBar") || ((String)key).equalsIgnoreCase("CacheKey_ThumbnailFrameBlock") || ((String)key).equalsIgnoreCase("CacheKey_ThumbnailTooltip"))) {
				iterator.remove();
			}
		}
	}

	public boolean isSlideCommentAtTopBelowNavigation () {
		return isSlideCommentAtLocation("Top (Below Navigation)");
	}

	public boolean isSlideCommentAtTopAboveNavigation () {
		return isSlideCommentAtLocation("Top (Above Navigation)");
	}

	public boolean isSlideCommentAtBottom () {
		return isSlideCommentAtLocation("Bottom");
	}

	/**
	 * Always false unless enableDedicatedSlideCommentSection is true. Otherwise the position
	 * setting, default "Top (Below Navigation)", is compared case-insensitively after trimming.
	 */
	private boolean isSlideCommentAtLocation (String location) {
		if (!isVariableValueEqual("enableDedicatedSlideCommentSection", imageDirectory, true)) {
			return false;
		} else {
			return readUserVariableAsString("slideCommentVerticalPosition", imageDirectory, "Top (Below Navigation)").trim().equalsIgnoreCase(location);
		}
	}

	public String getCurrentSlideViewerRemarksId () {
		return(getViewerRemarksId(currentFile));
	}
}
