/*
 * Each test builds a small album in a JUnit temporary folder, runs the engine over it with a Slide
 * script, and checks the text of the written pages and the files beside them. files() and
 * exifPicture() fill the album folder. make() picks the output folder, sets skin variables,
 * creates the Slide and makes the album. page() then reads a page relative to the last output
 * folder. So tests call files() first, then make(), then page(). The fields are state shared by
 * these helpers: album is set only by files(), so exifPicture() and make() need it to have run.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import se.dradedex.jalbum.AlbumBean;

/** Making an album: the engine fills skin/slide.htt through the skin's slide classes. */
class AlbumTest {

	/**
	 * JUnit gives each test a new folder here and deletes it afterwards, so tests share no files.
	 */
	@TempDir
	File tmp;
	/**
	 * Set by files(); output folders made by make() sit beside it under tmp.
	 */
	File album;
	/**
	 * Set by make() and read by page(), so page() looks in the output of the latest make().
	 */
	File out;
	/**
	 * Replaced by make(), or directly by a test that needs to set user variables or build a plain
	 * engine.
	 */
	AlbumBean engine;

	/** Files of the album: a picture for .jpg/.png/.thm, else the given text. */
	void files(String... namesAndTexts) throws IOException {
		// The album lies in tmp/album, so a page in tmp/out/slides reaches an original as
		// ../../album/a.jpg, which the originals test relies on.
		album = new File(tmp, "album");
		// The arguments are not strict pairs: a picture name takes one slot, and any other name
		// takes two, with ++i skipping its text. For example, ("a.jpg", "x.txt", "hi") makes a
		// picture at i=0 and a text file at i=1 holding "hi" from i=2.
		for (int i = 0; i < namesAndTexts.length; i++) {
			File f = new File(album, namesAndTexts[i]);
			f.getParentFile().mkdirs();
			// The whole name must match and the test is case-sensitive, so "c.wav" or "A.JPG"
			// would be treated as text files taking the next argument.
			if (f.getName().matches(".*\\.(jpg|png|thm)")) {
				// Every generated picture is a black 200x100 image; .thm stills are written as
				// JPEG data, since only .png names get the png format.
				ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB),
						f.getName().endsWith("png") ? "png" : "jpg", f);
			} else {
				Files.writeString(f.toPath(), namesAndTexts[++i]);
			}
		}
	}

	void exifPicture(String name) throws IOException {
		File f = new File(album, name);
		f.getParentFile().mkdirs();
		// The fixture path is relative, so tests must run from the project folder. Files.copy
		// without REPLACE_EXISTING throws when the target exists, so each name can be used once
		// per album.
		Files.copy(Path.of("src/test/resources/exif-iptc.jpg"), f.toPath());
	}

	/** Makes the album into the output folder (the album folder when null), with these skin variables. */
	Slide make(String output, Object... skinVariables) throws Exception {
		// With null, pages are written into the album folder itself, so page("slides/a.html")
		// reads album/slides/a.html.
		out = output == null ? album : new File(tmp, output);
		engine = new AlbumBean(album, out, new File("."));
		// The variables are read as name/value pairs; an odd count fails on the last name with an
		// index out of bounds.
		for (int i = 0; i < skinVariables.length; i += 2)
			engine.getSkinVariables().put((String) skinVariables[i], skinVariables[i + 1]);
		Slide slide = new Slide(engine);
		engine.makeAlbum();
		// the engine sets a script's variables before each page: this one is left on the last page
		return slide;
	}

	/**
	 * The path is relative to the output folder of the latest make(), so this helper is only valid
	 * after make().
	 */
	String page(String path) throws IOException {
		return Files.readString(new File(out, path).toPath());
	}

	@Test
	void pagesPointOnlyAtFilesThatExist() throws Exception {
		// Mixes pictures, movies, audio and a movie with a .thm still, so that every kind of page
		// and link is written.
		files("a.jpg", "b.png", "comments.properties", "a.jpg=Hello", "sub/c.jpg", "sub/clip.mov", "x",
				"sub/song.mp3", "x", "sub/c.wav", "x", "sub2/d.jpg", "sub2/e.mov", "x", "sub2/e.thm");
		make("out");
		// Only double-quoted attribute values are captured.
		Pattern link = Pattern.compile("(?:src|href|background)=\"([^\"]+)\"");
		try (Stream<Path> pages = Files.walk(out.toPath())) {
			// The cast turns the stream into an Iterable for the for-each loop, while the try
			// block still closes the walk.
			for (Path p : (Iterable<Path>) pages.filter(p -> p.toString().endsWith(".html"))::iterator) {
				Matcher m = link.matcher(Files.readString(p));
				while (m.find()) {
					String target = m.group(1);
					// Targets are resolved from the page's own folder; javascript: actions and
					// index.html links are skipped, not checked.
					if (!target.startsWith("javascript:") && !target.endsWith("index.html"))
						assertTrue(p.getParent().resolve(target).toFile().exists(), p + " points at " + target);
				}
			}
		}
		// The movie e.mov still gets a page named after its base name.
		assertTrue(new File(out, "sub2/slides/e.html").exists());
		// The audio c.wav, which shares its base name with c.jpg, must not get a page of its own.
		assertFalse(new File(out, "sub/slides/c.wav.html").exists());
	}

	@Test
	void settingsComeFromTheFolderItsParentsThenSkinThenUserVariables() throws Exception {
		// The root file has a commented line, a line with no key, a value holding "=" with spaces
		// around it, an empty value and a flag. The expected "6 = six" shows the key is trimmed,
		// the first "=" splits, and the value is trimmed.
		files("a.jpg", "variables.properties", "# slideShowDelay=1\n=2\nslideShowDelay = 6 = six \nempty=\nflag=yes\n",
				"sub/b.jpg", "sub/variables.properties", "slideShowDelay=8\n", "sub/deeper/c.jpg", "sub2/d.jpg");
		engine = new AlbumBean(album, album, new File("."));
		engine.getSkinVariables().put("skinOnly", "skin");
		engine.getSkinVariables().put("both", "skin");
		engine.getUserVariables().put("both", "user");
		engine.getUserVariables().put("userOnly", "user");
		Slide slide = new Slide(engine);
		engine.makeAlbum();
		File sub = new File(album, "sub");
		assertEquals("6 = six", slide.readUserVariableAsString("slideShowDelay", album, null));
		// deeper has no file of its own, so it inherits sub's 8, the nearest folder setting,
		// rather than the root's.
		assertEquals("8", slide.readUserVariableAsString("slideShowDelay", new File(sub, "deeper"), null));
		// A file in sub2 falls back to the root folder's value.
		assertEquals("6 = six", slide.readUserVariableAsString("slideShowDelay", new File(album, "sub2/d.jpg"), null));
		// An empty value counts as undefined, so the default "def" wins.
		assertEquals("def", slide.readUserVariableAsString("empty", sub, "def"));
		assertFalse(slide.isVariableDefined("empty", sub));
		// "both" is set as a skin and a user variable; the expected "skin" shows the skin variable
		// wins.
		assertEquals("skin user", slide.readUserVariableAsString("both", sub, null) + " "
				+ slide.readUserVariableAsString("userOnly", sub, null));
		assertEquals(42, slide.readUserVariableAsInteger("missing", sub, 42));
		assertTrue(slide.isVariableValueEqual("flag", sub, true));
		// No folder sets these three; the test fixes their defaults as true, false and true.
		assertTrue(slide.isVariableValueEqual("includeAnything", sub, true));
		assertFalse(slide.isVariableValueEqual("includeSaveProtection", sub, true));
		assertTrue(slide.isVariableValueEqual("cyclicSlideShow", sub, true));
		assertFalse(slide.isVariableValueEqual("other", sub, true));
		// The page of sub/deeper/c.jpg must carry the delay inherited from sub.
		assertTrue(Files.readString(new File(sub, "deeper/slides/c.html").toPath()).contains("var exp = 8;"));
		// Uses Linux's /proc/self/fd, where each entry links to a file this process holds open.
		for (File fd : new File("/proc/self/fd").listFiles())
			assertFalse(fd.getCanonicalPath().endsWith("variables.properties"), "the folders' files are closed once read");
	}

	@Test
	void navigationBarLinksAndDisablesItsActions() throws Exception {
		files("a.jpg", "b.jpg", "sub/c.jpg", "sub/variables.properties",
				"includeFirstLastPageActions=false\nincludeSlideShow=false\n");
		exifPicture("z.jpg");
		// With cycling off, a is the first slide and z, sorting last, is the last.
		make(null, "cyclicSlideShow", "false");
		String first = page("slides/a.html"), last = page("slides/z.html");
		assertTrue(first.contains("<img src=\"../res/first_disabled.gif\" alt=\"This is the first slide\""));
		assertTrue(first.contains("<a href=\"javascript:nextPage()\"><img src=\"../res/next.gif\""));
		// The plain black a.jpg gets the disabled info icon, while z.jpg, copied from the EXIF
		// fixture, gets a working toggle.
		assertTrue(first.contains("info_disabled.gif") && last.contains("toggleElementVisibility('photometainfo')"));
		assertTrue(first.contains("function nextPage() { location.href = \"b.html\"; }"));
		assertTrue(last.contains("<a href=\"javascript:prevPage()\">") && last.contains("last_disabled.gif"));
		assertTrue(first.contains("setSlideShowStatus( getCookie('slideShowOn')!=null );"));
		assertTrue(last.contains("setSlideShowStatus( false );"), "not cyclic: the show ends on the last slide");
		String sub = page("sub/slides/c.html");
		// sub's variables turn off the first/last actions and the slide show, so neither the
		// disabled icons nor the show element appear there.
		assertFalse(sub.contains("first_disabled.gif") || sub.contains("last_disabled.gif") || sub.contains("id=\"slideshow\""));
	}

	@Test
	void metadataTableFollowsItsMode() throws Exception {
		// Each folder sets one mode, and the custom folder sets a field list; the root "." gets no
		// setting, so its page shows the standard table.
		files("all/variables.properties", "metadataDisplayMode=all", "verbose/variables.properties", "metadataDisplayMode=verbose",
				"iptc/variables.properties", "metadataDisplayMode=iptc-only", "custom/variables.properties",
				"customMetadataFields=|<title>Camera:|Model|Lens");
		for (String folder : new String[] { "all", "verbose", "iptc", "custom", "." })
			exifPicture(folder + "/p.jpg");
		make(null);
		String all = page("all/slides/p.html"), verbose = page("verbose/slides/p.html");
		String iptc = page("iptc/slides/p.html"), custom = page("custom/slides/p.html"), standard = page("slides/p.html");
		assertTrue(all.contains(">General:<") && all.contains("Iptc.Headline:") && all.contains("Jpeg.Image Width:"));
		assertTrue(all.contains("&#x25AA; Model:</td><td>&nbsp;&nbsp;</td><td class=\"metainfo-value\">TestCam"));
		assertTrue(verbose.contains("&#x25AA; Camera model:") && verbose.contains("&#x25AA; Headline:"));
		assertTrue(iptc.contains("&#x25AA; Title:") && !iptc.contains("Camera model"));
		// The custom list "|<title>Camera:|Model|Lens" must give a "Camera:" group with the model,
		// labelled "Camera model", and no Lens row.
		assertTrue(custom.contains(">Camera:<") && custom.contains("Camera model") && !custom.contains("Lens"));
		assertTrue(standard.contains(">Basic shot info:<") && standard.contains("&#x25AA; F-number:"));
	}

	@Test
	void topPathBarAndJumpMenu() throws Exception {
		// cols=1 and rows=1 put one thumbnail on each index page, so every entry of the root gets
		// its own page number in the jump menu.
		files("album.properties", "cols=1\nrows=1\n", "variables.properties", "maximumFolderLengthOnTopPathBar=8",
				"Holidays2020/meta.properties", "title=Holidays in 2020", "Holidays2020/h1.jpg", "Holidays2020/h2.jpg",
				"Other/o.jpg", "Empty/readme.txt", "x", "r1.jpg", "r2.jpg");
		make(null);
		String h2 = page("Holidays2020/slides/h2.html");
		// A limit of 8 cuts "Holidays in 2020" to "Holidays..."; the title attribute keeps the
		// full text.
		assertTrue(h2.contains("<a class=\"path\" href=\"../../index.html\">album</a>&nbsp;&#xbb;&nbsp;"
				+ "<a class=\"path\" href=\"../index.html\" title=\"Holidays in 2020\">Holidays...</a>"));
		assertTrue(h2.contains("<option value=\"../../Holidays2020/slides/h1.html\" >- Holidays...</option>\n"
				+ "<option value=\"h1.html\" >&nbsp;&nbsp;&nbsp;&nbsp;- Page 1</option>\n"
				+ "<option value=\"h2.html\" selected=\"selected\">&nbsp;&nbsp;&nbsp;&nbsp;- Page 2</option>\n"
				+ "<option value=\"../../Other/slides/o.html\" >+ Other</option>"));
		// A folder holding only a text file must not appear in the path bar or the jump menu.
		assertFalse(h2.contains("Empty"));
		// the root folder: its index pages, those holding a slide (3 folders come first)
		String r2 = page("slides/r2.html");
		assertTrue(r2.contains("<option value=\"r1.html\" >- Page 4</option>\n<option value=\"r2.html\" selected=\"selected\">- Page 5</option>"));
	}

	@Test
	void backgroundIsLinkedInPlaceElseCopied() throws Exception {
		// The root names bg.png relatively, and sub inherits it. sub2 names a picture outside the
		// album by its absolute path.
		files("bg.png", "a.jpg", "variables.properties", "indexBackgroundImage=bg.png", "sub/b.jpg",
				"sub2/c.jpg", "sub2/variables.properties", "slideBackgroundImage=" + new File(tmp, "outside.jpg"));
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", new File(tmp, "outside.jpg"));
		make(null);
		assertTrue(page("slides/a.html").contains("<body style=\"background-image: url('../bg.png')\">"));
		// Resolved up from sub to the root, so the url climbs two levels from sub/slides.
		assertTrue(page("sub/slides/b.html").contains("url('../../bg.png')"));
		// The outside picture is copied into sub2 and linked from there.
		assertTrue(page("sub2/slides/c.html").contains("url('../outside.jpg')") && new File(album, "sub2/outside.jpg").exists());
		// A separate output folder gets its own copy of bg.png in out/sub, linked one level up
		// from out/sub/slides.
		make("out");
		assertTrue(page("sub/slides/b.html").contains("url('../bg.png')") && new File(out, "sub/bg.png").exists());
	}

	@Test
	void slideContentOfPicturesMoviesAndAudio() throws Exception {
		files("a.jpg", "b.jpg", "clip.mov", "x", "song.mp3", "x", "variables.properties", "movieSlideDimension=320x240");
		make("out", "movieAutoPlay", Boolean.TRUE);
		assertTrue(page("slides/a.html").contains("<a href=\"b.html\"><img class=\"frame\" src=\"a.jpg\" width=\"200\" height=\"100\" alt=\"Next slide\""));
		String clip = page("slides/clip.html");
		// The table is the movie size plus the frame's default width of 8 on each side: 320+16=336
		// by 240+16=256.
		assertTrue(clip.contains("<table align=\"center\" width=\"336\" height=\"256\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" background=\"../slides/bpp/clip_movieframe.jpg\">"));
		assertTrue(clip.contains("<video src=\"clip.mov\" width=\"320\" height=\"240\" controls=\"controls\" autoplay=\"autoplay\">"));
		BufferedImage frame = ImageIO.read(new File(out, "slides/bpp/clip_movieframe.jpg"));
		assertEquals(336, frame.getWidth());
		// Pixel (2,2) lies inside the 8-pixel border; the blue channel only has to exceed 240,
		// which leaves room for JPEG loss from #ffffff.
		assertTrue((frame.getRGB(2, 2) & 0xff) > 240, "the white frame of imageBorderColorHex's default");
		// The movie is copied beside its slide page, not to the output root.
		assertTrue(new File(out, "slides/clip.mov").exists() && !new File(out, "clip.mov").exists());
		// 300x32 is the audio console's default size when no folder sets one.
		assertTrue(page("slides/song.html").contains("<audio src=\"song.mp3\" controls=\"controls\" style=\"width:300px;height:32px\"></audio>"));
		// Names sort a, b, clip, song, so song is the last slide.
		assertTrue(page("slides/song.html").contains("alt=\"This is the last slide\""));
	}

	@Test
	void movieSlideSizeParsing() throws Exception {
		// Only a "width x height" value with both numbers parses, and the separator may be
		// uppercase "X"; the folders b, c and d must fall back to 800x600.
		files("a/variables.properties", "movieSlideDimension=320X200", "a/m.mov", "x", "b/variables.properties",
				"movieSlideDimension=x200", "b/m.mov", "x", "c/variables.properties", "movieSlideDimension=320x", "c/m.mov", "x",
				"d/variables.properties", "movieSlideDimension=big", "d/m.mov", "x");
		make(null);
		assertTrue(page("a/slides/m.html").contains("width=\"320\" height=\"200\" controls"));
		for (String folder : new String[] { "b", "c", "d" })
			assertTrue(page(folder + "/slides/m.html").contains("width=\"800\" height=\"600\" controls"), folder);
	}

	@Test
	void thumbnailStripAroundTheSlide() throws Exception {
		// The settings ask for two thumbnails on each side at ratio 50. m.mov has a still and
		// n.mov has none; the folder off turns the strip off.
		files("1.jpg", "2.jpg", "3.jpg", "4.jpg", "5.jpg", "6.jpg", "m.mov", "x", "m.thm", "n.mov", "x",
				"variables.properties", "slidePageThumbnailCount=2\nslidePageThumbnailRatio=50",
				"off/x.jpg", "off/variables.properties", "includeSlidePageThumbnails=false");
		make(null);
		String first = page("slides/1.html"), fourth = page("slides/4.html"), last = page("slides/n.html");
		// The first slide has nothing before it, so a spacer fills the left column.
		assertTrue(first.contains("width=\"61\" valign=\"top\"><img src=\"../res/empty.gif\" width=\"61\" height=\"1\""));
		// Slide 4 shows 2 and 3 before it and 5 and 6 after it. Its 200x100 thumbnail is drawn at
		// half size, 60x30.
		assertTrue(fourth.contains("<a href=\"2.html\"><img class=\"frame\" src=\"../thumbs/2.jpg\" width=\"60\" height=\"30\""));
		assertTrue(fourth.contains("href=\"3.html\"") && fourth.contains("href=\"5.html\"") && fourth.contains("href=\"6.html\""));
		assertFalse(fourth.contains("href=\"1.html\"") || fourth.contains("href=\"m.html\""));
		// The still of m.mov becomes m_moviethumb.jpg in the generated folder and is shown like a
		// picture thumbnail.
		assertTrue(page("slides/6.html").contains("<a href=\"m.html\"><img class=\"frame\" src=\"../slides/bpp/m_moviethumb.jpg\" width=\"60\" height=\"30\""));
		// n.mov has no still, so it shows the generic movie icon with class "icon".
		assertTrue(page("slides/m.html").contains("<a href=\"n.html\"><img class=\"icon\" src=\"../slides/bpp/movie_icon.jpg\" width=\"60\" height=\"45\""));
		assertTrue(last.contains("<td class=\"thumbs\" width=\"61\" valign=\"top\"><img src=\"../res/empty.gif\""));
		// The still is written 120 wide, twice the 60 it is shown at ratio 50.
		assertEquals(120, ImageIO.read(new File(album, "slides/bpp/m_moviethumb.jpg")).getWidth());
		assertTrue(page("off/slides/x.html").contains("<td class=\"thumbs\" width=\"5\" valign=\"top\"></td>"));
	}

	@Test
	void titlesBreadcrumbAndCaptionGroups() throws Exception {
		files("meta.properties", "title=My trip", "a.jpg", "variables.properties",
				"slideHtmlTitleContent=AlbumTitle;FileName|Nothing\nslideBreadcrumbTrailContent=Title,FileType~Model\n"
				+ "slideCaptionContent=FileName|SlideDimension;;Model||Date");
		exifPicture("p.jpg");
		Slide slide = make(null);
		String p = page("slides/p.html");
		assertTrue(p.contains("<title>My trip - p.jpg</title>"));
		assertTrue(p.contains("<div class=\"breadcrumb\">p - (jpg) - TestCam</div>"));
		assertTrue(p.contains("<div class=\"caption\">p.jpg - 64x48</div>\n<div class=\"caption\">TestCam</div>"));
		// getSlideInformation reads values left from the last page: index 2 gives the EXIF date,
		// and 3 gives none.
		assertEquals("2024:05:01 10:00:00", slide.getSlideInformation(2));
		assertNull(slide.getSlideInformation(3));
	}

	@Test
	void originalPagesAndDownloadLinks() throws Exception {
		// LinkOriginalsViaScaled makes an -orig page for each slide; the file "_song.mp3" holds 3
		// bytes.
		files("album.properties", "imageLinking=LinkOriginalsViaScaled", "a.jpg", "b.jpg", "_song.mp3", "xyz",
				"up/album.properties", "imageLinking=LinkOriginalsViaScaled", "up/c.jpg", "up/variables.properties",
				"includeMoveForwardFacility=false");
		make("out");
		assertTrue(page("slides/a.html").contains("<a href=\"a-orig.html\"><img class=\"frame\" src=\"a.jpg\""));
		String a = page("slides/a-orig.html"), b = page("slides/b-orig.html");
		String original = "../../album/a.jpg";
		// The output lies beside the album, so the original is reached as ../../album/a.jpg.
		// Clicking the picture moves to the next slide.
		assertTrue(a.contains("<a href=\"javascript:nextPage()\" title=\"Next slide\"><img src=\"" + original + "\" alt=\"Next slide\"/></a>"));
		assertTrue(a.contains("function nextPage() { location.href = \"b.html\"; }"));
		assertTrue(page("slides/_song-orig.html").contains("<audio src=\"_song.mp3\" controls"));
		assertTrue(page("slides/b.html").contains("<a href=\"" + "../../album/b.jpg" + "\" target=\"_blank\"><img src=\"../res/download.gif\" alt=\"\" border=\"0\" align=\"middle\"/> Download file ("));
		// 3 bytes is below 1024, so the size is shown as "3 B".
		assertTrue(page("slides/_song.html").contains("<a href=\"_song.mp3\" target=\"_blank\">") && page("slides/_song.html").contains("Download file (3 B)"));
		assertTrue(b.contains("<img src=\"../../album/b.jpg\"") && !b.contains("<a href"));
		// up turns off moving forward, so its original links back to the slide page under "Up".
		assertTrue(page("up/slides/c-orig.html").contains("<a href=\"c.html\" title=\"Up\"><img src=\"../../../album/up/c.jpg\" alt=\"Up\"/></a>"));
		make("copy", "copyOriginals", "x");
		// A plain engine without skin variables or a Slide must still write the download block.
		engine = new AlbumBean(album, new File(tmp, "plain"), new File("."));
		engine.makeAlbum();
		assertTrue(Files.readString(new File(tmp, "plain/up/slides/c.html").toPath()).contains("<div class=\"download\"><a href"));
	}

	@Test
	void voiceAnnotationsCommentsDelaysAndRemarks() throws Exception {
		// a.mp3, c.wav and sub/d.ogg share their pictures' base names and serve as voice notes;
		// b.jpg's comment holds HTML.
		files("a.jpg", "a.mp3", "voice", "b.jpg", "c.jpg", "c.wav", "voice", "clip.mov", "x", "comments.properties", "b.jpg=Nice <b>day</b>",
				"variables.properties", "showAudioConsole=true\nslideShowDelay=5\nslideShowCommentDelay=9\nslideShowMovieDelay=20\n"
				+ "slideCommentVerticalPosition=Bottom\nslideCommentHorizontalAlign=Center",
				"sub/d.jpg", "sub/d.ogg", "voice", "sub/variables.properties", "showAudioConsole=false\nenableDedicatedSlideCommentSection=false");
		make("out");
		String a = page("slides/a.html"), b = page("slides/b.html");
		assertTrue(a.contains("<audio src=\"a.mp3\" controls=\"controls\" style=\"width:300px;height:32px\"></audio>"));
		assertTrue(new File(out, "slides/a.mp3").exists() && !new File(out, "a.mp3").exists());
		// With the console off in sub, the voice note plays through the hidden autoplay player.
		assertTrue(page("sub/slides/d.html").contains("<audio src=\"d.ogg\" autoplay=\"autoplay\" style=\"display:none\"></audio>"));
		// The delay depends on the slide: 5 for a plain slide, 9 for one with a comment, 20 for a
		// movie.
		assertTrue(a.contains("var exp = 5;") && b.contains("var exp = 9;") && page("slides/clip.html").contains("var exp = 20;"));
		assertTrue(b.indexOf("<div class=\"comment\" align=\"center\">Nice <b>day</b></div>") > b.lastIndexOf("class=\"caption\""));
		// b's own page has no b thumbnail, but c's strip does: title and comment are joined with "
		// - " and the tags are dropped.
		assertTrue(b.contains("title=\"b - Nice day\"") == false && page("slides/c.html").contains("title=\"b - Nice day\""));
		assertFalse(page("sub/slides/d.html").contains("class=\"comment\""));
		// Every character other than a letter or digit in the path from the root becomes "_", so
		// b.jpg gives remarks_b_jpg and sub/d.jpg gives remarks_sub_d_jpg.
		assertTrue(b.contains("<div class=\"remarks\" id=\"remarks_b_jpg\"></div>"));
		assertTrue(page("sub/slides/d.html").contains("id=\"remarks_sub_d_jpg\""));
	}

	@Test
	void cachedFragmentsArePurgedAfterAFoldersLastSlide() throws Exception {
		files("a.jpg", "b.jpg", "sub/c.jpg");
		Slide slide = make(null);
		// No cached HTML fragment may remain in the variables of any file or folder, while other
		// entries such as the label stay.
		for (String f : new String[] { "a.jpg", "b.jpg", "sub/c.jpg", "sub" })
			assertFalse(slide.getVariableContainer(new File(album, f)).keySet().stream().anyMatch(k -> k.toString().matches(
					"CacheKey_(ThumbnailFrameBlock|ThumbnailTooltip|SlideTopPathBar|SlideJumpToPage)")), f);
		assertTrue(slide.getVariableContainer(new File(album, "a.jpg")).containsKey("label"));
	}

	@Test
	void formatBigTemplateFillsAnyNumberedArgument() {
		Object[] args = new Object[12];
		for (int i = 0; i < args.length; i++)
			args[i] = "v" + i;
		// Twelve arguments fill {0} and {11}. '{x}' is not a numbered argument, {12} has no
		// argument so it stays, and "$1" in the text is copied unchanged.
		assertEquals("v0 v11 '{x}' {12} $1", GeneralUtils.formatBigTemplate("{0} {11} '{x}' {12} $1", args));
	}
}
