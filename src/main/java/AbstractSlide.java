/*
 * Builds the HTML fragments of a single slide page: metadata tables, a path bar linking up through
 * parent index pages, the navigation bar, a folder-and-page jump menu, page titles and
 * breadcrumbs, plus slide-show delay and movie size settings. It works on state inherited from
 * Common, such as imageDirectory, meta, previousPage, nextPage, totalIndexes, indexNum, cols and
 * rows, and on user variables read per folder. The path bar, background path, jump menu and
 * first-slide lookups are cached in the map from getVariableContainer under "CacheKey_" names, so
 * they are built once per folder and reused by its later slides. The jump menu is cached with
 * numbered placeholders left in it, and getJumpingMenuItemsContent fills in the selection for each
 * slide.
 */
import java.awt.Dimension;
import java.io.File;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import se.dradedex.jalbum.AlbumBean;
import se.dradedex.util.FileFilters;
import se.dradedex.util.IO;
import se.dradedex.util.SmartResourceBundle;

public class AbstractSlide extends Common {
	
	/**
	 * One metadata table row: {0} receives the tag name and {1} the value, filled in by
	 * MessageFormat.
	 */
	private static final String PHOTO_METADATA_LINE_TEMPLATE = "<tr valign=\"top\">"
		+ "<td class=\"metainfo-name\">&nbsp;&nbsp;&#x25AA; {0}:</td><td>&nbsp;&nbsp;</td>"
		+ "<td class=\"metainfo-value\">{1}</td>"
		+ "</tr>";	
	
	/**
	 * Section heading row spanning the three columns of a metadata row; {0} is the heading text.
	 */
	private static final String PHOTO_METADATA_HEADER_TEMPLATE = "<tr>"
		+ "<td colspan=\"3\" class=\"metainfo-header\">{0}</td>"
		+ "</tr>";
	
	public AbstractSlide(AlbumBean engine) {
		super(engine);
	}

	/**
	 * Chooses the mode from metadataDisplayMode: "all" lists raw keys and keeps Unknown maker
	 * tags, "verbose" translates keys and drops them, "iptc-only" shows only the IPTC group, and
	 * "custom" follows a user-defined list. Any other value yields an empty string.
	 */
	public String getMetaDataInformation() {
		String displayMetaData = readUserVariableAsString("metadataDisplayMode", imageDirectory, "custom");
		SmartResourceBundle metaTextResource = getResourceBundle("photo-metadata",
				"CacheKey_Photo_MetaData_Resource_Bundle");

		StringBuffer result = new StringBuffer();
		if (displayMetaData.equalsIgnoreCase("all")) {
			// display all available metadata
			result.append(getMetaDataInformationImpl("meta-general-tags", null, false, metaTextResource, false));
			// keep the "Makernote" title of metadata direcory, display all the tags within this directory (include Unknown)
			result.append(getMetaDataInformationImpl("meta-maker-tags", "Makernote", true, metaTextResource, false));
			// keep the "Iptc" title of metadata direcory, display all the tags within this directory
			result.append(getMetaDataInformationImpl("meta-iptc-tags", "Iptc", false, metaTextResource, false));
			// keep "Jpeg" title, display all tags within this directory
			result.append(getMetaDataInformationImpl("meta-jpeg-tags", "Jpeg", false, metaTextResource, false));
		} else if (displayMetaData.equalsIgnoreCase("verbose")) {
			// display all available metadata, translate all standard tags
			result.append(getMetaDataInformationImpl("meta-general-tags", null, false, metaTextResource, true));
			// keep the "Makernote" title of metadata direcory, display the tags within this directory (without Unknown)
			result.append(getMetaDataInformationImpl("meta-maker-tags", "Makernote", false, metaTextResource, true));
			// keep the "Iptc" title of metadata direcory, display all the tags within this directory
			result.append(getMetaDataInformationImpl("meta-iptc-tags", "Iptc", false, metaTextResource, true));
			// keep "Jpeg" title, display all tags within this directory
			result.append(getMetaDataInformationImpl("meta-jpeg-tags", "Jpeg", false, metaTextResource, true));
		} else if (displayMetaData.equalsIgnoreCase("iptc-only")) {
			// keep "Iptc" title, display all tags within this directory
			result.append(getMetaDataInformationImpl("meta-iptc-tags", "Iptc", false, metaTextResource, true));
		} else if (displayMetaData.equalsIgnoreCase("custom")) {
			// The custom list is pipe-separated: an entry containing "<title>" becomes a heading
			// built from the text after that marker, so "<title>General info:" gives the heading
			// "General info:". Any other entry is a metadata key and is shown only if meta holds
			// it.
			String metadataTags = readUserVariableAsString("customMetadataFields", imageDirectory,
					"|<title>General info:|Model|Make|Device Setting Description"
					+ "|<title>Basic shot info:|Focal Length|Subject Distance|Aperture Value|F-Number|Shutter Speed Value|ISO Speed Ratings|White Balance Mode|Flash|Metering Mode"
					+ "|<title>Advanced shot info:|Exposure Bias Value|Exposure Time|Exposure Mode|Max Aperture Value|Brightness Value|Contrast|Saturation|Sharpness"
					+ "|<title>Exif-related info:|Date/Time|Exif Image Width|Exif Image Height");
			// StringTokenizer drops empty tokens, so the leading "|" and any "||" produce no
			// entries.
			StringTokenizer tokens = new StringTokenizer(metadataTags, "|");
			while (tokens.hasMoreTokens()) {
				String attribute = tokens.nextToken();
				if (attribute.indexOf("<title>") != -1) {
					result.append(MessageFormat.format(PHOTO_METADATA_HEADER_TEMPLATE,
							new String[] { attribute.substring(attribute.indexOf("<title>") + "<title>".length()) }));
				} else {
					if (meta.containsKey(attribute)) {
						result.append(MessageFormat.format(PHOTO_METADATA_LINE_TEMPLATE,
								new String[] {
									transformMetadataKey(metaTextResource, attribute),
									GeneralUtils.clearHtmlCode(transformMetadataValue(attribute, meta.get(attribute)))
								}));
					}
				}
			}
		}
		return result.toString();
	}

	/**
	 * Emits every meta entry of one group. With a directoryName, a key belongs if it contains that
	 * name in any letter case; without one, only keys without a dot belong. The heading is written
	 * just before the first matching entry, so a group with no matches produces nothing, not even
	 * the heading.
	 */
	private String getMetaDataInformationImpl(String resourceHeaderKey, String directoryName,
			boolean includeUnknown, SmartResourceBundle metaTextResource, boolean translateKey) {

		String headertext = texts.getString(resourceHeaderKey);
		Iterator<?> i = meta.entrySet().iterator();
		boolean headerDisplayed = false;
		StringBuffer output = new StringBuffer();
		while (i.hasNext()) {
			Map.Entry<?, ?> item = (Map.Entry<?, ?>) i.next();
			String name = item.getKey().toString();
			if (directoryName != null) {
				if (name.toLowerCase().indexOf(directoryName.toLowerCase()) == -1)
					continue;
			} else {
				// With no group name, dotted keys are skipped; these are taken to be the ones
				// belonging to a named group.
				if (name.indexOf(".") != -1)
					continue;
			}
			// The "Unknown" test is case-sensitive and runs on the raw key, before any
			// translation.
			if (!includeUnknown && name.indexOf("Unknown") != -1)
				continue;
			if (!headerDisplayed) {
				output.append(MessageFormat.format(PHOTO_METADATA_HEADER_TEMPLATE,
						new String[] { headertext + ":" }));
				headerDisplayed = true;
			}
			// Translation happens only after all filtering, so the filters above always see the
			// untranslated key.
			if (translateKey)
				name = transformMetadataKey(metaTextResource, name);
			// Only the value goes through clearHtmlCode here; the name is inserted as it stands,
			// translated or raw.
			output.append(MessageFormat.format(PHOTO_METADATA_LINE_TEMPLATE,
					new Object[] { name, GeneralUtils.clearHtmlCode(String.valueOf(item.getValue())) }));
		}
		return output.toString();
	}

	/**
	 * Cached per image folder, so all slides of a folder share one path bar built on the first
	 * call.
	 */
	public String getSlideTopPathBar() {
		Map<String, Object> userVariables = getVariableContainer(imageDirectory);
		final String variableName = "CacheKey_SlideTopPathBar";
		if (!userVariables.containsKey(variableName)) {
			userVariables.put(variableName, getSlideTopPathBarImpl(imageDirectory, ""));
		}
		return (String) userVariables.get(variableName);
	}

	/**
	 * Recurses to the top-level folder first, so links read from the root down to dir, separated
	 * by "»". Each step up adds "../" to path. With dir two levels below the top, the parent links
	 * to "../../" plus the index page name and extension, and the top links to "../../../" plus
	 * the same. The current folder links to "../" plus firstIndexPage. The extra leading "../"
	 * leaves the slide directory.
	 */
	private String getSlideTopPathBarImpl(File dir, String path) {
		StringBuffer output = new StringBuffer();
		String folderTitle = getDirectoryTitle(dir);
		int maxPathDisplay = getMaximumFolderLengthOnTopPathBar();
		if (!isTopLevelFolder(dir)) {
			// this folder is not on the top level, so need to first link the parent
			output.append(getSlideTopPathBarImpl(dir.getParentFile(), path + "../"));
			output.append("&nbsp;&#xbb;&nbsp;");
		}
		output.append("<a class=\"path\" href=\"../");
		if (path.length() > 0) {
			// not the current folder (top-level folders are not included in this category)
			output.append(path).append(engine.getIndexPageName()).append(engine.getPageExtension());
		} else {
			// current level folder
			output.append(firstIndexPage);
		}
		output.append("\"");
		// A zero or negative limit turns truncation off. With a limit of 10, "Summer holidays" is
		// shown as "Summer hol...", and the full text goes into the title attribute.
		if (maxPathDisplay > 0 && folderTitle.length() > maxPathDisplay) {
			output.append(" title=\"").append(GeneralUtils.clearHtmlCode(folderTitle)).append("\"");
			folderTitle = folderTitle.substring(0, maxPathDisplay) + "...";
		}
		output.append(">").append(folderTitle).append("</a>");
		return output.toString();
	}
	
	public String getSlideBackgroundPath() {
		Map<String, Object> userVariables = getVariableContainer(imageDirectory);
		final String variableName = "CacheKey_slideBackgroundImage";
		if (!userVariables.containsKey(variableName)) {
			userVariables.put(variableName, getSlideBackgroundPathImpl());
		}
		return (String) userVariables.get(variableName);
	}

	/**
	 * Uses the slide background if set, otherwise the index background, otherwise null. The image
	 * is referenced in place only when output and image directories are the same and it lies
	 * inside the album. Otherwise it is copied into outputDirectory and addressed as "../name"
	 * from the slide page one level below.
	 */
	private String getSlideBackgroundPathImpl() {
		File bg = getBackgroundImageFile("slideBackgroundImage", imageDirectory);
		if (bg == null) {
			bg = getBackgroundImageFile("indexBackgroundImage", imageDirectory);
		}
		if (bg == null) {
			return null;
		}
		String path;
		if (outputDirectory.equals(imageDirectory)
				&& isInsideAlbum(bg)) {
			path = IO.relativePath(bg, new File(outputDirectory, engine.getSlideDirectory()));
		} else {
			// bg-image is in another folder, so we have to copy it to output
			GeneralUtils.copyFile(bg, outputDirectory);
			path = "../" + bg.getName();
		}
		return path;
	}

	/**
	 * Emits, in order: first/previous (active or disabled), a spacer, the info button when
	 * metadata is enabled, slideInfo, the optional slide-show toggle and its status script, a
	 * spacer, then next/last. Disabled actions get a null link and the "_disabled" icon. The
	 * first/last actions appear only when includeFirstLastPageActions is set.
	 */
	public String getCurrentSlideNavigationBar(String slideInfo, String slideShowId) {
		String navigationIconSetFolder = getIconSetPath(imageDirectory);
		StringBuffer navigationBars = new StringBuffer();
				
		if (!isEmptyString(previousPage)) {
			if (isVariableValueEqual("includeFirstLastPageActions", imageDirectory, true)) {
				navigationBars.append(getActionBlock("javascript:firstPage()", texts.getString("first-slide"),
						navigationIconSetFolder + "/first.gif"));
				navigationBars.append('\n');
			}
			navigationBars.append(getActionBlock("javascript:prevPage()", texts.getString("prev-slide"),
					navigationIconSetFolder + "/previous.gif"));
			navigationBars.append('\n');
		} else {
			// disabled
			if (isVariableValueEqual("includeFirstLastPageActions", imageDirectory, true)) {
				navigationBars.append(getActionBlock(null, texts.getString("on-first-slide"),
						navigationIconSetFolder + "/first_disabled.gif"));
				navigationBars.append('\n');
			}
			navigationBars.append(getActionBlock(null, texts.getString("on-first-slide"),
					navigationIconSetFolder + "/previous_disabled.gif"));
			navigationBars.append('\n');
		}

		navigationBars.append("&nbsp;&nbsp;&nbsp;&nbsp;");
		navigationBars.append('\n');
		if (engine.isMetaData()) { // if metadata is enabled, turn on this button.
			// The info button is active only when hasSlideMetaData finds a displayable entry,
			// otherwise its disabled icon is shown.
			if (hasSlideMetaData()) {
				navigationBars.append(getActionBlock("javascript:toggleElementVisibility('photometainfo')",
						texts.getString("exif-info"),
						navigationIconSetFolder + "/info.gif"));
			} else {
				navigationBars.append(getActionBlock(null, texts.getString("no-exif-info"), 
						navigationIconSetFolder + "/info_disabled.gif"));
			}
			navigationBars.append('\n');
		}
		
		navigationBars.append(slideInfo);
		navigationBars.append('\n');
		
		if (isVariableValueEqual("includeSlideShow", imageDirectory, true)) {
			// slideShowId becomes the HTML id of the toggle, so the caller must pass an id that is
			// unique on the page.
			String idAttribute = "id=\"" + slideShowId + "\"";
			navigationBars.append(getActionBlock("javascript:toggleSlideShow(exp);", null, texts.getString("slide-show"), "", idAttribute));
			navigationBars.append('\n');
			navigationBars.append("<script language=\"javascript\" type=\"text/javascript\">");
			navigationBars.append('\n');
			// The inline script restores the running state from the slideShowOn cookie only where
			// a show may run from this slide; otherwise it forces the show off, for instance on
			// the last slide of a non-cyclic show.
			if (isSlideShowValidForCurrentSlide()) {
				navigationBars.append("setSlideShowStatus( getCookie('slideShowOn')!=null );");
			} else {
				navigationBars.append("setSlideShowStatus( false );");
			}
			navigationBars.append('\n');
			navigationBars.append("</script>");
			navigationBars.append('\n');
		}
		navigationBars.append("&nbsp;&nbsp;&nbsp;&nbsp;");
		navigationBars.append('\n');
		
		if (!isEmptyString(nextPage)) {
			navigationBars.append(getActionBlock("javascript:nextPage()", texts.getString("next-slide"),
					navigationIconSetFolder + "/next.gif"));
			navigationBars.append('\n');
			if (isVariableValueEqual("includeFirstLastPageActions", imageDirectory, true)) {
				navigationBars.append(getActionBlock("javascript:lastPage()", texts.getString("last-slide"),
						navigationIconSetFolder + "/last.gif"));
				navigationBars.append('\n');
			}
		} else {
			// disabled
			navigationBars.append(getActionBlock(null, texts.getString("on-last-slide"),
					navigationIconSetFolder + "/next_disabled.gif"));
			navigationBars.append('\n');
			if (isVariableValueEqual("includeFirstLastPageActions", imageDirectory, true)) {
				navigationBars.append(getActionBlock(null, texts.getString("on-last-slide"),
						navigationIconSetFolder + "/last_disabled.gif"));
				navigationBars.append('\n');
			}
		}
		
		return navigationBars.toString();
	}
	
	/** Determine which dimension should be used for display a movie (avi, mpg, etc.) file
	 * within slide page.
	 * @return Dimension object that contains width and height information
	 */
	protected Dimension getMovieSlideSize() {
		// Expects "WIDTHxHEIGHT" with the x in either case, e.g. "640x480" gives 640 by 480. A
		// missing variable (null), a missing x, an x at either end such as "x480", or a
		// non-numeric part all throw and are caught, falling back to maxImageWidth by
		// maxImageHeight.
		String dimensionStr = readUserVariableAsString("movieSlideDimension", imageDirectory, null);
		try {
			Dimension dim = new Dimension();
			int idx = dimensionStr.toLowerCase().indexOf("x");
			if (idx <= 0 || idx == dimensionStr.length() - 1)
				throw new IllegalArgumentException();
			dim.width = Integer.parseInt(dimensionStr.substring(0, idx));
			dim.height = Integer.parseInt(dimensionStr.substring(idx + 1));
			return dim;
		} catch (Exception e) {
			return new Dimension(maxImageWidth, maxImageHeight);
		}
	}
	
	public boolean hasComment() {
		String comment = getSlideComment(null);
		// A comment made only of whitespace counts as no comment.
		return comment != null && !comment.trim().equals("");
	}

	/**
	 * Movies default to 15 seconds and other slides to 4. A slide with a comment uses
	 * slideShowCommentDelay, which defaults to the normal delay when unset.
	 */
	public int getSlideShowDelay() {
		// movies and slides with a comment may use their own delays
		if (isMovieFile(currentFile)) {
			return readUserVariableAsInteger("slideShowMovieDelay", imageDirectory, 15);
		} else {
			int delay = readUserVariableAsInteger("slideShowDelay", imageDirectory, 4);
			if (hasComment())
				return readUserVariableAsInteger("slideShowCommentDelay", imageDirectory, delay); 
			else
				return delay;
		}
	}
	
	/**
	 * The cached menu keeps a placeholder for each index page of the current folder. The array has
	 * one entry per page, and only the entry for indexNum, which is 1-based, gets the selected
	 * attribute. With 3 pages on page 2, index 1 is selected and indexes 0 and 2 are empty.
	 */
	public String getJumpingMenuItemsContent() {
		String cachedContent = getJumpingMenuItems();
		Object selections[] = new Object[totalIndexes];
		for (int i = 0; i < totalIndexes; i++) {
			if (i == indexNum - 1)
				selections[i] = "selected=\"selected\"";
			else
				selections[i] = "";
		}
		return GeneralUtils.formatBigTemplate(cachedContent, selections);
	}

	/**
	 * The menu is cached per folder, so it must stay free of anything specific to one slide; the
	 * selection is filled in later by getJumpingMenuItemsContent.
	 */
	private String getJumpingMenuItems() {
		Map<String, Object> userVariables = getVariableContainer(imageDirectory);
		final String variableName = "CacheKey_SlideJumpToPage";
		if (!userVariables.containsKey(variableName)) {
			userVariables.put(variableName, getJumpingMenuItemsImpl());
		}
		return (String) userVariables.get(variableName);
	}

	/**
	 * When the parent folder is inside the album, lists each sibling folder that has at least one
	 * slide, linked to that first slide. The current folder is marked "- " and the others "+ ". If
	 * the current folder has several index pages, its pages follow indented and carry the
	 * selection instead of the folder entry. Outside the album, only the current folder's pages
	 * are listed.
	 */
	private String getJumpingMenuItemsImpl() {
		StringBuffer output = new StringBuffer();
		File upperFolder = imageDirectory.getParentFile();
		String template = "<option value=\"{0}\" {1}>{2}</option>\n";
		int maxPathDisplay = getMaximumFolderLengthOnTopPathBar();
		Object[] data = new Object[3];
		if (isInsideAlbum(upperFolder)) {
			// print out all the folders
			File files[] = listFiles(upperFolder, true, programDirectory);
			for (int i = 0; i < files.length; i++) {
				if (!files[i].isDirectory())
					continue;
				File firstJumpPage = getFirstSlideOfFolder(files[i]);
				if (firstJumpPage == null) {
					continue;
				}
				// folders are linked to their first slide; only the current folder
				// lists its index pages separately
				boolean folderHasMultiIndexes = hasFolderMultiIndexes(files[i]);
				String folderTitle = getDirectoryTitle(files[i]);
				// Goes up two levels, out of the slide directory and the current folder, then into
				// the sibling's slide directory and its first slide page.
				data[0] = "../../"
				    + encodeUrlIfNecessary(files[i].getName())
				    + "/" + engine.getSlideDirectory()
				    + "/" + encodeUrlIfNecessary(getLabel(firstJumpPage))
				    + engine.getPageExtension();
				if (files[i].equals(imageDirectory)) {
					data[1] = (!folderHasMultiIndexes ? "selected=\"selected\"" : "");
					data[2] = "- ";
				} else {
					data[1] = "";
					data[2] = "+ ";
				}
				if (maxPathDisplay > 0 && folderTitle.length() > maxPathDisplay) {
					folderTitle = folderTitle.substring(0, maxPathDisplay) + "...";
				}
				data[2] = data[2] + folderTitle;
				
				output.append(MessageFormat.format(template, data));
				if (files[i].equals(imageDirectory) && folderHasMultiIndexes) {
					// if current folder has multiple indexes, we print out the pages
					writeSlideCurrentFolderPages(output, "&nbsp;&nbsp;&nbsp;&nbsp;- ");
				}
			}
		} else {
			writeSlideCurrentFolderPages(output, "- ");
		}
		return output.toString();
	}

	/**
	 * For each 1-based index page j that has a first slide and a variable container, writes an
	 * option linking to that slide's currentPage value. The {1} slot receives the literal text
	 * "{j-1}", which MessageFormat inserts without parsing it, so page 2 keeps "{1}" for
	 * getJumpingMenuItemsContent to fill.
	 */
	private void writeSlideCurrentFolderPages(StringBuffer output, String indent) {
		// print out the index pages of the current folder; {1} stays as a placeholder for the selection
		String subtemplate = "<option value=\"{0}\" {1}>"
		    + indent + texts.getString("page") + " {2}"
		    + "</option>\n";
		Object[] subdata = new Object[3];
		for (int j = 1; j <= totalIndexes; j++) {
			File slide = getFirstSlideOfIndexPage(imageDirectory, j);
			if (slide == null)
				continue;
			Map<?, ?> userVariables =  getVariableContainer(slide);
			if (userVariables == null)
				continue;
			subdata[0] = userVariables.get("currentPage");
			subdata[1] = "{" + (j - 1) + "}";
			subdata[2] = String.valueOf(j);
			output.append(MessageFormat.format(subtemplate, subdata));
		}
	}

	/**
	 * A rows value of 0 means everything sits on one page. Otherwise the page count is the ceiling
	 * of entries over cols*rows: 25 entries at 4 by 3 gives ceil(25/12) = 3.
	 */
	private int getTotalIndexes(File folder) {
		if (rows == 0)
			return 1;
		return (int) Math.ceil(listFiles(folder, true, folder).length / ((double) (cols * rows)));
	}

	/**
	 * With 3 pages and a slide on page 1, the loop returns true at i = 1.
	 */
	private boolean hasFolderMultiIndexes(File folder) {
		int total = getTotalIndexes(folder);
		if (total == 1)
			return false;
		for (int i = 1; i <= total; i++) {
			File slide = getFirstSlideOfIndexPage(folder, i);
			// the first page holding a slide decides: if it is the last page, there is only one
			if (slide != null)
				return i < total;
		}
		return false;
	}

	/**
	 * Returns the first slide of the earliest index page that has one, or null when every page
	 * holds only folders.
	 */
	private File getFirstSlideOfFolder(File folder) {
		int total = getTotalIndexes(folder);
		for (int i = 1; i <= total; i++) {
			File slide = getFirstSlideOfIndexPage(folder, i);
			if (slide != null) {
				return slide;
			}
		}
		return null;
	}

	/**
	 * Cached per folder and page number, because the jump menu and the multi-page checks ask for
	 * the same pages repeatedly.
	 */
	private File getFirstSlideOfIndexPage(File folder, int currentIndexNum) {
		Map<String, Object> userVariables = getVariableContainer(folder);
		final String variableName = "CacheKey_FirstSlideOfIndexPageKey" + currentIndexNum;
		if (!userVariables.containsKey(variableName)) {
			userVariables.put(variableName, getFirstSlideOfIndexPageImpl(folder, currentIndexNum));
		}
		return (File) userVariables.get(variableName);
	}

	/**
	 * A page starts at (page - 1) * cols * rows in the listing. For page 2 at 4 by 3, start is 12:
	 * if entries 12 and 13 are folders and entry 14 is not, entry 14 is returned. Page numbers
	 * past the end of the listing return null.
	 */
	private File getFirstSlideOfIndexPageImpl(File folder, int currentIndexNum) {
		int start = (currentIndexNum - 1) * (cols * rows);
		File[] files = listFiles(folder, true, folder);
		if (start >= files.length) {
			// no more slides could be found
			return null;
		}
		File toCheck = files[start];
		int i = 0;
		// we skip all the subfolders
		while (toCheck.isDirectory()) {
			i++;
			// The scan stops at the end of the listing or at the end of this page, so a page
			// holding only folders yields null rather than a slide from the next page.
			if (start + i == files.length || i == cols * rows) {
				toCheck = null;
				break;
			}
			toCheck = files[start + i];
		}
		return toCheck;
	}
	
	/**
	 * Determine whether slide show function should be started automatically (based on album user property) for current slide page and other conditions.
	 * */
	public boolean isSlideShowValidForCurrentSlide() {
		if (isVariableValueEqual("includeSlideShow", imageDirectory, true)) {
			if (isVariableValueEqual("cyclicSlideShow", imageDirectory, true)) {
				// cyclic slide show can always be started
				return true;
			} else {
				// stops at the last slide
				return !isEmptyString(nextPage);
			}
		} else {
			// no slide show function is provided
			return false;
		}
	}
	
	/**
	 * True only when metadata is enabled and some entry whose key has neither "Unknown" nor "Jpeg"
	 * has a non-empty value; this decides whether the info button is active.
	 */
	public boolean hasSlideMetaData() {
		if (!engine.isMetaData() || meta == null)
			return false;
		Iterator<?> i = meta.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry<?, ?> item = (Map.Entry<?, ?>) i.next();
			String name = item.getKey().toString();
			if (name.indexOf("Unknown") == -1 && name.indexOf("Jpeg") == -1 && !isEmptyString(item.getValue())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Pattern tokens are split on comma, semicolon, pipe or tilde, trimmed, and matched
	 * case-insensitively. Any unknown token is looked up as a metadata key and skipped if absent.
	 * Parts are joined with " - ", and the whole title is passed through clearHtmlCode at the end.
	 */
	public String getCurrentSlideFullTitle() {
		String titlePattern = readUserVariableAsString("slideHtmlTitleContent", null, "AlbumTitle|FolderTitle|Title");
		StringTokenizer tokens = new StringTokenizer(titlePattern, ",;|~");
		String title = "";
		while (tokens.hasMoreTokens()) {
			String token = tokens.nextToken().trim();
			if (token.equalsIgnoreCase("albumtitle")) {
				title = GeneralUtils.appendString(title, getAlbumTitle(), " - ");
			} else if (token.equalsIgnoreCase("title")) {
				title = GeneralUtils.appendString(title, getSlideTitle(null), " - ");
			} else if (token.equalsIgnoreCase("foldertitle")) {
				title = GeneralUtils.appendString(title, getDirectoryTitle(imageDirectory), " - ");
			} else if (token.equalsIgnoreCase("filename")) {
				title = GeneralUtils.appendString(title, getFileName(null), " - ");
			} else {
				if (meta != null && meta.containsKey(token)) {
					title = GeneralUtils.appendString(title, transformMetadataValue(token, meta.get(token)), " - ");
				}
			}
		}
		return GeneralUtils.clearHtmlCode(title);
	}
	
	/**
	 * Same token scheme as the full title, but only metadata values are passed through
	 * clearHtmlCode. File type and size are wrapped in parentheses, and "dimension" and
	 * "slidedimension" differ only in the flag passed to getFileDimension.
	 */
	public String getCurrentSlideBreadCrumbTrail() {
		String titlePattern = readUserVariableAsString("slideBreadcrumbTrailContent", null, "Title");
		StringTokenizer tokens = new StringTokenizer(titlePattern, ",;|~");
		String title = "";
		while (tokens.hasMoreTokens()) {
			String token = tokens.nextToken().trim();
			if (token.equalsIgnoreCase("title")) {
				title = GeneralUtils.appendString(title, getSlideTitle(null), " - ");
			} else if (token.equalsIgnoreCase("filename")) {
				title = GeneralUtils.appendString(title, getFileName(null), " - ");
			} else if (token.equalsIgnoreCase("filetype")) {
				title = GeneralUtils.appendString(title, "(" + FileFilters.getExtensionOf(currentFile) + ")", " - ");
			} else if (token.equalsIgnoreCase("dimension")) {
				title = GeneralUtils.appendString(title, getFileDimension(null, true), " - ");
			} else if (token.equalsIgnoreCase("slidedimension")) {
				title = GeneralUtils.appendString(title, getFileDimension(null, false), " - ");
			} else if (token.equalsIgnoreCase("filesize")) {
				title = GeneralUtils.appendString(title, "(" + getFileSize(null) + ")", " - ");
			} else if (token.equalsIgnoreCase("date")) {
				title = GeneralUtils.appendString(title, getSlideDate(null), " - ");
			} else {
				if (meta != null && meta.containsKey(token)) {
					title = GeneralUtils.appendString(title,
							GeneralUtils.clearHtmlCode(transformMetadataValue(token, meta.get(token))), " - ");
				}
			}
		}
		return title;
	}
	
	/**
	 * Copies the file into the closeup directory under outputDirectory, creating the directory
	 * first.
	 */
	protected void fixMediaLocation(File file) {
		final File closeupDir = new File(outputDirectory.getPath(), engine.getCloseupDirectory() + "/");
		closeupDir.mkdirs();// make sure it's created
		GeneralUtils.copyFile(file, closeupDir);
	}
}
