/*
 * Drives the skin's settings panel through JUnit tests, with every Swing call made on the event
 * thread. start builds a fresh program folder under the temporary directory. It copies the skin
 * folder there, adds any empty files or folders a test asks for, makes the engine on a one-picture
 * album and opens the window, whose skin UI is cast to SkinPanel. Each test then changes controls
 * inside edt calls and checks enabled states, combo box values, field texts, layout and, for
 * makeAlbum, the written slide pages. The helpers find components, fake clicks and focus loss,
 * answer dialogs and send host events to the registered listeners. Every test must call start
 * before it touches engine, window or ui.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import se.dradedex.component.JLinkLabel;
import se.dradedex.jalbum.AlbumBean;
import se.dradedex.jalbum.AlbumWindow;
import se.dradedex.jalbum.event.JAlbumAdapter;
import se.dradedex.jalbum.event.JAlbumEvent;
import se.dradedex.util.Item;

/** The settings panel, as the program starts it: skin/onload.bsh in the host window. */
class GuiTest {

	/**
	 * JUnit gives each test a new temporary folder, so the copied skin, the album and any added
	 * files of one test never show up in another.
	 */
	@TempDir
	File tmp;
	/**
	 * engine, window and ui stay null until start has run; close relies on that to skip tests that
	 * never opened a window.
	 */
	AlbumBean engine;
	AlbumWindow window;
	SkinPanel ui;

	/**
	 * Like Runnable, but the body may throw checked exceptions, so test code can call I/O or
	 * makeAlbum directly inside edt or withDialog.
	 */
	interface Action {
		void run() throws Exception;
	}

	/**
	 * Runs the action on the event thread and waits for it to finish. An exception or failed
	 * assertion inside reaches the caller wrapped by invokeAndWait, so the test still fails.
	 */
	static void edt(Action action) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				action.run();
			} catch (Exception e) {
				// Runnable.run can't throw checked exceptions, so they are wrapped here.
				throw new RuntimeException(e);
			}
		});
	}

	/** Starts the window on an album of one picture, with a copy of the skin plus the given files. */
	void start(String... skinFiles) throws Exception {
		// The skin is copied to tmp/program/skin because the engine takes tmp/program as its
		// program folder and looks for its skin folder inside it; tests can then add files without
		// touching the real skin.
		Path skin = new File(tmp, "program/skin").toPath();
		skin.getParent().toFile().mkdirs();
		// Files.walk lists a folder before its entries, and its first path is "skin" itself, which
		// relativizes to the copy's root. Each folder is therefore created, as an empty copy,
		// before anything is copied into it.
		try (Stream<Path> files = Files.walk(Path.of("skin"))) {
			// The cast lets a plain for loop run over the stream, so an IOException from
			// Files.copy can propagate, which a forEach lambda would not allow.
			for (Path p : (Iterable<Path>) files::iterator)
				Files.copy(p, skin.resolve(Path.of("skin").relativize(p).toString()));
		}
		// A name ending in "/" becomes an empty folder and any other name an empty file, with
		// missing parents made first; "styles/substyles/Night/blue/" gives a folder, and
		// "styles/Night.css" gives an empty file.
		for (String name : skinFiles) {
			File f = skin.resolve(name).toFile();
			f.getParentFile().mkdirs();
			if (name.endsWith("/"))
				f.mkdirs();
			else
				f.createNewFile();
		}
		File album = new File(tmp, "album");
		album.mkdirs();
		// A 40 x 30 all-black JPEG, so the album holds exactly one picture.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(album, "a.jpg"));
		// The album folder is both the source and the output folder.
		engine = new AlbumBean(album, album, new File(tmp, "program"));
		// The window is built on the event thread; ui is read only after edt has returned.
		edt(() -> window = AlbumWindow.start(engine));
		ui = (SkinPanel) window.getSkinUI();
	}

	@AfterEach
	void close() throws Exception {
		// Skipped when start failed before the window existed.
		if (window != null)
			edt(window::dispose);
	}

	/** Runs the action on the event thread and hands the first dialog it opens to the answer, which closes it. */
	static JDialog withDialog(Action action, Consumer<JDialog> answer) throws Exception {
		// The action blocks the event thread while a modal dialog shows, but Swing keeps
		// dispatching events during that time, so the 50 ms timer still fires. On a tick it hands
		// the first showing JDialog to answer, which must close it so the action can return. The
		// seen check makes sure only one dialog is ever answered, even when ticks are already
		// queued.
		AtomicReference<JDialog> seen = new AtomicReference<>();
		Timer timer = new Timer(50, null);
		timer.addActionListener(e -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && seen.get() == null) {
					// Stopped before answering, because answer may block, for example while a file
					// chooser approves its selection.
					timer.stop();
					seen.set((JDialog) w);
					answer.accept((JDialog) w);
				}
			}
		});
		// The timer starts on the event thread just before the action, so it is running by the
		// time the dialog opens.
		edt(() -> {
			timer.start();
			action.run();
		});
		// Stopped again for the case where no dialog opened; the method then returns null.
		timer.stop();
		return seen.get();
	}

	/**
	 * Searches depth first: a match comes before the matches nested inside it, so get(0) is the
	 * first such component in that order. A matching container is still searched.
	 */
	static <T extends Component> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(find((Container) child, type));
		}
		return found;
	}

	static void click(Component c) {
		// Sends a synthetic single click at (2, 2) straight to the component, so its mouse
		// listeners run without a real mouse. Callers make the call on the event thread.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, false));
	}

	static void typeAndLeave(JTextField field, String text) {
		// Calls each focus listener's focusLost directly, as if the user had left the field,
		// without needing real focus.
		field.setText(text);
		for (FocusListener l : field.getFocusListeners())
			l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
	}

	/**
	 * Item entries count as their values and other entries as themselves; the language entry shown
	 * as "German [de]" counts as "de".
	 */
	static List<Object> values(JComboBox<?> box) {
		List<Object> values = new ArrayList<>();
		for (int i = 0; i < box.getItemCount(); i++)
			values.add(box.getItemAt(i) instanceof Item ? ((Item) box.getItemAt(i)).getValue() : box.getItemAt(i));
		return values;
	}

	void fire(java.util.function.BiConsumer<JAlbumAdapter, JAlbumEvent> event) throws Exception {
		// Calls the chosen adapter method on every registered listener with a new event from the
		// window, on the event thread.
		edt(() -> window.getJAlbumListeners().forEach(l -> event.accept(l, new JAlbumEvent(window))));
	}

	@Test
	void opensWithItsTabsDefaultsAndLayoutAndNoVersionWarning() throws Exception {
		start();
		// No dialog is showing right after start.
		assertFalse(Stream.of(Window.getWindows()).anyMatch(w -> w instanceof JDialog && w.isShowing()));
		JTabbedPane tabs = find(ui, JTabbedPane.class).get(0);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < tabs.getTabCount(); i++)
			titles.add(tabs.getTitleAt(i));
		assertEquals(List.of("General", "Design", "Album info", "Index page", "Thumbnails", "Slide page", "Images",
				"Metadata", "Filter", "Guest book", "Header/Footer", "Selling", "About"), titles);
		assertEquals("../", ui.upLink.getText());
		assertEquals("12", ui.fontSize.getText());
		assertEquals("#aaaaaa", ui.thumbBorderColorHex.getText());
		assertEquals("#ffffff", ui.thumbBorderColorHoverHex.getText());
		assertEquals("640 480", ui.movieWidth.getText() + " " + ui.movieHeight.getText());
		assertEquals("740", ui.slideGuestBookWidth.getText());
		assertEquals("12", ui.slideLinksCount.getText());
		// Tab 12 is the last one, "About".
		assertEquals(1, find((Container) tabs.getComponentAt(12), SkinAboutSection.class).size());

		// vtop hfill vfill: the tabs fill the panel; hfill and br center in the General tab
		assertEquals(ui.getHeight() - 10, tabs.getHeight());
		// upLink sits in its own row panel, whose parent is the General tab.
		Container general = ui.upLink.getParent().getParent();
		Component upLinkPanel = ui.upLink.getParent();
		assertEquals(general.getWidth() - 10, upLinkPanel.getWidth());
		assertTrue(ui.markOfTheWeb.getY() > upLinkPanel.getY() + upLinkPanel.getHeight());
		int helpCenter = ui.generalManual.getX() + ui.generalManual.getWidth() / 2;
		// A tolerance of 6 pixels: in a 600-pixel tab, the help link's centre must fall between
		// 294 and 306.
		assertTrue(Math.abs(helpCenter - general.getWidth() / 2) <= 6);
		// tab: the values after their labels line up in one column
		assertEquals(ui.fontFamily.getX(), ui.fontSize.getX());
	}

	@Test
	void listsTheLanguagesOfTheTextsFolder() throws Exception {
		Locale before = Locale.getDefault();
		// The default locale is French only while start builds the panel, and it is restored in
		// the finally block so that later tests see the usual locale.
		Locale.setDefault(Locale.FRENCH);
		try {
			// Only texts_fr and Texts_DE count as languages; the upper-case code turns into "de".
			// The empty code "texts_" and the .txt file add nothing.
			start("texts/texts_fr.properties", "texts/Texts_DE.properties", "texts/texts_.properties", "texts/texts_sv.txt");
		} finally {
			Locale.setDefault(before);
		}
		// user.language keeps the JVM's starting language, which Locale.setDefault does not
		// change, so it is the value of the "<default>" entry.
		assertEquals(List.of(System.getProperty("user.language"), "de", "fr"), values(ui.language));
		assertEquals("<default>", ui.language.getItemAt(0).toString());
		assertEquals("German [de]", ui.language.getItemAt(1).toString());
		assertEquals("fr", ((Item) ui.language.getSelectedItem()).getValue());
	}

	@Test
	void dependentControlsFollowTheirSwitches() throws Exception {
		start();
		// The message gives the reason: the PayPal list starts disabled.
		assertFalse(ui.paypalSelect.isEnabled(), "re-derived when the UI was displayed");
		edt(() -> {
			// Choice 0 disables both up-link fields, and choice 2 enables only the title.
			ui.useUpLink.setSelectedIndex(0);
			assertFalse(ui.upLink.isEnabled() || ui.upLinkTitle.isEnabled());
			ui.useUpLink.setSelectedIndex(2);
			assertTrue(!ui.upLink.isEnabled() && ui.upLinkTitle.isEnabled());
			ui.newLabel.doClick(0);
			assertTrue(ui.newLabelDaysCount.isEnabled());
			ui.includeSlideShow.doClick(0);
			assertFalse(ui.slideShowDelay.isEnabled() || ui.slideShowLoop.isEnabled());
			ui.includeIndexSlideShow.doClick(0);
			assertTrue(ui.indexSlideShowDelay.isEnabled() && ui.indexSlideShowLoop.isEnabled());
			ui.usePageTransition.doClick(0);
			ui.useIndexPageTransition.doClick(0);
			assertTrue(!ui.pageTransitionDelay.isEnabled() && ui.indexPageTransitionDelay.isEnabled());
			ui.empPicPosition.setSelectedIndex(1);
			assertTrue(ui.empPicType.isEnabled() && ui.empPicFileName.isEnabled() && ui.empPicWidth.isEnabled());
			ui.empPicType.setSelectedIndex(1);
			assertTrue(!ui.empPicFileName.isEnabled() && ui.empPicOmitThumb.isEnabled());
			ui.blogStyleType.setSelectedIndex(1);
			assertTrue(ui.blogStyleOnlyTop.isEnabled() && !ui.blogStyleImageWidth.isEnabled());
			ui.blogStyleType.setSelectedIndex(2);
			assertTrue(ui.blogStyleImageWidth.isEnabled() && ui.blogStyleImageHeight.isEnabled());
			ui.copyProtection.doClick(0);
			assertFalse(ui.downloadIcon.isEnabled());
			ui.tsTextPosition.setSelectedIndex(0);
			assertFalse(ui.tsNumber.isEnabled() || ui.tsUseLabelIfNoComment.isEnabled());
			ui.ttAbbreviateComment.doClick(0);
			assertFalse(ui.ttAbbreviateCommentLength.isEnabled());
			ui.indexLinksPosition.setSelectedIndex(0);
			ui.slideLinksPosition.setSelectedIndex(1);
			ui.thumbsPosition.setSelectedIndex(0);
			assertTrue(!ui.indexLinksCount.isEnabled() && ui.slideLinksCount.isEnabled() && !ui.thumbsCount.isEnabled());
			ui.slideMount.setSelectedIndex(2);
			assertTrue(ui.thumbPadding.isEnabled());
			ui.showExif.doClick(0);
			ui.showIptc.doClick(0);
			ui.showXp.doClick(0);
			ui.showGps.doClick(0);
			assertTrue(ui.exifFlash.isEnabled() && ui.iptcCity.isEnabled() && ui.xpTitle.isEnabled() && ui.gpsFormat.isEnabled());
			ui.embedMovies.doClick(0);
			assertFalse(ui.movieWidth.isEnabled() || ui.movieAutoPlay.isEnabled());
			ui.indexGuestBookPosition.setSelectedIndex(1);
			ui.slideGuestBookPosition.setSelectedIndex(1);
			assertTrue(ui.indexGuestBookOnlyTop.isEnabled() && ui.slideGuestBookHeight.isEnabled());
			ui.guestbookNotification.doClick(0);
			assertTrue(ui.guestbookNotificationEmail.isEnabled());
			// settings loaded into the boxes without events are re-derived when the UI is displayed
			ui.paypalUseSelect.setSelected(true);
			ui.embedMovies.setSelected(true);
		});
		// The host event re-derives the enabled states from the boxes set just above.
		fire(JAlbumAdapter::skinUIDisplayed);
		assertTrue(ui.paypalSelect.isEnabled() && ui.movieWidth.isEnabled());
	}

	@Test
	void colorBoxesAndTheirHexFields() throws Exception {
		start();
		// Clicking the colour box opens a chooser titled "Normal", which is disposed at once.
		JDialog chooser = withDialog(() -> click(ui.thumbBorderColor), JDialog::dispose);
		assertEquals("Normal", chooser.getTitle());
		edt(() -> {
			// a dark colour: the hover colour is lightened
			typeAndLeave(ui.thumbBorderColorHex, "#102030");
			assertEquals(new Color(0x102030), ui.thumbBorderColor.getColor());
			// The expected text matches moving each channel 70% of the way to white with the
			// fraction dropped: 0x10 = 16 gives 16 + 0.7 × 239 = 183.3, so 183 = 0xb7.
			assertEquals("#b7bcc0", ui.thumbBorderColorHoverHex.getText());
			// a bright one: darkened
			typeAndLeave(ui.thumbBorderColorHex, "ffffff");
			// A hex text without "#" is accepted; 255 × 0.8 = 204 = 0xcc matches white darkened to
			// 80%.
			assertEquals("#cccccc", ui.thumbBorderColorHoverHex.getText());
			// The link also works the other way: setting the colour rewrites its hex field.
			ui.imageBorderColor.setColor(Color.RED);
			assertEquals("#ff0000", ui.imageBorderColorHex.getText());
		});
	}

	@Test
	void subStylesFollowTheStyle() throws Exception {
		// The Night substyles end up as a, blue and red. ".css" and notes.txt add nothing,
		// "a.css.bak" counts as "a", and blue shows once although both a folder and a file carry
		// that name.
		start("styles/Night.css", "styles/substyles/Night/blue/", "styles/substyles/Night/blue.css",
				"styles/substyles/Night/red.css", "styles/substyles/Night/.css", "styles/substyles/Night/a.css.bak",
				"styles/substyles/Night/notes.txt");
		assertEquals(List.of("default"), values(ui.subStyle));
		assertFalse(ui.subStyle.isEnabled());
		// The first combo box in the window is taken to be the style chooser.
		JComboBox<?> styles = find(window.getContentPane(), JComboBox.class).get(0);
		edt(() -> styles.setSelectedItem("Night.css"));
		assertEquals(List.of("default", "a", "blue", "red"), values(ui.subStyle));
		assertTrue(ui.subStyle.isEnabled());
	}

	@Test
	void printServicesDecideTheirFields() throws Exception {
		start();
		assertEquals(List.of("none", "digibug", "shutterfly", "photobox", "snapgalaxy"), values(ui.printing));
		assertEquals("none", ((Item) ui.printing.getSelectedItem()).getValue());
		assertNotNull(ui.printingPosition.getParent());
		edt(() -> {
			// Choice 1 (digibug) enables company, event and position; choice 3 (photobox) enables
			// company only; choice 2 (shutterfly) has no company; choice 0 (none) disables the
			// position.
			ui.printing.setSelectedIndex(1);
			assertTrue(ui.companyId.isEnabled() && ui.eventId.isEnabled() && ui.printingPosition.isEnabled());
			ui.printing.setSelectedIndex(3);
			assertTrue(ui.companyId.isEnabled() && !ui.eventId.isEnabled());
			ui.printing.setSelectedIndex(2);
			assertTrue(!ui.companyId.isEnabled() && ui.printingPosition.isEnabled());
			ui.printing.setSelectedIndex(0);
			assertFalse(ui.printingPosition.isEnabled());
		});
	}

	@Test
	void payPalOptionsListUpToEightEntries() throws Exception {
		start();
		// the text field, the add button, the list and the remove button stand in a row
		List<Component> row = List.of(ui.paypalSelect.getParent().getComponents());
		// The row is text field, add button, list, remove button, so the text field and both
		// buttons are found by their offsets from the list.
		int list = row.indexOf(ui.paypalSelect);
		JTextField text = (JTextField) row.get(list - 2);
		JButton add = (JButton) row.get(list - 1), remove = (JButton) row.get(list + 1);
		edt(() -> {
			ui.paypalUseSelect.doClick(0);
			// Each added entry becomes the selected one, and the eighth fills the last hidden
			// field, paypalSelect8.
			for (int i = 1; i <= 8; i++) {
				text.setText("size " + i);
				add.doClick(0);
			}
			assertEquals("size 8", ui.paypalSelect.getSelectedItem());
			assertEquals("size 8", ui.paypalSelect8.getText());
		});
		text.setText("size 9");
		// A ninth entry opens a "Warning" dialog, which is closed at once, and the count stays at
		// 8.
		JDialog warning = withDialog(() -> add.doClick(0), JDialog::dispose);
		assertEquals("Warning", warning.getTitle());
		edt(() -> {
			assertEquals(8, ui.paypalSelect.getItemCount());
			ui.paypalSelect.setSelectedIndex(0);
			// Removing the first entry shifts the hidden fields down: field 1 now holds "size 2"
			// and field 8 is empty.
			remove.doClick(0);
			assertEquals(List.of("size 2", "size 3", "size 4", "size 5", "size 6", "size 7", "size 8"), values(ui.paypalSelect));
			assertEquals("size 2|", ui.paypalSelect1.getText() + "|" + ui.paypalSelect8.getText());
			// with no text, the list is rebuilt from the hidden fields
			ui.paypalSelect3.setText("");
			text.setText("");
			add.doClick(0);
			// Field 3 held "size 4" after the shift, so emptying it drops "size 4".
			assertEquals(List.of("size 2", "size 3", "size 5", "size 6", "size 7", "size 8"), values(ui.paypalSelect));
			window.ui2Engine();
			// The rebuild leaves the fields as they were, so field 7 still holds "size 8" in the
			// engine's skin variables.
			assertEquals("size 8", engine.getSkinVariables().get("paypalSelect7"));
			ui.paypalSelect8.setText("size 9");
		});
		fire(JAlbumAdapter::skinUIDisplayed);
		// The displayed event rebuilds the list from the fields: 2, 3, 5, 6, 7, 8 and the new
		// "size 9" make 7 entries.
		assertEquals(7, ui.paypalSelect.getItemCount());
	}

	@Test
	void logoIsChosenAmongImages() throws Exception {
		start();
		// An empty file is enough, since only the chooser's filter and the chosen path are
		// checked.
		File logo = new File(tmp, "logo.png");
		logo.createNewFile();
		withDialog(() -> ui.selectImage.doClick(0), dialog -> {
			JFileChooser chooser = find(dialog.getContentPane(), JFileChooser.class).get(0);
			assertEquals("Images", chooser.getFileFilter().getDescription());
			// The "Images" filter accepts folders and upper-case extensions, and rejects .txt.
			assertTrue(chooser.getFileFilter().accept(tmp) && chooser.getFileFilter().accept(new File("x.GIF")));
			assertFalse(chooser.getFileFilter().accept(new File("x.txt")));
			chooser.setSelectedFile(logo);
			// approveSelection closes the chooser's dialog, which lets the button's action return.
			chooser.approveSelection();
		});
		assertEquals("file:///" + logo, ui.logoFileName.getText());
	}

	@Test
	void makeAlbumCarriesThePanelToThePagesAndRestoresPageNames() throws Exception {
		start();
		// The pictures b, c and d and the movie m are added after start, so the album now lists a,
		// b, c, d and m.
		for (String name : new String[] { "b", "c", "d" })
			ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(tmp, "album/" + name + ".jpg"));
		Files.writeString(new File(tmp, "album/m.mov").toPath(), "x");
		edt(() -> {
			ui.slideShowDelay.setText("7");
			ui.thumbBorderWidth.setText("5");
			ui.thumbsCount.setText("1");
			ui.movieWidth.setText("320");
			ui.movieHeight.setText("240");
			ui.includeSlideShow.doClick(0);
			window.addJAlbumListener(new JAlbumAdapter() {
				public void albumCreationStarted(JAlbumEvent event) {
					// The listener changes the page extension for the making only; afterwards it
					// reads ".html" again, while the pages are written as .htm.
					engine.setPageExtension(".htm");
				}
			});
			window.makeAlbum();
		});
		assertEquals(".html", engine.getPageExtension());
		assertEquals(Boolean.FALSE, engine.getSkinVariables().get("includeSlideShow"));
		assertEquals(System.getProperty("user.language"), engine.getSkinVariables().get("language"));
		assertEquals("#ffffff", engine.getSkinVariables().get("imageBorderColorHex"));
		String page = Files.readString(new File(tmp, "album/slides/c.htm").toPath());
		assertTrue(page.contains("var exp = 7;"));
		// The message shows the arithmetic: a 120-pixel thumbnail plus two 5-pixel borders, at
		// half size, gives 65.
		assertTrue(page.contains("width=\"65\""), "(120 + 2 x 5) x 50%");
		assertFalse(page.contains("toggleSlideShow(exp)"));
		// Slide c links to its neighbours b and d, not to a or to the movie m.
		assertTrue(page.contains("href=\"b.htm\"") && page.contains("href=\"d.htm\""));
		assertFalse(page.contains("href=\"a.htm\"") || page.contains("href=\"m.htm\""));
		assertTrue(Files.readString(new File(tmp, "album/slides/m.htm").toPath()).contains("width=\"320\" height=\"240\""));
		// the last slide stops a slide show that doesn't loop; "Omit" drops the thumbnails
		edt(() -> {
			// The second click turns the slide show back on, and thumbsPosition choice 0 is
			// "Omit".
			ui.includeSlideShow.doClick(0);
			ui.thumbsPosition.setSelectedIndex(0);
			window.makeAlbum();
		});
		// m is the last slide, so its page stops the slide show.
		assertTrue(Files.readString(new File(tmp, "album/slides/m.htm").toPath()).contains("setSlideShowStatus( false );"));
		assertTrue(Files.readString(new File(tmp, "album/slides/c.htm").toPath()).contains("<td class=\"thumbs\" width=\"5\" valign=\"top\"></td>"));
	}

	@Test
	void skinChangedDetachesTheSkin() throws Exception {
		start("styles/Night.css", "styles/substyles/Night/blue.css");
		// After skinChanged, the skin has removed all its listeners, so a new style no longer
		// refills the substyle box.
		fire(JAlbumAdapter::skinChanged);
		assertTrue(window.getJAlbumListeners().isEmpty());
		JComboBox<?> styles = find(window.getContentPane(), JComboBox.class).get(0);
		edt(() -> styles.setSelectedItem("Night.css"));
		assertEquals(1, ui.subStyle.getItemCount());
	}

	@Test
	void linkLabelsOpenTheirUrlAndOmitNeedsTheSerial() throws Exception {
		start();
		List<URI> opened = new ArrayList<>();
		// The static opener only collects the URIs, so no browser or mail program opens; it stays
		// replaced for any later test in the same JVM.
		JLinkLabel.opener = opened::add;
		edt(() -> {
			click(ui.generalManual);
			click(find(find(ui, SkinAboutSection.class).get(0), JLinkLabel.class).get(0));
		});
		assertEquals(new File(tmp, "program/skin").toURI().getPath() + "help/general.html", opened.get(0).getPath());
		assertTrue(new File(opened.get(0).getPath()).isFile());
		assertEquals(URI.create("http://skin-home.example"), opened.get(1));
		assertFalse(values(ui.includeIndexCopyright).contains("omit"));
	}
}
