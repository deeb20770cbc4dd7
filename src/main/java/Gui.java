/*
 * Builds the skin's settings window as thirteen tabbed panels whose widgets all live in one shared
 * SkinPanel held in ui. initGui runs the steps in a fixed order. Listeners are attached first,
 * then setupDefaults fills and selects the widgets, so combo-box selections already fire those
 * listeners and set enabled states, and last the panels are laid out and handed to the window.
 * Afterwards the listeners keep dependent fields enabled or disabled, mirror color swatches into
 * hex text fields, and keep an editable select box in step with eight backing text fields. Album
 * build events save and restore two engine page settings around each build.
 */
import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import se.dradedex.component.ControlPanel;
import se.dradedex.component.JSmartTextField;
import se.dradedex.jalbum.AlbumBean;
import se.dradedex.jalbum.CompiledScript;
import se.dradedex.jalbum.event.JAlbumAdapter;
import se.dradedex.jalbum.event.JAlbumEvent;
import se.dradedex.util.BeanBinderException;
import se.dradedex.util.Item;
import se.dradedex.util.LanguageMapper;

/**
 * Gui subclasses CompiledScript. Every unqualified name used here but not declared in this class,
 * such as texts, engine, window, skinDirectory, programDirectory, generator, skin, maxImageWidth,
 * maxImageHeight, rows and cols, is therefore an inherited member. The setting widgets belong to
 * the SkinPanel in ui. This class fills, arranges and wires them, and owns only the few extra
 * widgets of the select-box editor.
 */
public class Gui extends CompiledScript
{
	/**
	 * Each Item pairs a stored key, the first argument, with the label a combo box shows, mostly
	 * looked up in the localized texts. These are instance field initializers, so they run right
	 * after super(engine) returns and before the constructor body; texts must already be usable at
	 * that point. JComboBox finds entries with equals, so the setSelectedItem calls in
	 * setupDefaults pass these same constants to match what was added.
	 */
	private Item	OMIT					= new Item("omit", texts.getString("ui.t_omit"));
	private Item	TOP						= new Item("top", texts.getString("ui.t_top"));
	private Item	BOTTOM					= new Item("bottom", texts.getString("ui.t_bottom"));
	private Item	BOTHSIDES				= new Item("bothsides", texts.getString("ui.t_bothSides"));
	private Item	LEFT					= new Item("left", texts.getString("ui.t_left"));
	private Item	RIGHT					= new Item("right", texts.getString("ui.t_right"));

	private Item	NONE					= new Item("none", texts.getString("ui.t_none"));
	private Item	THIS					= new Item("this", texts.getString("ui.t_this"));
	private Item	DEFAULT					= new Item("default", texts.getString("ui.t_default"));
	private Item	ONPAGE					= new Item("onpage", texts.getString("ui.t_onPage"));
	private Item	POPUPPAGE				= new Item("popuppage", texts.getString("ui.t_popupPage"));
	/**
	 * ALIGN_LEFT and ALIGN_RIGHT carry the same keys as LEFT and RIGHT, and ALIGN_TOP and
	 * ALIGN_BOTTOM repeat TOP and BOTTOM. They are separate objects, and no combo box below holds
	 * both an ALIGN_ item and its same-key twin.
	 */
	private Item	ALIGN_LEFT				= new Item("left", texts.getString("ui.t_left"));
	private Item	ALIGN_CENTER			= new Item("center", texts.getString("ui.t_center"));
	private Item	ALIGN_RIGHT				= new Item("right", texts.getString("ui.t_right"));
	private Item	ALIGN_TOP				= new Item("top", texts.getString("ui.t_top"));
	private Item	ALIGN_BOTTOM			= new Item("bottom", texts.getString("ui.t_bottom"));

	private Item	SM_GRAPHIC				= new Item("graphic", texts.getString("ui.t_smGraphic"));
	private Item	SM_SIMPLE				= new Item("simple", texts.getString("ui.t_smSimple"));

	private Item	IMNAV2					= new Item("imnav2", texts.getString("ui.t_prevNext"));
	private Item	IMNAV3					= new Item("imnav3", texts.getString("ui.t_prevIndexNext"));

	private Item	ENLARGE					= new Item("enlarge", texts.getString("ui.t_enlarge"));
	private Item	SHRINK					= new Item("shrink", texts.getString("ui.t_shrink"));
	private Item	BOTH					= new Item("both", texts.getString("ui.t_both"));

	private Item	EMP_FIRST				= new Item("first", texts.getString("ui.t_firstImage"));
	private Item	EMP_FOLDERICON			= new Item("foldericon", texts.getString("ui.t_folderIcon"));

	private Item	MAP						= new Item("map", texts.getString("ui.t_map"));
	private Item	SATELLITE				= new Item("satellite", texts.getString("ui.t_satellite"));
	private Item	HYBRID					= new Item("hybrid", texts.getString("ui.t_hybrid"));
	private Item	TERRAIN					= new Item("terrain", texts.getString("ui.t_terrain"));

	private Item	DDD						= new Item("ddd", "D.DDDDD\u00B0");
	private Item	DMM						= new Item("dmm", "D\u00B0MM.MMM'");
	private Item	DMS						= new Item("dms", "D\u00B0MM'SS\"");

	private Item	PL_BUTTON				= new Item("button", texts.getString("ui.t_button"));
	private Item	PL_TEXT					= new Item("text", texts.getString("ui.t_text"));
	
	private Item	PP_INLINE				= new Item("inline", texts.getString("ui.t_inline"));
	private Item	PP_MULTILINE			= new Item("multiline", texts.getString("ui.t_multiLine"));

	private Item	BS_THUMB				= new Item("thumbnail", texts.getString("ui.t_thumbs"));
	private Item	BS_IMAGE				= new Item("image", texts.getString("images"));
	
	private Item	PRINTING_NONE			= new Item("none", texts.getString("ui.t_printingNone"));
	private Item	PRINTING_DIGIBUG		= new Item("digibug", "www.digibug.com (USA)");
	private Item	PRINTING_SHUTTERFLY		= new Item("shutterfly", "shutterfly.com (USA)");
	private Item	PRINTING_PHOTOBOX		= new Item("photobox", "photobox.co.uk (Europe)");
	private Item	PRINTING_SNAPGALAXY		= new Item("snapgalaxy", "www.snapgalaxy.com (USA, India)");

	private boolean	guestBookWarning		= true;
	/**
	 * Holds the user variable chameleonSerial as text once setupDefaults finds it, and stays null
	 * otherwise. The variable's presence is what adds the OMIT choice to the index-page
	 * product-link box.
	 */
	private String	serial					= null;

	/**
	 * Engine page settings captured when an album build starts and written back when it finishes.
	 * Both are null until the first build-start event has arrived.
	 */
	private String	originalIndexPageName;
	private String	originalPageExtension;

	/**
	 * The one panel that owns every setting widget. It is created in the constructor, filled by
	 * setupDefaults, arranged by mainLayout and handed to the window by initGui. A Swing component
	 * can have only one parent, so adding a ui widget to a second panel would move it out of the
	 * first.
	 */
	public SkinPanel	ui					= null;

	private JTabbedPane	tabs				= new JTabbedPane();

	/**
	 * File chooser shared by the logo Select button. It opens in the res folder under
	 * programDirectory and, once initGui has run, is limited by the image filter set there.
	 */
	private JFileChooser fc					= new JFileChooser(new File(programDirectory, "res"));

	/**
	 * Base file URL for the help pages. It is built once in setupDefaults and ends with /help/,
	 * and each tab's manual link appends its own page name to it.
	 */
	private String      helpDirectory;

	/**
	 * Entry field and the add and remove buttons of the select-box editor on the selling tab. They
	 * are owned by this class, not by ui, so their enabled state is changed only by the use-select
	 * checkbox listener. If createImageIcon returns null, the button simply shows no icon.
	 */
	private JTextField  paypalAddItem       = new JSmartTextField(10);
	private JButton     paypalAddItemButton = new JButton(createImageIcon("add.png"));
	private JButton     paypalDelItemButton = new JButton(createImageIcon("remove.png"));
	/**
	 * Eight slots that setupDefaults fills with ui's eight select fields, which hold the stored
	 * copy of the visible select box. The length, 8, is both the entry limit checked by the add
	 * button and the loop bound of updateSelectBox and initSelectBox. Those methods cast each slot
	 * to JTextField, so the slots must be filled before initSelectBox first runs, or the call is
	 * made on null.
	 */
	private Object[]    paypalSelect        = new Object[8];

	/**
	 * super(engine) runs first, then the field initializers above, and only then is ui built. No
	 * widget exists until this constructor ends, so initGui depends on it having finished.
	 */
	public Gui(AlbumBean engine)
	{
		super(engine);
		ui = new SkinPanel(engine);
	}

	/**
	 * Turns the empty ui into the finished settings view, and the order of its steps matters. The
	 * print combo is installed before listeners are attached to it. Listeners are attached before
	 * setupDefaults, so the default selections already fire them. mainLayout runs last because the
	 * panel builders read widgets that setupDefaults filled, such as the print combo's entries.
	 */
	public void initGui()
	{
		// Takes the text after the first space of generator, or the whole string if it has no
		// space, and compares it with 6.1 using String.compareTo, which orders character by
		// character. For example, a remainder of 6.0 sorts below 6.1 and shows the warning. The
		// dialog only warns; setup continues either way.
		if (generator.substring(generator.indexOf(' ') + 1).compareTo("6.1") < 0)
		{
			JOptionPane.showMessageDialog(window,
				"Chameleon v4.30 requires JAlbum 6.1 at least. Please upgrade to the latest version at http://jalbum.net",
				"Version warning", JOptionPane.WARNING_MESSAGE);
		}

		// The shared chooser is given this filter, built from the extensions jpg, gif and png with
		// the description Images, before any dialog can open.
		JFileFilter filter = new JFileFilter(new String[] { "jpg", "gif", "png" }, "Images");
		fc.setFileFilter(filter);

		// The combo returned by Printing.getPrintingComboBox replaces ui.printing. It must be in
		// place before setupEventHandlers attaches the print listener and before
		// createGeneralPanel scans its entries.
		ui.printing = Printing.getPrintingComboBox();

		setupEventHandlers();
		setupDefaults();
		mainLayout();

		// The finished panel is installed and the window is sized to the preferred size of the tab
		// set.
		window.setSkinUI(ui);
		window.pack();
	}

	/**
	 * Builds one panel per tab and adds them in this order, so each tab's index follows its
	 * position here. Each builder only places widgets that setupDefaults has already configured.
	 * An icon missing from the classpath leaves its tab without an icon.
	 */
	private void mainLayout()
	{
		// create tabs
		tabs.addTab(texts.getString("ui.t_general"), createImageIcon("general.png"), createGeneralPanel());
		tabs.addTab(texts.getString("ui.t_design"), createImageIcon("design.png"), createDesignPanel());
		tabs.addTab(texts.getString("ui.t_albumInfo"), createImageIcon("albuminfo.png"), createAlbumInfoPanel());
		tabs.addTab(texts.getString("ui.t_indexPage"), createImageIcon("indexpage.png"), createIndexPanel());
		tabs.addTab(texts.getString("ui.t_thumbs"), createImageIcon("thumbnails.png"), createThumbsPanel());
		tabs.addTab(texts.getString("ui.t_slidePage"), createImageIcon("slidepage.png"), createSlidePanel());
		tabs.addTab(texts.getString("images"), createImageIcon("images.png"), createImagesPanel());
		tabs.addTab(texts.getString("ui.t_meta"), createImageIcon("metadata.png"), createMetaPanel());
		tabs.addTab(texts.getString("ui.t_filter"), createImageIcon("filters.png"), createFilterPanel());
		tabs.addTab(texts.getString("ui.t_guestBook"), createImageIcon("guestbook.png"), createGuestbookPanel());
		tabs.addTab(texts.getString("ui.t_header") + "/" + texts.getString("ui.t_footer"), createImageIcon("headerfooter.png"), createHeaderFooterPanel());
		tabs.addTab(texts.getString("ui.t_selling"), createImageIcon("sellingphotos.png"), createSellingPanel());
		tabs.addTab(texts.getString("ui.t_about"), createImageIcon("about.png"), createAboutPanel());

		ui.add("vtop hfill vfill", tabs);
	}

	/** Returns an ImageIcon, or null if the path was invalid. */
	private ImageIcon createImageIcon(String fileName)
	{
		// getResource resolves a bare name relative to this class's package. Gui has no package,
		// so the lookup starts at the classpath root. When the lookup fails, a message goes to
		// standard output and null is returned; addTab and the JButton constructor accept a null
		// icon and show none.
		URL imgURL = getClass().getResource(fileName);
		if (imgURL != null)
		{
			return new ImageIcon(imgURL, fileName);
		}
		System.out.println("Couldn't find file: " + fileName);
		return null;
	}

	/**
	 * Fills selectBox with a <default> entry followed by one entry per texts_*.properties file in
	 * the skin's texts folder, sorted by language code. It then selects the entry that matches the
	 * JVM default locale's language. Each entry's key is the code, and its label joins the full
	 * name from LanguageMapper with the code in brackets. If no file matches, <default> stays
	 * selected, because the first item added to an empty combo box becomes its selection.
	 */
	private void addLanguages(JComboBox selectBox)
	{
		String            currentUILanguage = Locale.getDefault().getLanguage();
		ArrayList<String> languages         = new ArrayList<String>();
		File              textsDir          = new File(skinDirectory, "texts");
		File[]            fileList          = textsDir.listFiles();
		int               counter           = 0;

		// Every entry of the texts folder is examined, in whatever order the file system returns,
		// because the list is sorted afterwards. Entries that do not start with texts_, or that
		// lack .properties after the prefix, are ignored.
		while (counter < fileList.length)
		{
			// Names are lowercased before matching, so TEXTS_DE.properties counts the same as
			// texts_de.properties. A region part comes out lowercased as well:
			// texts_pt_BR.properties yields pt_br.
			String fileName = fileList[counter].getName().toLowerCase();
			int    position;
			if (fileName.startsWith("texts_"))
			{
				// The prefix texts_ is six characters long, so the code runs from index 6 up to
				// the start of .properties. The position must exceed 6, which keeps the code at
				// least one character long. Example: texts_de.properties has .properties at 8,
				// giving substring(6, 8) = de. For texts_.properties the position is 6, so the
				// file is skipped.
				if ((position = fileName.indexOf(".properties")) > 6)
				{
					languages.add(fileName.substring(6, position));
				}
			}
			counter++;
		}

		Collections.sort(languages);
		// The default entry takes its key from the user.language system property rather than from
		// a file. It sits at index 0 of the box, which starts empty here.
		selectBox.addItem(new Item(System.getProperty("user.language"), "<default>"));
		for (int i = 0; i < languages.size(); i++)
		{
			String language = languages.get(i);
			selectBox.addItem(new Item(language, LanguageMapper.getFullName(language) + " [" + language + "]"));
			if (currentUILanguage.equals(language))
			{
				// The index is shifted by one because the default entry occupies index 0. Example:
				// with de, en and fr found and a German default locale, de at i = 0 is selected at
				// index 1.
				selectBox.setSelectedIndex(i + 1);
			}
		}
	}

	/**
	 * Gives every widget its choices, labels and starting values, and sets the initial enabled
	 * states, one block per tab. setupEventHandlers has already run, so each combo-box selection
	 * made here fires its listener. Checkbox setSelected fires no action event, so fields that
	 * depend on a checkbox are disabled here by hand and brought back in line later by
	 * correctCheckBoxes.
	 */
	private void setupDefaults()
	{
		// construct help directory string
		int startPos;
		int endPos;

		helpDirectory = skinDirectory.toString().replace('\\', '/');
		if ((startPos = helpDirectory.indexOf("/JAlbum.app")) > 0 && (endPos = helpDirectory.indexOf("/skins")) > startPos)
		{
			helpDirectory = helpDirectory.substring(0, startPos) + helpDirectory.substring(endPos);
		}
		helpDirectory = "file://" + helpDirectory + "/help/";

		// *********************** GENERAL ***********************
		addLanguages(ui.language);
		
		ui.languageSelector.setToolTipText(texts.getString("ui.t_languageSelectorHelp"));

		// Adding OMIT to the empty box selects it and fires the position listener with index 0,
		// which disables the language selector. The explicit setEnabled(false) after the three
		// items states the same result.
		ui.languagePosition.addItem(OMIT);
		ui.languagePosition.addItem(TOP);
		ui.languagePosition.addItem(BOTTOM);
		ui.languageSelector.setEnabled(false);
		
		ui.includeNavHelp.addItem(OMIT);
		ui.includeNavHelp.addItem(ONPAGE);
		ui.includeNavHelp.addItem(POPUPPAGE);
		// setupEventHandlers attaches no listener to includeNavHelp, so this selection only sets
		// the starting value.
		ui.includeNavHelp.setSelectedItem(POPUPPAGE);

		ui.useUpLink.addItem(NONE);
		ui.useUpLink.addItem(THIS);
		ui.useUpLink.addItem(DEFAULT);
		// Selecting THIS, index 1, fires the up-link listener, which enables both the link and its
		// title field. NONE would disable both, and DEFAULT would enable only the title.
		ui.useUpLink.setSelectedItem(THIS);
		ui.upLink.setText("../");
		
		ui.markOfTheWeb.setSelected(true);
		ui.markOfTheWeb.setText(texts.getString("ui.t_markOfTheWeb"));
		
		// Like every checkbox default in this method, this uses setSelected, which fires no action
		// event. The day count below is therefore disabled by hand to match the unselected
		// newLabel.
		ui.newLabel.setSelected(false);
		ui.newLabel.setText(texts.getString("ui.t_useNewLabel"));
		ui.newLabelDaysCount.setText("30");
		ui.newLabelDaysCount.setEnabled(false);

		// printingPosition starts disabled. The print listener, which also fires when
		// createGeneralPanel selects the none entry, keeps it disabled until a service other than
		// none is chosen.
		ui.printingPosition.addItem(TOP);
		ui.printingPosition.addItem(BOTTOM);
		ui.printingPosition.setEnabled(false);
		
		// Company and event ID start disabled; the print listener enables each of them only for
		// the service keys it tests.
		ui.companyId.setEnabled(false);
		ui.eventId.setEnabled(false);

		ui.generalManual.setText(texts.getString("ui.t_help"));
		ui.generalManual.setURL(helpDirectory + "general.html");

		// *********************** DESIGN ***********************
		ui.customScrollbars.setSelected(false);
		ui.customScrollbars.setText(texts.getString("ui.t_customScrollbars"));
		ui.customScrollbars.setToolTipText(texts.getString("ui.t_worksWithIE"));

		// Fills the sub-style box for the engine's current style. The box is enabled only when it
		// holds more than the built-in default entry: with two sub-styles found it has three items
		// and is enabled, and with none it has one and is disabled.
		addSubStyles(ui.subStyle);
		ui.subStyle.setEnabled(ui.subStyle.getItemCount() > 1);
		
		// Each entry is a CSS font-family list kept as plain text. No explicit choice follows, so
		// the first entry, which was selected when it was added, stays the starting value.
		ui.fontFamily.addItem("Verdana, Arial, sans-serif");
		ui.fontFamily.addItem("Georgia, Times New Roman, serif");
		ui.fontFamily.addItem("Trebuchet MS");
		ui.fontFamily.addItem("Arial, Helvetica, sans-serif");
		ui.fontFamily.addItem("Times New Roman, Times, serif");
		ui.fontFamily.addItem("Courier New, Courier, mono");
		ui.fontFamily.addItem("Geneva, Arial, sans-serif");
		ui.fontFamily.addItem("Comic Sans MS, sans-serif");

		ui.fontSize.setText("12");
		ui.fieldSep.setText("|");
		// The path separator is stored as the literal HTML entity text, not as the character the
		// entity names.
		ui.pathSep.setText("&raquo;");
		
		ui.autoMaximize.setText(texts.getString("ui.t_autoMaximize"));
		ui.autoMaximize.setSelected(false);

		ui.designManual.setText(texts.getString("ui.t_help"));
		ui.designManual.setURL(helpDirectory + "design.html");

		// *********************** ALBUM INFO ***********************
		ui.albuminfoInTable.setText(texts.getString("ui.t_showInTable"));
		ui.albuminfoInTable.setSelected(true);

		ui.showTotalImages.setText(texts.getString("ui.t_showTotalImages"));
		ui.showTotalImages.setSelected(true);

		ui.showLastUpdate.setText(texts.getString("ui.t_showLastUpdate"));
		ui.showLastUpdate.setSelected(true);

		ui.homepageDesc1.setToolTipText("E.g.: Visit my homepage!");
		ui.homepageLink1.setToolTipText("E.g.: http://www.mypage.com");
		ui.homepageTarget1.setText(texts.getString("ui.t_newWindow"));
		ui.homepageTarget1.setSelected(true);

		ui.homepageDesc2.setToolTipText("E.g.: Write me!");
		ui.homepageLink2.setToolTipText("E.g.: mailto:itsme@mypage.com");
		ui.homepageTarget2.setText(texts.getString("ui.t_newWindow"));
		ui.homepageTarget2.setSelected(true);

		ui.albuminfoManual.setText(texts.getString("ui.t_help"));
		ui.albuminfoManual.setURL(helpDirectory + "albuminfo.html");

		// *********************** INDEX PAGE ***********************
		ui.includeIndexSlideShow.setText(texts.getString("ui.t_includeSlideshow"));
		ui.includeIndexSlideShow.setSelected(false);
		
		// The index slideshow checkbox starts unselected, so its delay and loop fields are
		// disabled to match. Its listener re-enables both when it is ticked.
		ui.indexSlideShowDelay.setText("4");
		ui.indexSlideShowDelay.setEnabled(false);
		ui.indexSlideShowLoop.setText(texts.getString("ui.t_slideshowLoop"));
		ui.indexSlideShowLoop.setSelected(false);
		ui.indexSlideShowLoop.setEnabled(false);

		ui.useIndexPageTransition.setText(texts.getString("ui.t_pageTrans"));
		ui.useIndexPageTransition.setSelected(false);
		ui.useIndexPageTransition.setToolTipText(texts.getString("ui.t_worksWithIE"));
		ui.indexPageTransitionDelay.setText("0.5");
		// The index transition delay starts disabled because useIndexPageTransition starts
		// unselected. The panel shows the value next to an s label.
		ui.indexPageTransitionDelay.setEnabled(false);

		// get user serial
		Object obj = engine.getUserVariables().get("chameleonSerial");
		if (obj != null)
		{
			serial = obj.toString();
			// OMIT is offered for index product links only when a serial exists. Without a serial
			// the box holds only text and button, and text, the first item added, becomes the
			// selection.
			ui.includeIndexCopyright.addItem(OMIT);
		}
		ui.includeIndexCopyright.addItem(PL_TEXT);
		ui.includeIndexCopyright.addItem(PL_BUTTON);

		ui.indexLinksPosition.addItem(OMIT);
		ui.indexLinksPosition.addItem(TOP);
		ui.indexLinksPosition.addItem(BOTTOM);
		// Selecting TOP, index 1, fires the links listener and enables the count field; OMIT at
		// index 0 would disable it.
		ui.indexLinksPosition.setSelectedItem(TOP);
		ui.indexLinksCount.setText("10");

		ui.folderCommentPosition.addItem(OMIT);
		ui.folderCommentPosition.addItem(TOP);
		ui.folderCommentPosition.addItem(BOTTOM);
		ui.folderCommentPosition.setSelectedItem(TOP);

		// Adding OMIT first selects it and fires the emphasized-picture listener with index 0,
		// which disables the type, file name, size and omit-thumb controls. The explicit disables
		// that follow repeat that state.
		ui.empPicPosition.addItem(OMIT);
		ui.empPicPosition.addItem(ALIGN_TOP);
		ui.empPicPosition.addItem(ALIGN_LEFT);
		ui.empPicPosition.addItem(ALIGN_RIGHT);

		ui.empPicType.addItem(THIS);
		ui.empPicType.addItem(EMP_FIRST);
		ui.empPicType.addItem(EMP_FOLDERICON);
		ui.empPicType.setEnabled(false);
		
		ui.empPicFileName.setText("enhanced.jpg");
		ui.empPicFileName.setEnabled(false);

		// The emphasized picture defaults to half the maximum image size, using integer division.
		// For example, a maximum of 801 by 601 gives 400 by 300.
		ui.empPicWidth.setText(String.valueOf(maxImageWidth / 2));
		ui.empPicWidth.setEnabled(false);
		ui.empPicHeight.setText(String.valueOf(maxImageHeight / 2));
		ui.empPicHeight.setEnabled(false);

		ui.empPicOmitThumb.setText(texts.getString("ui.t_omitThumb"));
		ui.empPicOmitThumb.setSelected(true);
		ui.empPicOmitThumb.setEnabled(false);

		// NONE is added first, so the blog-style listener fires with index 0 and disables the size
		// fields and the top-level option. The explicit disables below repeat that state.
		ui.blogStyleType.addItem(NONE);
		ui.blogStyleType.addItem(BS_THUMB);
		ui.blogStyleType.addItem(BS_IMAGE);

		ui.blogStyleOnlyTop.setText(texts.getString("ui.t_onlyTopLevel"));
		ui.blogStyleOnlyTop.setSelected(false);
		ui.blogStyleOnlyTop.setEnabled(false);

		// The blog-style image size also defaults to half the maximum image size. It stays
		// disabled until BS_IMAGE, index 2, is chosen.
		ui.blogStyleImageWidth.setText(String.valueOf(maxImageWidth / 2));
		ui.blogStyleImageHeight.setText(String.valueOf(maxImageHeight / 2));
		ui.blogStyleImageWidth.setEnabled(false);
		ui.blogStyleImageHeight.setEnabled(false);

		ui.indexManual.setText(texts.getString("ui.t_help"));
		ui.indexManual.setURL(helpDirectory + "indexpage.html");

		// *********************** THUMBS ***********************
		ui.largeThumbs.setText(texts.getString("ui.t_largeThumbs"));
		ui.largeThumbs.setSelected(false);
		
		ui.thumbSpacing.setText("6");

		ui.thumbBorderWidth.setText("1");
		// Each border swatch gets a title, a color and a tooltip, and its hex field is then filled
		// from the swatch's getHTMLColor. The hover color is set directly here. getHoverColor
		// derives it from the normal color only when the normal swatch fires its action listener.
		ui.thumbBorderColor.setTitle(texts.getString("ui.t_normal"));
		ui.thumbBorderColor.setColor("#aaaaaa");
		ui.thumbBorderColor.setToolTipText(texts.getString("ui.t_normal"));
		ui.thumbBorderColorHex.setText(ui.thumbBorderColor.getHTMLColor());

		ui.thumbBorderColorHover.setTitle(texts.getString("ui.t_hover"));
		ui.thumbBorderColorHover.setColor("#ffffff");
		ui.thumbBorderColorHover.setToolTipText(texts.getString("ui.t_hover"));
		ui.thumbBorderColorHoverHex.setText(ui.thumbBorderColorHover.getHTMLColor());
		
		ui.slideMount.addItem(NONE);
		ui.slideMount.addItem(SM_GRAPHIC);
		ui.slideMount.addItem(SM_SIMPLE);
		// GRAPHIC is index 1. The slide-mount listener enables the padding field only above index
		// 1, that is for SIMPLE, so padding starts disabled, as the next lines also state.
		ui.slideMount.setSelectedItem(SM_GRAPHIC);

		ui.thumbPadding.setText("12");
		ui.thumbPadding.setEnabled(false);

		ui.forceLinkToEmptyFolders.setText(texts.getString("ui.t_forceLinkToEmptyFolders"));
		ui.forceLinkToEmptyFolders.setSelected(false);
		
		ui.showThumbTitle.setText(texts.getString("ui.t_showThumbTitle"));
		ui.showThumbTitle.setSelected(true);
		
		ui.grayscaleEffect.setText(texts.getString("ui.t_grayscaleEffect"));
		ui.grayscaleEffect.setSelected(false);
		ui.grayscaleEffect.setToolTipText(texts.getString("ui.t_worksWithIE"));

		// ttPosition has no listener; its two entries only set a starting value.
		ui.ttPosition.addItem(ALIGN_BOTTOM);
		ui.ttPosition.addItem(ALIGN_RIGHT);
		ui.ttPosition.setSelectedItem(ALIGN_BOTTOM);

		ui.ttNumber.setText(texts.getString("ui.t_number"));
		ui.ttNumber.setSelected(false);

		ui.ttLabel.setText(texts.getString("ui.t_label"));
		ui.ttLabel.setSelected(false);

		ui.ttFileName.setText(texts.getString("ui.t_fileName"));
		ui.ttFileName.setSelected(false);

		ui.ttDate.setText(texts.getString("ui.t_date"));
		ui.ttDate.setSelected(false);

		ui.ttDescription.setText(texts.getString("ui.t_description"));
		ui.ttDescription.setSelected(false);

		ui.ttComment.setText(texts.getString("ui.t_comment"));
		ui.ttComment.setSelected(false);

		ui.ttSize.setText(texts.getString("ui.t_size"));
		ui.ttSize.setSelected(false);

		ui.ttFolderName.setText(texts.getString("ui.t_folderName"));
		ui.ttFolderName.setSelected(true);

		ui.ttImageCount.setText(texts.getString("ui.t_imageCount"));
		ui.ttImageCount.setSelected(false);

		ui.ttUseLabelIfNoComment.setText(texts.getString("ui.t_useLabelIfNoComment"));
		ui.ttUseLabelIfNoComment.setSelected(true);

		ui.ttAbbreviateComment.setText(texts.getString("ui.t_abbreviateComment"));
		ui.ttAbbreviateComment.setSelected(true);

		// Default length for abbreviated thumbnail comments; the tab shows it next to a
		// character-count label. The field's enabled state follows ttAbbreviateComment through
		// that checkbox's listener.
		ui.ttAbbreviateCommentLength.setText("60");

		ui.thumbsManual.setText(texts.getString("ui.t_help"));
		ui.thumbsManual.setURL(helpDirectory + "thumbs.html");

		// *********************** SLIDE PAGE ***********************
		ui.includeSlideShow.setText(texts.getString("ui.t_includeSlideshow"));
		// The slide slideshow starts selected, so its delay and loop fields are left enabled.
		// correctCheckBoxes later replays the checkbox so that its listener confirms this state.
		ui.includeSlideShow.setSelected(true);
		ui.slideShowDelay.setText("3");
		ui.slideShowLoop.setText(texts.getString("ui.t_slideshowLoop"));
		ui.slideShowLoop.setSelected(false);

		ui.usePageTransition.setText(texts.getString("ui.t_pageTrans"));
		ui.usePageTransition.setSelected(true);
		ui.usePageTransition.setToolTipText(texts.getString("ui.t_worksWithIE"));
		ui.pageTransitionDelay.setText("0.5");

		ui.includeSlideCopyright.addItem(OMIT);
		ui.includeSlideCopyright.addItem(PL_TEXT);
		ui.includeSlideCopyright.addItem(PL_BUTTON);

		ui.imageBorderWidth.setText("8");
		ui.imageBorderColor.setColor("#ffffff");
		ui.imageBorderColor.setToolTipText(texts.getString("ui.t_color"));
		ui.imageBorderColorHex.setText(ui.imageBorderColor.getHTMLColor());

		// The slide link count defaults to cols times rows when rows is between 1 and 6, and to 20
		// otherwise. Example: cols 4 and rows 3 give 12, while rows 0 or 7 give 20.
		ui.slideLinksCount.setText(String.valueOf((rows > 0 && rows < 7) ? cols * rows : 20));
		ui.slideLinksPosition.addItem(OMIT);
		ui.slideLinksPosition.addItem(TOP);
		ui.slideLinksPosition.addItem(BOTTOM);
		// OMIT was selected when it was added, which fired the links listener and disabled the
		// count. JComboBox fires its action event again for this repeated selection, with the same
		// result.
		ui.slideLinksPosition.setSelectedItem(OMIT);

		ui.thumbsPosition.addItem(OMIT);
		ui.thumbsPosition.addItem(TOP);
		ui.thumbsPosition.addItem(BOTTOM);
		ui.thumbsPosition.addItem(BOTHSIDES);
		ui.thumbsPosition.addItem(LEFT);
		ui.thumbsPosition.addItem(RIGHT);
		// BOTHSIDES is index 3, so the thumbs listener enables the count and size fields.
		ui.thumbsPosition.setSelectedItem(BOTHSIDES);
		ui.thumbsCount.setText("5");
		ui.thumbsSize.setText("48");

		ui.embedMovies.setText(texts.getString("ui.t_embedMovies"));
		ui.embedMovies.setSelected(true);
		ui.movieAutoPlay.setText(texts.getString("ui.t_autoPlay"));
		ui.movieAutoPlay.setSelected(true);
		ui.movieWidth.setText("640");
		ui.movieHeight.setText("480");
		ui.movieScaleToFit.setText(texts.getString("ui.t_scaleToFit"));
		ui.movieScaleToFit.setSelected(true);
		ui.voiceAnnotations.setText(texts.getString("ui.t_voiceAnnotations"));
		ui.voiceAnnotations.setSelected(true);

		ui.slideManual.setText(texts.getString("ui.t_help"));
		ui.slideManual.setURL(helpDirectory + "slidepage.html");

		// *********************** IMAGES ***********************
		ui.fitImage.addItem(NONE);
		ui.fitImage.addItem(ENLARGE);
		ui.fitImage.addItem(SHRINK);
		ui.fitImage.addItem(BOTH);

		ui.tsTextPosition.addItem(OMIT);
		ui.tsTextPosition.addItem(TOP);
		ui.tsTextPosition.addItem(BOTTOM);
		// BOTTOM is index 2, so the caption listener enables the six caption checkboxes. It
		// enables label-if-no-comment only while tsComment is selected, and tsComment is not
		// selected until the lines below. That box therefore starts disabled until
		// correctCheckBoxes replays tsComment.
		ui.tsTextPosition.setSelectedItem(BOTTOM);

		ui.tsNumber.setText(texts.getString("ui.t_number"));
		ui.tsNumber.setSelected(false);

		ui.tsComment.setText(texts.getString("ui.t_comment"));
		ui.tsComment.setSelected(true);

		ui.tsLabel.setText(texts.getString("ui.t_label"));
		ui.tsLabel.setSelected(false);

		ui.tsFileName.setText(texts.getString("ui.t_fileName"));
		ui.tsFileName.setSelected(false);

		ui.tsDate.setText(texts.getString("ui.t_date"));
		ui.tsDate.setSelected(false);

		ui.tsSize.setText(texts.getString("ui.t_size"));
		ui.tsSize.setSelected(false);

		ui.tsUseLabelIfNoComment.setText(texts.getString("ui.t_useLabelIfNoComment"));
		ui.tsUseLabelIfNoComment.setSelected(true);

		// Copy protection starts off and the download icon stays enabled, which matches the
		// listener's rule that the icon is available only while protection is off.
		ui.copyProtection.setText(texts.getString("ui.t_copyProtection"));
		ui.copyProtection.setSelected(false);

		ui.downloadIcon.setText(texts.getString("ui.t_downloadIcon"));
		ui.downloadIcon.setSelected(false);

		ui.imageNavigation.addItem(NONE);
		ui.imageNavigation.addItem(IMNAV2);
		ui.imageNavigation.addItem(IMNAV3);
		ui.imageNavigation.setSelectedItem(IMNAV3);
		
		ui.imagesManual.setText(texts.getString("ui.t_help"));
		ui.imagesManual.setURL(helpDirectory + "images.html");

		// *********************** META DATA ***********************
		ui.exifPosition.addItem(TOP);
		ui.exifPosition.addItem(BOTTOM);
		ui.exifPosition.setSelectedItem(BOTTOM);

		// Each metadata group has a show checkbox that starts unselected, while most of its field
		// checkboxes start selected. The setExifEnabled calls and their siblings further down make
		// the fields inactive until their show box is ticked.
		ui.showExif.setText(texts.getString("ui.t_exif"));
		ui.showExif.setSelected(false);
		ui.exifPhotographer.setText(texts.getString("photographer"));
		ui.exifPhotographer.setSelected(true);
		ui.exifCamera.setText(texts.getString("camera"));
		ui.exifCamera.setSelected(true);
		ui.exifDate.setText(texts.getString("date"));
		ui.exifDate.setSelected(true);
		ui.exifResolution.setText(texts.getString("resolution"));
		ui.exifResolution.setSelected(true);
		ui.exifIsoSetting.setText(texts.getString("isoSetting"));
		ui.exifIsoSetting.setSelected(true);
		ui.exifExposureMode.setText(texts.getString("exposureMode"));
		ui.exifExposureMode.setSelected(false);
		ui.exifExposureBias.setText(texts.getString("exposureBias"));
		ui.exifExposureBias.setSelected(false);
		ui.exifExposureTime.setText(texts.getString("exposureTime"));
		ui.exifExposureTime.setSelected(true);
		ui.exifLens.setText(texts.getString("lens"));
		ui.exifLens.setSelected(false);
		ui.exifAperture.setText(texts.getString("aperture"));
		ui.exifAperture.setSelected(true);
		ui.exifFocalLength.setText(texts.getString("focalLength"));
		ui.exifFocalLength.setSelected(true);
		ui.exifWhiteBalance.setText(texts.getString("whiteBalance"));
		ui.exifWhiteBalance.setSelected(false);
		ui.exifFlash.setText(texts.getString("flash"));
		ui.exifFlash.setSelected(false);

		ui.showIptc.setText(texts.getString("ui.t_iptc"));
		ui.showIptc.setSelected(false);
		ui.iptcCaption.setText(texts.getString("iptc.caption"));
		ui.iptcCaption.setSelected(true);
		ui.iptcAuthor.setText(texts.getString("iptc.author"));
		ui.iptcAuthor.setSelected(true);
		ui.iptcHeadline.setText(texts.getString("iptc.headline"));
		ui.iptcHeadline.setSelected(true);
		ui.iptcObjectName.setText(texts.getString("iptc.objectName"));
		ui.iptcObjectName.setSelected(true);
		ui.iptcLocation.setText(texts.getString("iptc.location"));
		ui.iptcLocation.setSelected(true);
		ui.iptcCountry.setText(texts.getString("iptc.country"));
		ui.iptcCountry.setSelected(true);
		ui.iptcProvince.setText(texts.getString("iptc.province"));
		ui.iptcProvince.setSelected(true);
		ui.iptcCity.setText(texts.getString("iptc.city"));
		ui.iptcCity.setSelected(true);
		ui.iptcCategory.setText(texts.getString("iptc.category"));
		ui.iptcCategory.setSelected(true);
		ui.iptcSource.setText(texts.getString("iptc.source"));
		ui.iptcSource.setSelected(true);
		ui.iptcKeywords.setText(texts.getString("iptc.keywords"));
		ui.iptcKeywords.setSelected(true);
		ui.iptcCopyright.setText(texts.getString("iptc.copyright"));
		ui.iptcCopyright.setSelected(true);

		ui.showXp.setText(texts.getString("ui.t_xpData"));
		ui.showXp.setSelected(false);
		ui.xpTitle.setText(texts.getString("title"));
		ui.xpTitle.setSelected(true);
		ui.xpSubject.setText(texts.getString("subject"));
		ui.xpSubject.setSelected(true);
		ui.xpKeywords.setText(texts.getString("keywords"));
		ui.xpKeywords.setSelected(true);
		ui.xpComment.setText(texts.getString("comment"));
		ui.xpComment.setSelected(true);

		ui.showGps.setText(texts.getString("ui.t_gpsData"));
		ui.showGps.setSelected(false);
		ui.gpsLatitude.setText(texts.getString("gps.latitude"));
		ui.gpsLatitude.setSelected(true);
		ui.gpsLongitude.setText(texts.getString("gps.longitude"));
		ui.gpsLongitude.setSelected(true);
		ui.gpsAltitude.setText(texts.getString("gps.altitude"));
		ui.gpsAltitude.setSelected(true);
		ui.gpsTime.setText(texts.getString("gps.time"));
		ui.gpsTime.setSelected(true);
		ui.gpsFormat.addItem(DDD);
		ui.gpsFormat.addItem(DMM);
		ui.gpsFormat.addItem(DMS);
		// DMS, the third format, is the starting selection. gpsFormat is then disabled together
		// with the other GPS fields by setGpsEnabled(false).
		ui.gpsFormat.setSelectedItem(DMS);

		ui.linkToMap.setText(texts.getString("ui.t_linkToMap"));
		ui.linkToMap.setSelected(false);
		// The zoom slider runs from 0 to 20 and starts at 12. It has labeled major ticks every 10
		// and minor ticks every 1, and snapToTicks makes it settle on whole steps.
		ui.mapZoom.setOrientation(JSlider.HORIZONTAL);
		ui.mapZoom.setMinimum(0);
		ui.mapZoom.setMaximum(20);
		ui.mapZoom.setValue(12);
		TitledBorder tb = BorderFactory.createTitledBorder(texts.getString("ui.t_zoom"));
		ui.mapZoom.setBorder(tb);
		ui.mapZoom.setMajorTickSpacing(10);
		ui.mapZoom.setMinorTickSpacing(1);
		ui.mapZoom.setPaintTicks(true);
		ui.mapZoom.setPaintLabels(true);
		ui.mapZoom.setSnapToTicks(true);
		ui.mapType.addItem(MAP);
		ui.mapType.addItem(SATELLITE);
		ui.mapType.addItem(HYBRID);
		ui.mapType.addItem(TERRAIN);
		ui.mapTarget.setText(texts.getString("ui.t_newWindow"));
		ui.mapTarget.setSelected(true);

		ui.displayMetaLabels.setText(texts.getString("ui.t_displayLabels"));
		ui.displayMetaLabels.setSelected(true);

		// These four calls disable the field checkboxes to match their unselected show boxes,
		// because the setSelected(false) calls above fired no listener.
		setExifEnabled(false);
		setIptcEnabled(false);
		setXpEnabled(false);
		setGpsEnabled(false);

		ui.metaManual.setText(texts.getString("ui.t_help"));
		ui.metaManual.setURL(helpDirectory + "metadata.html");

		// *********************** FILTER ***********************
		ui.emSquareThumbs.setText(texts.getString("ui.t_emSquare"));
		ui.emSquareThumbs.setSelected(false);

		ui.grayscaleThumbs.setText(texts.getString("ui.t_grayscale"));
		ui.grayscaleThumbs.setSelected(false);

		ui.colorMapThumbs.setText(texts.getString("ui.t_colorMap"));
		ui.colorMapThumbs.setSelected(false);

		ui.colorMapDarkColorThumbs.setTitle(texts.getString("ui.t_dark"));
		ui.colorMapDarkColorThumbs.setToolTipText(texts.getString("ui.t_dark"));
		// The thumbnail and slide color maps start with the same three colors. Each hex field
		// copies its swatch's getHTMLColor, and focus-loss listeners copy edits back the other
		// way.
		ui.colorMapDarkColorThumbs.setColor("#241c0b");
		ui.colorMapDarkColorThumbsHex.setText(ui.colorMapDarkColorThumbs.getHTMLColor());

		ui.colorMapMediumColorThumbs.setTitle(texts.getString("ui.t_medium"));
		ui.colorMapMediumColorThumbs.setToolTipText(texts.getString("ui.t_medium"));
		ui.colorMapMediumColorThumbs.setColor("#887f64");
		ui.colorMapMediumColorThumbsHex.setText(ui.colorMapMediumColorThumbs.getHTMLColor());

		ui.colorMapLightColorThumbs.setTitle(texts.getString("ui.t_light"));
		ui.colorMapLightColorThumbs.setToolTipText(texts.getString("ui.t_light"));
		ui.colorMapLightColorThumbs.setColor("#f6eecb");
		ui.colorMapLightColorThumbsHex.setText(ui.colorMapLightColorThumbs.getHTMLColor());

		ui.zoomThumbs.setText(texts.getString("ui.t_zoom"));
		ui.zoomThumbs.setSelected(false);
		// Zoom percent defaults to 30 for both thumbnails and slides. No listener ties these
		// fields to the zoom checkboxes, so they stay enabled either way.
		ui.zoomPercent.setText("30");

		ui.emSquareSlides.setText(texts.getString("ui.t_emSquare"));
		ui.emSquareSlides.setSelected(false);

		ui.grayscaleSlides.setText(texts.getString("ui.t_grayscale"));
		ui.grayscaleSlides.setSelected(false);

		ui.colorMapSlides.setText(texts.getString("ui.t_colorMap"));
		ui.colorMapSlides.setSelected(false);

		ui.colorMapDarkColorSlides.setTitle(texts.getString("ui.t_dark"));
		ui.colorMapDarkColorSlides.setToolTipText(texts.getString("ui.t_dark"));
		ui.colorMapDarkColorSlides.setColor("#241c0b");
		ui.colorMapDarkColorSlidesHex.setText(ui.colorMapDarkColorSlides.getHTMLColor());

		ui.colorMapMediumColorSlides.setTitle(texts.getString("ui.t_medium"));
		ui.colorMapMediumColorSlides.setToolTipText(texts.getString("ui.t_medium"));
		ui.colorMapMediumColorSlides.setColor("#887f64");
		ui.colorMapMediumColorSlidesHex.setText(ui.colorMapMediumColorSlides.getHTMLColor());

		ui.colorMapLightColorSlides.setTitle(texts.getString("ui.t_light"));
		ui.colorMapLightColorSlides.setToolTipText(texts.getString("ui.t_light"));
		ui.colorMapLightColorSlides.setColor("#f6eecb");
		ui.colorMapLightColorSlidesHex.setText(ui.colorMapLightColorSlides.getHTMLColor());

		ui.zoomSlides.setText(texts.getString("ui.t_zoom"));
		ui.zoomSlides.setSelected(false);
		ui.zoomPercentSlides.setText("30");

		ui.watermarkColor.setTitle(texts.getString("ui.t_color"));
		ui.watermarkColor.setToolTipText(texts.getString("ui.t_color"));
		ui.watermarkColor.setColor("#ffffff");
		// All installed font families are listed in sorted order after the box is cleared. If no
		// family named Arial exists, setSelectedItem finds no equal entry and, for a non-editable
		// box, leaves the first font selected.
		String[]  fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		Arrays.sort(fonts);
		ui.watermarkFont.removeAllItems();
		for (int i = 0; i < fonts.length; i++)
		{
			ui.watermarkFont.addItem(fonts[i]);
		}
		ui.watermarkFont.setSelectedItem("Arial");
		ui.watermarkSize.setText("36");
		ui.watermarkHorAlign.addItem(ALIGN_LEFT);
		ui.watermarkHorAlign.addItem(ALIGN_CENTER);
		ui.watermarkHorAlign.addItem(ALIGN_RIGHT);
		ui.watermarkHorAlign.setSelectedItem(ALIGN_RIGHT);
		ui.watermarkVertAlign.addItem(ALIGN_TOP);
		ui.watermarkVertAlign.addItem(ALIGN_CENTER);
		ui.watermarkVertAlign.addItem(ALIGN_BOTTOM);
		ui.watermarkVertAlign.setSelectedItem(ALIGN_BOTTOM);
		// The watermark margin is in pixels and the opacity in percent, as the px and % labels
		// next to them on the filter tab show.
		ui.watermarkMargin.setText("20");
		ui.watermarkOpacity.setText("10");

		// The tooltip names the res folder under programDirectory, the same folder the file
		// chooser opens in.
		ui.logoFileName.setToolTipText(texts.getString("ui.t_defaultFolder") + ": " + programDirectory + "/res");
		ui.selectImage.setText(texts.getString("ui.t_select"));
		ui.logoHorAlign.addItem(ALIGN_LEFT);
		ui.logoHorAlign.addItem(ALIGN_CENTER);
		ui.logoHorAlign.addItem(ALIGN_RIGHT);
		ui.logoHorAlign.setSelectedItem(ALIGN_RIGHT);
		ui.logoVertAlign.addItem(ALIGN_TOP);
		ui.logoVertAlign.addItem(ALIGN_CENTER);
		ui.logoVertAlign.addItem(ALIGN_BOTTOM);
		ui.logoVertAlign.setSelectedItem(ALIGN_BOTTOM);
		ui.logoMargin.setText("20");

		ui.filterManual.setText(texts.getString("ui.t_help"));
		ui.filterManual.setURL(helpDirectory + "filters.html");

		// *********************** GUESTBOOK ***********************
		ui.indexGuestBookPosition.addItem(OMIT);
		ui.indexGuestBookPosition.addItem(BOTTOM);

		ui.indexGuestBookOnlyTop.setText(texts.getString("ui.t_onlyTopLevel"));
		ui.indexGuestBookOnlyTop.setSelected(false);
		ui.indexGuestBookOnlyTop.setEnabled(false);

		ui.indexGuestBookRating.setText(texts.getString("rating"));
		ui.indexGuestBookRating.setSelected(false);
		ui.indexGuestBookRating.setEnabled(false);
		// The guestbook width is 60 pixels less than the maximum image width, so 800 gives 740.
		// The heights are fixed at 280 on the index page and 140 on slide pages.
		ui.indexGuestBookWidth.setText(String.valueOf(maxImageWidth - 60));
		ui.indexGuestBookWidth.setEnabled(false);
		ui.indexGuestBookHeight.setText("280");
		ui.indexGuestBookHeight.setEnabled(false);

		ui.slideGuestBookPosition.addItem(OMIT);
		ui.slideGuestBookPosition.addItem(BOTTOM);

		ui.slideGuestBookRating.setText(texts.getString("rating"));
		ui.slideGuestBookRating.setSelected(true);
		ui.slideGuestBookRating.setEnabled(false);
		ui.slideGuestBookWidth.setText(String.valueOf(maxImageWidth - 60));
		ui.slideGuestBookWidth.setEnabled(false);
		ui.slideGuestBookHeight.setText("140");
		ui.slideGuestBookHeight.setEnabled(false);
		
		ui.guestbookHighlightColor.setTitle(texts.getString("ui.t_highlightColor"));
		ui.guestbookHighlightColor.setColor("#cc8844");
		// The hex field starts with the swatch's HTML form of the color just set, so both controls
		// show the same value.
		ui.guestbookHighlightColorHex.setText(ui.guestbookHighlightColor.getHTMLColor());

		ui.guestbookBaseFontSize.setText("12");

		ui.guestbookAscending.setText(texts.getString("ui.t_ascendingOrder"));
		ui.guestbookAscending.setSelected(false);
		
		ui.guestbookNotification.setText(texts.getString("ui.t_emailNotification"));
		ui.guestbookNotification.setSelected(false);
		// The email field starts disabled to match the unselected notification checkbox, whose
		// listener enables it.
		ui.guestbookNotificationEmail.setEnabled(false);

		ui.guestbookManual.setText(texts.getString("ui.t_help"));
		ui.guestbookManual.setURL(helpDirectory + "guestbook.html");

		// *********************** SELLING ***********************
		ui.usePaypal.addItem(OMIT);
		ui.usePaypal.addItem(PP_INLINE);
		ui.usePaypal.addItem(PP_MULTILINE);
		
		ui.paypalHint.setText(texts.getString("ui.t_hintText"));
		
		ui.paypalHandlingCartwise.setText(texts.getString("ui.t_flatHandling"));
		ui.paypalHandlingCartwise.setSelected(true);
		
		paypalAddItemButton.setToolTipText(texts.getString("ui.t_add"));
		paypalDelItemButton.setToolTipText(texts.getString("ui.t_remove"));
		
		ui.paypalUseQuantity.setText(texts.getString("ui.t_useQuantity"));
		
		ui.paypalUseSelect.setText(texts.getString("ui.t_useSelectBox"));
		ui.paypalUseSelect.setSelected(false);
		
		// The eight slots are filled here, just before initSelectBox reads them. initSelectBox
		// then builds the visible select box from whichever of the eight fields hold text.
		paypalSelect[0] = ui.paypalSelect1;
		paypalSelect[1] = ui.paypalSelect2;
		paypalSelect[2] = ui.paypalSelect3;
		paypalSelect[3] = ui.paypalSelect4;
		paypalSelect[4] = ui.paypalSelect5;
		paypalSelect[5] = ui.paypalSelect6;
		paypalSelect[6] = ui.paypalSelect7;
		paypalSelect[7] = ui.paypalSelect8;
		initSelectBox();
		
		ui.sellingManual.setText(texts.getString("ui.t_help"));
		ui.sellingManual.setURL(helpDirectory + "selling.html");

		// *********************** HEADER/FOOTER ***********************
		ui.indexHeader.setTabSize(2);
		ui.indexHeaderOnlyTop.setText(texts.getString("ui.t_onlyTopLevel"));
		ui.indexFooter.setTabSize(2);
		ui.indexFooterOnlyTop.setText(texts.getString("ui.t_onlyTopLevel"));

		ui.slideHeader.setTabSize(2);
		ui.slideFooter.setTabSize(2);

		ui.headerManual.setText(texts.getString("ui.t_help"));
		ui.headerManual.setURL(helpDirectory + "headerfooter.html");

		// *********************** ABOUT ***********************
		ui.skinVersionLabel.setText("Chameleon v4.30");
		ui.skinAuthor.setText("Alex Sample");
		ui.userManual.setText("/help/general.html");
		ui.userManual.setURL(helpDirectory + "general.html");
		ui.history.setText("/help/history.html");
		ui.history.setURL(helpDirectory + "history.html");
		ui.forum.setText("JAlbum Community Forum");
		ui.forum.setURL("http://jalbum.net/forum/forum.jspa?forumID=24");
		ui.repository.setText("Skin Repository");
		ui.repository.setURL("http://jalbum.net/skins/skin.jsp?id=67");
		ui.flvPlayer.setText("Jordan Reel");
		ui.flvPlayer.setURL("http://videoplayer-author.example/?item=Flash_Video_Player");
		ui.guestBookCredit.setText("Pat Guestwright");
		ui.guestBookCredit.setURL("http://www.kirupa.com/web/xml_guestbook.htm");

		// Wrapping the localized text in html tags makes the JLabel render it as HTML, so the
		// translation may contain markup.
		ui.homePageText.setText("<html>" + texts.getString("ui.t_homepageText") + "</html>");
		ui.homePageLink.setText(texts.getString("ui.t_clickHere"));
		ui.homePageLink.setURL("http://skinmaker.example");

	}

	/**
	 * Builds the General tab: language choice, the multi-language and up-link groups, the
	 * new-label option with its day count, and the print-service group. It must run after
	 * setupDefaults and after the print combo has been installed, because it scans that combo's
	 * entries.
	 */
	private ControlPanel createGeneralPanel()
	{
		// GENERAL LAYOUT
		ControlPanel p = new ControlPanel("");
		p.setBorder(BorderFactory.createEmptyBorder());

		p.add("", new JLabel(texts.getString("ui.t_language")));
		p.add("", ui.language);

		ControlPanel multilanguagePanel = new ControlPanel(" " + texts.getString("ui.t_multilanguage") + " ");
		multilanguagePanel.add("", ui.languagePosition);
		multilanguagePanel.add("", new JLabel(texts.getString("ui.t_languageSelector")));
		multilanguagePanel.add("", ui.languageSelector);
		p.add("br hfill", multilanguagePanel);

		ControlPanel uplinkPanel = new ControlPanel(" " + texts.getString("ui.t_upLink") + " ");
		uplinkPanel.add("", ui.useUpLink);
		uplinkPanel.add(" ", new JLabel(texts.getString("ui.t_name")));
		uplinkPanel.add("hfill", ui.upLinkTitle);
		uplinkPanel.add("br", new JLabel(texts.getString("ui.t_link")));
		uplinkPanel.add("hfill", ui.upLink);
		p.add("br hfill", uplinkPanel);

		p.add("br", ui.markOfTheWeb);
		p.add("br", ui.newLabel);
		p.add("", ui.newLabelDaysCount);
		p.add("", new JLabel(texts.getString("ui.t_days")));

		// the print position selector is only shown if Photobox is among the printing services
		
		int     i               = 0;
		boolean photoboxPresent = false;
		while (i < ui.printing.getItemCount())
		{
			if (ui.printing.getItemAt(i).equals("none"))
			{
				// select 'none' by default
				ui.printing.setSelectedIndex(i);
			}
			else if (ui.printing.getItemAt(i).equals("photobox"))
			{
				photoboxPresent = true;
			}
			i++;
		}
		
		ControlPanel printingPanel = new ControlPanel(" " + texts.getString("ui.t_printService") + " ");
		printingPanel.add("", ui.printing);
		// When that service is absent, printingPosition sits in no panel at all, yet the print
		// listener still sets its enabled state.
		if (photoboxPresent)
		{
			printingPanel.add("", ui.printingPosition);
		}
		
		printingPanel.add("br", new JLabel("ID"));
		printingPanel.add("", ui.companyId);
		printingPanel.add("", new JLabel("eventID"));
		printingPanel.add("", ui.eventId);
		p.add("br hfill", printingPanel);

		p.add("br center", ui.generalManual);

		return (p);
	}

	/**
	 * Design tab: sub-style, font face and size, field and path separators, and two checkboxes.
	 * The only listener that touches these widgets is the sub-style rebuild on a style change.
	 */
	private ControlPanel createDesignPanel()
	{
		ControlPanel p = new ControlPanel(""); //$NON-NLS-1$
		p.setBorder(BorderFactory.createEmptyBorder());

		p.add("", new JLabel(texts.getString("ui.t_subStyle")));
		p.add("tab", ui.subStyle);

		p.add("br", new JLabel(texts.getString("ui.t_fontFace")));
		p.add("tab", ui.fontFamily);
		p.add("br", new JLabel(texts.getString("ui.t_size")));
		p.add("tab", ui.fontSize);

		p.add("br", new JLabel(texts.getString("ui.t_separator")));
		p.add("tab", ui.fieldSep);
		p.add("tab", new JLabel(texts.getString("ui.t_pathSep")));
		p.add("tab", ui.pathSep);

		p.add("br", ui.customScrollbars);
		p.add("br", ui.autoMaximize);
		
		p.add("br center", ui.designManual);

		return (p);
	}

	/**
	 * Album-info tab: table display and navigation help, image totals and last update, and two
	 * custom-link groups, each with a name, a link and a new-window checkbox.
	 */
	private ControlPanel createAlbumInfoPanel()
	{
		ControlPanel p = new ControlPanel(""); //$NON-NLS-1$
		p.setBorder(BorderFactory.createEmptyBorder());

		p.add("", ui.albuminfoInTable);
		p.add(" ", new JLabel(texts.getString("ui.t_includeNavHelp")));
		p.add("", ui.includeNavHelp);

		p.add("br", ui.showTotalImages);
		p.add(" ", ui.showLastUpdate);

		ControlPanel linkPanel1 = new ControlPanel(" " + texts.getString("ui.t_customLink") + " 1 ");
		linkPanel1.add("", new JLabel(texts.getString("ui.t_name")));
		linkPanel1.add("tab hfill", ui.homepageDesc1);
		linkPanel1.add("br", new JLabel(texts.getString("ui.t_link")));
		linkPanel1.add("tab hfill", ui.homepageLink1);
		linkPanel1.add("br", ui.homepageTarget1);
		p.add("br hfill", linkPanel1);

		ControlPanel linkPanel2 = new ControlPanel(" " + texts.getString("ui.t_customLink") + " 2 ");
		linkPanel2.add("", new JLabel(texts.getString("ui.t_name")));
		linkPanel2.add("tab hfill", ui.homepageDesc2);
		linkPanel2.add("br", new JLabel(texts.getString("ui.t_link")));
		linkPanel2.add("tab hfill", ui.homepageLink2);
		linkPanel2.add("br", ui.homepageTarget2);
		p.add("br hfill", linkPanel2);

		p.add("br center", ui.albuminfoManual);

		return (p);
	}

	/**
	 * Index-page tab: slideshow and page transition with their delays, the product-link box, the
	 * link list, folder comments, the emphasized picture and the blog-style groups. The enabled
	 * state of most of these fields belongs to the listeners in setupEventHandlers, so moving
	 * widgets here does not change it.
	 */
	private ControlPanel createIndexPanel()
	{
		ControlPanel p = new ControlPanel(""); //$NON-NLS-1$
		p.setBorder(BorderFactory.createEmptyBorder());

		p.add("", ui.includeIndexSlideShow);
		p.add(" ", ui.indexSlideShowDelay);
		p.add("", new JLabel("s"));
		p.add(" ", ui.indexSlideShowLoop);

		p.add("br", ui.useIndexPageTransition);
		p.add(" ", ui.indexPageTransitionDelay);
		p.add("", new JLabel("s"));

		p.add("tab", new JLabel(texts.getString("ui.t_productLinks")));
		p.add("", ui.includeIndexCopyright);

		ControlPanel linksPanel = new ControlPanel(" " + texts.getString("ui.t_linkList") + " ");
		linksPanel.add("", ui.indexLinksPosition);
		linksPanel.add("", new JLabel(texts.getString("ui.t_count")));
		linksPanel.add("", ui.indexLinksCount);
		p.add("br", linksPanel);

		ControlPanel folderCommentPanel = new ControlPanel(" " + texts.getString("ui.t_folderComments") + " ");
		folderCommentPanel.add("", ui.folderCommentPosition);
		p.add("hfill", folderCommentPanel);

		ControlPanel empPicPanel = new ControlPanel(" " + texts.getString("ui.t_emphasizedPicture") + " ");
		empPicPanel.add("", ui.empPicPosition);
		empPicPanel.add("", ui.empPicType);
		empPicPanel.add("", ui.empPicFileName);
		empPicPanel.add("br", new JLabel(texts.getString("ui.t_size")));
		empPicPanel.add("", ui.empPicWidth);
		empPicPanel.add("", new JLabel("x"));
		empPicPanel.add("", ui.empPicHeight);
		empPicPanel.add("", new JLabel("px"));
		empPicPanel.add(" ", ui.empPicOmitThumb);
		
		p.add("br hfill", empPicPanel);

		ControlPanel blogStylePanel = new ControlPanel(" " + texts.getString("ui.t_blogStyle") + " ");
		blogStylePanel.add("", ui.blogStyleType);
		blogStylePanel.add("", ui.blogStyleOnlyTop);
		blogStylePanel.add("br", new JLabel(texts.getString("ui.t_size")));
		blogStylePanel.add("", ui.blogStyleImageWidth);
		blogStylePanel.add("", new JLabel("x"));
		blogStylePanel.add("", ui.blogStyleImageHeight);
		blogStylePanel.add("", new JLabel("px"));
		
		p.add("br hfill", blogStylePanel);
		
		p.add("br center", ui.indexManual);
		
		return (p);
	}

	/**
	 * Thumbnails tab: slide mount, padding and spacing, border width with the normal and hover
	 * colors and their hex fields, and a caption group with separate sub-tabs for folders and
	 * other files.
	 */
	private ControlPanel createThumbsPanel()
	{
		ControlPanel p = new ControlPanel(""); //$NON-NLS-1$
		p.setBorder(BorderFactory.createEmptyBorder());

		p.add("br", new JLabel(texts.getString("ui.t_useSlideMount")));
		p.add("", ui.slideMount);
		p.add(" ", ui.grayscaleEffect);

		p.add("br", new JLabel(texts.getString("ui.t_frameWidth")));
		p.add("", ui.thumbPadding);
		p.add("", new JLabel("px"));
		p.add(" ", new JLabel(texts.getString("ui.t_spacing")));
		p.add("tab", ui.thumbSpacing);
		p.add("", new JLabel("px"));
		p.add(" ", ui.showThumbTitle);

		p.add("br", ui.largeThumbs);
		p.add(" ", ui.forceLinkToEmptyFolders);

		ControlPanel borderPanel = new ControlPanel(" " + texts.getString("ui.t_imageBorder") + " ");
		borderPanel.add("", new JLabel(texts.getString("ui.t_width")));
		borderPanel.add("", ui.thumbBorderWidth);

		borderPanel.add("", new JLabel("px"));
		borderPanel.add(" ", new JLabel(texts.getString("ui.t_color")));
		borderPanel.add("", ui.thumbBorderColor);
		borderPanel.add("", ui.thumbBorderColorHex);

		borderPanel.add("", ui.thumbBorderColorHover);
		borderPanel.add("", ui.thumbBorderColorHoverHex);
		p.add("br hfill", borderPanel);

		ControlPanel captionPanel = new ControlPanel(" " + texts.getString("ui.t_textToDisplay") + " ");

		// The caption checkboxes are split over two sub-tabs. The local variable tab is reused for
		// the second sub-tab once the first has been added to the pane.
		JTabbedPane       ttPane  = new JTabbedPane();
		ControlPanel      tab     = new ControlPanel();
		tab.setBorder(BorderFactory.createEmptyBorder());
		tab.add("", ui.ttFolderName);
		tab.add("tab", ui.ttDescription);
		tab.add("br", ui.ttImageCount);
		
		ttPane.addTab(texts.getString("ui.t_folders"), tab);

		tab = new ControlPanel();
		tab.setBorder(BorderFactory.createEmptyBorder());
		tab.add("", ui.ttNumber);
		tab.add("tab", ui.ttComment);
		tab.add("tab", ui.ttLabel);
		tab.add("br", ui.ttFileName);
		tab.add("tab", ui.ttDate);
		tab.add("tab", ui.ttSize);
		ttPane.addTab(texts.getString("ui.t_otherFiles"), tab);
		captionPanel.add("hfill", ttPane);
		captionPanel.add("br", ui.ttPosition);
		captionPanel.add("tab", ui.ttUseLabelIfNoComment);
		
		captionPanel.add("br", ui.ttAbbreviateComment);
		captionPanel.add("", ui.ttAbbreviateCommentLength);
		captionPanel.add("", new JLabel(texts.getString("ui.t_chars")));
		p.add("br hfill", captionPanel);

		p.add("br center", ui.thumbsManual);
		
		return (p);
	}

	/**
	 * Slide-page tab: slideshow and transition settings, product links, the link list, the
	 * thumbnail strip, and the media group with size and playback options.
	 */
	private ControlPanel createSlidePanel()
	{
		ControlPanel p = new ControlPanel(""); //$NON-NLS-1$
		p.setBorder(BorderFactory.createEmptyBorder());

		p.add("", ui.includeSlideShow);
		p.add("", ui.slideShowDelay);
		p.add(" ", new JLabel("s"));
		p.add(" ", ui.slideShowLoop);

		p.add("br", ui.usePageTransition);
		p.add(" ", ui.pageTransitionDelay);
		p.add("", new JLabel("s"));

		p.add("tab", new JLabel(texts.getString("ui.t_productLinks")));
		p.add("", ui.includeSlideCopyright);

		ControlPanel slideLinksPanel = new ControlPanel(" " + texts.getString("ui.t_linkList") + " ");
		slideLinksPanel.add("", ui.slideLinksPosition);
		slideLinksPanel.add("br", new JLabel(texts.getString("ui.t_count")));
		slideLinksPanel.add("", ui.slideLinksCount);
		p.add("br", slideLinksPanel);

		ControlPanel thumbsPanel = new ControlPanel(" " + texts.getString("ui.t_includeThumbs") + " ");
		thumbsPanel.add("", ui.thumbsPosition);
		thumbsPanel.add("br", new JLabel(texts.getString("ui.t_count")));
		thumbsPanel.add("", ui.thumbsCount);
		thumbsPanel.add(" ", new JLabel(texts.getString("ui.t_size")));
		thumbsPanel.add("", ui.thumbsSize);
		thumbsPanel.add("", new JLabel("px"));
		p.add("hfill", thumbsPanel);

		ControlPanel moviePanel = new ControlPanel(" " + texts.getString("ui.t_media") + " ");
		moviePanel.add("", ui.embedMovies);
		moviePanel.add("tab", ui.movieAutoPlay);
		moviePanel.add("br", new JLabel(texts.getString("ui.t_size")));
		moviePanel.add("", ui.movieWidth);
		moviePanel.add("", new JLabel("x"));
		moviePanel.add("", ui.movieHeight);
		moviePanel.add("", new JLabel("px"));

		
		moviePanel.add("tab", ui.movieScaleToFit);
		moviePanel.add("br", ui.voiceAnnotations);
		p.add("br hfill", moviePanel);
		p.add("br center", ui.slideManual);

		return (p);
	}

	/**
	 * Images tab: fit mode, navigation style, copy protection next to the download icon it
	 * disables, the image border, and the caption group whose checkboxes follow the text-position
	 * box.
	 */
	private ControlPanel createImagesPanel()
	{
		ControlPanel p = new ControlPanel(""); //$NON-NLS-1$
		p.setBorder(BorderFactory.createEmptyBorder());

		p.add("", new JLabel(texts.getString("ui.t_fitImage")));
		p.add("", ui.fitImage);

		p.add("br", new JLabel(texts.getString("ui.t_imageNavigation")));
		p.add("", ui.imageNavigation);

		p.add("br", ui.copyProtection);
		p.add("tab", ui.downloadIcon);
		
		ControlPanel imageBorderPanel = new ControlPanel(" " + texts.getString("ui.t_imageBorder") + " ");
		imageBorderPanel.add("", new JLabel(texts.getString("ui.t_width")));
		imageBorderPanel.add("", ui.imageBorderWidth);
		imageBorderPanel.add("", new JLabel("px"));
		imageBorderPanel.add("", new JLabel(texts.getString("ui.t_color")));
		imageBorderPanel.add("", ui.imageBorderColor);
		imageBorderPanel.add("", ui.imageBorderColorHex);
		p.add("br hfill", imageBorderPanel);

		ControlPanel captionPanel = new ControlPanel(" " + texts.getString("ui.t_textToDisplay") + " ");
		captionPanel.add("", ui.tsTextPosition);
		captionPanel.add("tab", ui.tsNumber);
		captionPanel.add("tab", ui.tsComment);
		captionPanel.add("tab", ui.tsLabel);
		captionPanel.add("br tab", ui.tsFileName);
		captionPanel.add("tab", ui.tsDate);
		captionPanel.add("tab", ui.tsSize);
		captionPanel.add("br", ui.tsUseLabelIfNoComment);
		p.add("br hfill", captionPanel);

		p.add("br center", ui.imagesManual);
		
		return (p);
	}

	/**
	 * Metadata tab: position, label display and four show checkboxes above a sub-tab pane with one
	 * tab per metadata group plus a map tab. Each show checkbox enables or disables the fields on
	 * its matching sub-tab. The map tab's controls are not tied to any show box.
	 */
	private ControlPanel createMetaPanel()
	{
		ControlPanel p = new ControlPanel(""); //$NON-NLS-1$
		p.setBorder(BorderFactory.createEmptyBorder());

		p.add("", ui.exifPosition);
		p.add(" ", ui.displayMetaLabels);

		p.add("br", ui.showExif);
		p.add(" ", ui.showIptc);
		p.add(" ", ui.showXp);
		p.add(" ", ui.showGps);

		JTabbedPane       ttPane;
		ControlPanel      tab;

		ttPane = new JTabbedPane();

		tab = new ControlPanel("");
		tab.setBorder(BorderFactory.createEmptyBorder());
		tab.add("", ui.exifPhotographer);
		tab.add("tab", ui.exifCamera);
		tab.add("br", ui.exifDate);
		tab.add("tab", ui.exifResolution);
		tab.add("br", ui.exifIsoSetting);
		tab.add("tab", ui.exifExposureMode);
		tab.add("br", ui.exifExposureBias);
		tab.add("tab", ui.exifExposureTime);
		tab.add("br", ui.exifLens);
		tab.add("tab", ui.exifAperture);
		tab.add("br", ui.exifFocalLength);
		tab.add("tab", ui.exifWhiteBalance);
		tab.add("br", ui.exifFlash);
		ttPane.addTab(texts.getString("ui.t_exif"), tab);

		tab = new ControlPanel("");
		tab.setBorder(BorderFactory.createEmptyBorder());
		tab.add("", ui.iptcHeadline);
		tab.add("tab", ui.iptcObjectName);
		tab.add("br", ui.iptcCategory);
		tab.add("tab", ui.iptcAuthor);
		tab.add("br", ui.iptcLocation);
		tab.add("tab", ui.iptcCity);
		tab.add("br", ui.iptcProvince);
		tab.add("tab", ui.iptcCountry);
		tab.add("br", ui.iptcSource);
		tab.add("tab", ui.iptcCopyright);
		tab.add("br", ui.iptcCaption);
		tab.add("tab", ui.iptcKeywords);

		ttPane.addTab(texts.getString("ui.t_iptc"), tab);

		tab = new ControlPanel("");
		tab.setBorder(BorderFactory.createEmptyBorder());
		tab.add("", ui.xpTitle);
		tab.add("tab", ui.xpSubject);
		tab.add("br", ui.xpKeywords);
		tab.add("tab", ui.xpComment);
		ttPane.addTab(texts.getString("ui.t_xpData"), tab);

		tab = new ControlPanel("");
		tab.setBorder(BorderFactory.createEmptyBorder());
		tab.add("", new JLabel(texts.getString("ui.t_positionFormat")));
		tab.add("", ui.gpsFormat);
		tab.add("br", ui.gpsLatitude);
		tab.add("tab", ui.gpsLongitude);
		tab.add("br", ui.gpsAltitude);
		tab.add("tab", ui.gpsTime);
		ttPane.addTab(texts.getString("ui.t_gpsData"), tab);

		tab = new ControlPanel("");
		tab.setBorder(BorderFactory.createEmptyBorder());
		tab.add("br", ui.linkToMap);
		tab.add("tab", new JLabel(texts.getString("ui.t_mapType")));
		tab.add("", ui.mapType);
		tab.add("br", ui.mapZoom);
		tab.add("br", ui.mapTarget);
		ttPane.addTab(texts.getString("ui.t_map"), tab);
		
		p.add("br hfill", ttPane);

		p.add("br center", ui.metaManual);
		
		return (p);
	}

	/**
	 * Filters tab with four sub-tabs: general effects for thumbnails and slides, color maps with
	 * three swatch and hex pairs each, the watermark text settings, and the logo settings. The
	 * names thumbNailsPanel, slidesPanel and tab are reused for each new sub-tab after the
	 * previous one has been added to the pane.
	 */
	private ControlPanel createFilterPanel()
	{
		ControlPanel p = new ControlPanel();
		p.setBorder(BorderFactory.createEmptyBorder());

		JTabbedPane       ttPane  = new JTabbedPane();
		ControlPanel      tab     = new ControlPanel();
		tab.setBorder(BorderFactory.createEmptyBorder());

		ControlPanel      thumbNailsPanel = new ControlPanel(" " + texts.getString("ui.t_thumbs") + " ");
		thumbNailsPanel.add("", ui.grayscaleThumbs);
		thumbNailsPanel.add("br", ui.emSquareThumbs);
		thumbNailsPanel.add(" ", ui.zoomThumbs);
		thumbNailsPanel.add("", ui.zoomPercent);
		thumbNailsPanel.add("", new JLabel("%"));
		tab.add("hfill", thumbNailsPanel);

		ControlPanel      slidesPanel = new ControlPanel(" " + texts.getString("ui.t_slides") + " ");
		slidesPanel.add("", ui.grayscaleSlides);
		slidesPanel.add("br", ui.emSquareSlides);
		slidesPanel.add(" ", ui.zoomSlides);
		slidesPanel.add("", ui.zoomPercentSlides);
		slidesPanel.add("", new JLabel("%"));
		tab.add("br hfill", slidesPanel);

		ttPane.addTab(texts.getString("ui.t_general"), tab);

		tab = new ControlPanel();
		tab.setBorder(BorderFactory.createEmptyBorder());

		thumbNailsPanel = new ControlPanel(" " + texts.getString("ui.t_thumbs") + " ");
		thumbNailsPanel.add("", ui.colorMapThumbs);
		thumbNailsPanel.add("br", ui.colorMapDarkColorThumbs);
		thumbNailsPanel.add("", ui.colorMapDarkColorThumbsHex);
		thumbNailsPanel.add("", ui.colorMapMediumColorThumbs);
		thumbNailsPanel.add("", ui.colorMapMediumColorThumbsHex);
		thumbNailsPanel.add("", ui.colorMapLightColorThumbs);
		thumbNailsPanel.add("", ui.colorMapLightColorThumbsHex);
		tab.add("hfill", thumbNailsPanel);

		slidesPanel = new ControlPanel(" " + texts.getString("ui.t_slides") + " ");
		slidesPanel.add("", ui.colorMapSlides);
		slidesPanel.add("br", ui.colorMapDarkColorSlides);
		slidesPanel.add("", ui.colorMapDarkColorSlidesHex);
		slidesPanel.add("", ui.colorMapMediumColorSlides);
		slidesPanel.add("", ui.colorMapMediumColorSlidesHex);
		slidesPanel.add("", ui.colorMapLightColorSlides);
		slidesPanel.add("", ui.colorMapLightColorSlidesHex);
		tab.add("br hfill", slidesPanel);

		ttPane.addTab(texts.getString("ui.t_colorMap"), tab);

		tab = new ControlPanel();
		tab.setBorder(BorderFactory.createEmptyBorder());

		tab.add("", new JLabel(texts.getString("ui.t_text")));
		tab.add("hfill", ui.watermarkText);
		tab.add("br", new JLabel(texts.getString("ui.t_fontFace")));
		tab.add("", ui.watermarkFont);
		tab.add("br ", new JLabel(texts.getString("ui.t_style")));
		tab.add("tab", ui.watermarkStyle);
		tab.add("tab", new JLabel(texts.getString("ui.t_size")));
		tab.add("tab", ui.watermarkSize);
		tab.add("br", new JLabel(texts.getString("ui.t_horAlign")));
		tab.add("tab", ui.watermarkHorAlign);
		tab.add("tab", new JLabel(texts.getString("ui.t_margin")));
		tab.add("tab", ui.watermarkMargin);
		tab.add("", new JLabel("px"));
		tab.add("br", new JLabel(texts.getString("ui.t_vertAlign")));
		tab.add("tab", ui.watermarkVertAlign);
		tab.add("tab", new JLabel(texts.getString("ui.t_opacity")));
		tab.add("tab", ui.watermarkOpacity);
		tab.add("", new JLabel("%"));
		
		ttPane.addTab(texts.getString("ui.t_watermark"), tab);

		tab = new ControlPanel(" " + texts.getString("ui.t_logo") + " ");
		tab.setBorder(BorderFactory.createEmptyBorder());
		tab.add("", new JLabel(texts.getString("ui.t_fileName")));
		tab.add("hfill", ui.logoFileName);
		tab.add("", ui.selectImage);
		tab.add("br", new JLabel(texts.getString("ui.t_horAlign")));
		tab.add("tab", ui.logoHorAlign);
		tab.add("br", new JLabel(texts.getString("ui.t_vertAlign")));
		tab.add("tab", ui.logoVertAlign);
		tab.add("br", new JLabel(texts.getString("ui.t_margin")));
		tab.add("tab", ui.logoMargin);
		tab.add("", new JLabel("px"));
		ttPane.addTab(texts.getString("ui.t_logo"), tab);

		p.add("br hfill", ttPane);

		p.add("br center", ui.filterManual);
		return (p);
	}

	/**
	 * Guestbook tab: index-page and slide-page groups whose size and rating fields follow their
	 * position boxes, a design group with font size and highlight color, and the email
	 * notification option.
	 */
	private ControlPanel createGuestbookPanel()
	{
		ControlPanel      p = new ControlPanel(""); //$NON-NLS-1$
		p.setBorder(BorderFactory.createEmptyBorder());

		ControlPanel guestbookPanel = new ControlPanel(" " + texts.getString("ui.t_indexPage") + " ");
		guestbookPanel.add("", ui.indexGuestBookPosition);
		guestbookPanel.add(" ", new JLabel(texts.getString("ui.t_size")));
		guestbookPanel.add("", ui.indexGuestBookWidth);
		guestbookPanel.add("", new JLabel("x"));
		guestbookPanel.add("", ui.indexGuestBookHeight);
		guestbookPanel.add("", new JLabel("px"));
		guestbookPanel.add(" ", ui.indexGuestBookRating);
		guestbookPanel.add("br", ui.indexGuestBookOnlyTop);
		p.add("br hfill", guestbookPanel);

		guestbookPanel = new ControlPanel(" " + texts.getString("ui.t_slidePage") + " ");
		guestbookPanel.add("", ui.slideGuestBookPosition);
		guestbookPanel.add(" ", new JLabel(texts.getString("ui.t_size")));
		guestbookPanel.add("", ui.slideGuestBookWidth);
		guestbookPanel.add("", new JLabel("x"));
		guestbookPanel.add("", ui.slideGuestBookHeight);
		guestbookPanel.add("", new JLabel("px"));
		guestbookPanel.add(" ", ui.slideGuestBookRating);
		p.add("br hfill", guestbookPanel);

		guestbookPanel = new ControlPanel(" " + texts.getString("ui.t_design") + " ");
		guestbookPanel.add("", new JLabel(texts.getString("ui.t_fontSize")));
		guestbookPanel.add("", ui.guestbookBaseFontSize);
		guestbookPanel.add(" ", new JLabel(texts.getString("ui.t_highlightColor")));
		guestbookPanel.add("", ui.guestbookHighlightColor);
		guestbookPanel.add("", ui.guestbookHighlightColorHex);
		guestbookPanel.add("br", ui.guestbookAscending);
		p.add("br hfill", guestbookPanel);

		p.add("br", ui.guestbookNotification);
		p.add(" ", new JLabel(texts.getString("ui.t_emailAddress")));
		p.add("", ui.guestbookNotificationEmail);
		
		p.add("br center", ui.guestbookManual);

		return (p);
	}

	/**
	 * Header/footer tab. Each of the four text areas is wrapped in a scroll pane that shows scroll
	 * bars only as needed. The index page has top-level-only checkboxes; the slide page has none.
	 */
	private ControlPanel createHeaderFooterPanel()
	{
		ControlPanel p = new ControlPanel(""); //$NON-NLS-1$
		p.setBorder(BorderFactory.createEmptyBorder());

		JTabbedPane  ttPane = new JTabbedPane();
		ControlPanel tab    = new ControlPanel();
		tab.setBorder(BorderFactory.createEmptyBorder());
		tab.add("", new JLabel(texts.getString("ui.t_header")));
		tab.add("tab", ui.indexHeaderOnlyTop);
		tab.add("br hfill", new JScrollPane(ui.indexHeader, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));
		tab.add("br", new JLabel(texts.getString("ui.t_footer")));
		tab.add("tab", ui.indexFooterOnlyTop);
		tab.add("br hfill", new JScrollPane(ui.indexFooter, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));
		ttPane.addTab(texts.getString("ui.t_indexPage"), tab);

		tab = new ControlPanel();
		tab.setBorder(BorderFactory.createEmptyBorder());
		tab.add("", new JLabel(texts.getString("ui.t_header")));
		tab.add("br hfill", new JScrollPane(ui.slideHeader, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));
		tab.add("br", new JLabel(texts.getString("ui.t_footer")));
		tab.add("br hfill", new JScrollPane(ui.slideFooter, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));
		ttPane.addTab(texts.getString("ui.t_slidePage"), tab);

		p.add("hfill", ttPane);

		p.add("br center", ui.headerManual);

		return (p);
	}

	/**
	 * Selling tab: mode, currency, hint and account email, six fixed price rows, handling,
	 * quantity and the editable select box. The eight text fields that store the select box's
	 * entries are not placed on this panel; only the combo box and this class's editor controls
	 * are.
	 */
	private ControlPanel createSellingPanel()
	{
		ControlPanel p = new ControlPanel(""); //$NON-NLS-1$
		p.setBorder(BorderFactory.createEmptyBorder());

		p.add("", new JLabel(texts.getString("ui.t_usePaypal")));
		p.add("", ui.usePaypal);
		p.add("", new JLabel(texts.getString("ui.t_currency")));
		p.add("", ui.paypalCurrency);
		p.add("br", new JLabel(texts.getString("ui.t_hint")));
		p.add("tab hfill", ui.paypalHint);
		p.add("br", new JLabel(texts.getString("ui.t_paypalEmail")));
		p.add("tab hfill", ui.paypalEmail);

		ControlPanel priceList = new ControlPanel(" " + texts.getString("ui.t_items") + " ");
		priceList.add("", new JLabel(texts.getString("ui.t_shopOption")));
		priceList.add("tab", new JLabel(texts.getString("ui.t_price")));
		priceList.add("tab", new JLabel(texts.getString("ui.t_shipping")));
		priceList.add("tab", new JLabel(texts.getString("ui.t_id")));
		
		// Each of the six rows holds a label, price, shipping and ID field, lined up under the
		// four column headings added just above.
		priceList.add("br", ui.paypalLabel1);
		priceList.add("tab", ui.paypalPrice1);
		priceList.add("tab", ui.paypalShipping1);
		priceList.add("tab", ui.paypalId1);
		priceList.add("br", ui.paypalLabel2);
		priceList.add("tab", ui.paypalPrice2);
		priceList.add("tab", ui.paypalShipping2);
		priceList.add("tab", ui.paypalId2);
		priceList.add("br", ui.paypalLabel3);
		priceList.add("tab", ui.paypalPrice3);
		priceList.add("tab", ui.paypalShipping3);
		priceList.add("tab", ui.paypalId3);
		priceList.add("br", ui.paypalLabel4);
		priceList.add("tab", ui.paypalPrice4);
		priceList.add("tab", ui.paypalShipping4);
		priceList.add("tab", ui.paypalId4);
		priceList.add("br", ui.paypalLabel5);
		priceList.add("tab", ui.paypalPrice5);
		priceList.add("tab", ui.paypalShipping5);
		priceList.add("tab", ui.paypalId5);
		priceList.add("br", ui.paypalLabel6);
		priceList.add("tab", ui.paypalPrice6);
		priceList.add("tab", ui.paypalShipping6);
		priceList.add("tab", ui.paypalId6);
		priceList.add("br", new JLabel(texts.getString("ui.t_handling")));
		priceList.add("", ui.paypalHandling);
		priceList.add("", ui.paypalHandlingCartwise);
		priceList.add("br", ui.paypalUseQuantity);
		
		// The select editor row holds the entry field, the add button, the visible list and the
		// remove button, all enabled together by the use-select checkbox listener.
		priceList.add("br", ui.paypalUseSelect);
		priceList.add("", paypalAddItem);
		priceList.add("", paypalAddItemButton);
		priceList.add("", ui.paypalSelect);
		priceList.add("", paypalDelItemButton);
		
		p.add("br hfill", priceList);

		p.add("br center", ui.sellingManual);
		
		return (p);
	}

	/**
	 * About tab: author picture, homepage block, skin info, credits, and a SkinAboutSection built
	 * from ui.
	 */
	private ControlPanel createAboutPanel()
	{
		ControlPanel p = new ControlPanel(""); //$NON-NLS-1$
		p.setBorder(BorderFactory.createEmptyBorder());

		// This ImageIcon reads a file path relative to the process working directory, unlike
		// createImageIcon's classpath lookup. If the file is absent, no exception is thrown and
		// the label shows no picture.
		p.add("vtop", new JLabel(new ImageIcon("skins/Chameleon/plugins/author.jpg", "Alex Sample")));

		ControlPanel      homepage = new ControlPanel(texts.getString("ui.t_homepage"));
		homepage.add("", ui.homePageText);
		homepage.add("br", ui.homePageLink);
		p.add("tab", homepage);

		// The skin-info group is titled with the inherited skin name and shows a fixed date and
		// version string.
		ControlPanel      skinInfo = new ControlPanel(" " + skin + " ");
		skinInfo.add("", new JLabel(texts.getString("ui.t_skinDate")));
		skinInfo.add("tab", new JLabel("26/11/2007" + " / " + "v4.30"));
		skinInfo.add("br", new JLabel(texts.getString("ui.t_author")));
		skinInfo.add("tab", ui.skinAuthor);
		skinInfo.add("br", new JLabel(texts.getString("ui.t_forum")));
		skinInfo.add("tab",ui.forum);
		p.add("br tab", skinInfo);

		ControlPanel      credits  = new ControlPanel(" " + texts.getString("ui.t_credits") + " ");
		credits.add("", new JLabel("Flash Video Player"));
		credits.add("tab", ui.flvPlayer);
		credits.add("br", new JLabel(texts.getString("ui.t_guestBook")));
		credits.add("tab", ui.guestBookCredit);
		p.add("br tab", credits);

		p.add("br tab", new SkinAboutSection(ui));

		return (p);
	}

	/**
	 * Brings enabled states back in line with the current checkbox values; it runs each time the
	 * skin UI is displayed. Checkboxes that have action listeners are replayed through
	 * correctCheckBoxState.
	 */
	private void correctCheckBoxes()
	{
		correctCheckBoxState(ui.newLabel);
		correctCheckBoxState(ui.includeSlideShow);
		correctCheckBoxState(ui.includeIndexSlideShow);
		correctCheckBoxState(ui.usePageTransition);
		correctCheckBoxState(ui.useIndexPageTransition);
		correctCheckBoxState(ui.ttComment);
		correctCheckBoxState(ui.ttAbbreviateComment);
		correctCheckBoxState(ui.tsComment);
		correctCheckBoxState(ui.embedMovies);
		// The four metadata groups are handled by calling their setters with each show box's
		// value, which is the same call their listeners make.
		setExifEnabled(ui.showExif.isSelected());
		setIptcEnabled(ui.showIptc.isSelected());
		setXpEnabled(ui.showXp.isSelected());
		setGpsEnabled(ui.showGps.isSelected());
		correctCheckBoxState(ui.paypalUseSelect);
	}

	/**
	 * Two clicks toggle the box and toggle it back, so its value ends where it started. The action
	 * listeners run twice and leave the dependent fields matching that value; a single click would
	 * invert the setting.
	 */
	private void correctCheckBoxState(JCheckBox box)
	{
		// doClick rather than setSelected, which would not reach the action listeners.
		box.doClick(0);
		box.doClick(0);
	}

	/**
	 * Replaces the contents of selectBox with default followed by the sorted, de-duplicated names
	 * of the sub-styles under styles/substyles/<style name> in the skin folder. Each folder and
	 * each .css file counts as one sub-style. default stays selected. A missing folder gives a
	 * null file list and leaves default as the only entry.
	 */
	private void addSubStyles(JComboBox selectBox)
	{
		String     styleName   = engine.getStyle();
		// The style name is cut at the first .css, found case-insensitively, so Dark.CSS becomes
		// Dark. Names without .css are used as they are.
		int        cssPosition = styleName.toLowerCase().indexOf(".css");
		if (cssPosition != -1)
		{
			styleName = styleName.substring(0, cssPosition);
		}

		selectBox.removeAllItems();
		selectBox.addItem("default");
		selectBox.setSelectedIndex(0);
		File basePath = new File(skinDirectory, "styles/substyles/" + styleName); //$NON-NLS-1$
		if (basePath != null)
		{
			ArrayList<String>	subStyles = new ArrayList<String>();
			File[]	fileList = basePath.listFiles();
			if (fileList != null)
			{
				int	i = 0;
				while (i < fileList.length)
				{
					String	fileName = fileList[i].getName();
					// A folder and a .css file with the same base name count once: a folder blue
					// and a file blue.css give a single blue entry, whichever is listed first.
					if (fileList[i].isDirectory() && !subStyles.contains(fileName))
					{
						subStyles.add(fileName);
					}
					else
					{
						// Only a .css at index 1 or later counts, so a file named just .css is
						// skipped. The name is cut at the first .css, so a.css.bak yields a; files
						// without .css are ignored.
						if (fileName.indexOf(".css") > 0)
						{
							fileName = fileName.substring(0, fileName.indexOf(".css"));
							if (!subStyles.contains(fileName))
							{
								subStyles.add(fileName);
							}
						}
					}
					i++;
				}

				Collections.sort(subStyles);
				i = 0;
				while (i < subStyles.size())
				{
					selectBox.addItem(subStyles.get(i));
					i++;
				}
			}
		}
	}

	/**
	 * Attaches every listener once. They stay for the life of the UI, except the engine listener,
	 * which removes itself on a skin change. Combo listeners act on the selected index, so they
	 * depend on the item order set in setupDefaults; reordering the items there changes which
	 * index enables what.
	 */
	private void setupEventHandlers()
	{
		// On a style change, push the UI settings to the engine and rebuild the sub-style list.

		window.addJAlbumListener(
			new JAlbumAdapter()
			{
				public void styleChanged(JAlbumEvent event)
				{
					try
					{
						// ui2Engine runs before the sub-style list is rebuilt. The engine
						// therefore receives the current widget values, including the sub-style
						// chosen under the previous style, before removeAllItems clears that box.
						// A BeanBinderException is printed to standard output, and the rebuild
						// still goes ahead.
						window.ui2Engine();
					}
					catch (BeanBinderException e)
					{
						e.printStackTrace(System.out);
					}

					// After the rebuild, default is selected again, and the box is enabled only if
					// sub-styles were found for the new style.
					addSubStyles(ui.subStyle);
					ui.subStyle.setEnabled(ui.subStyle.getItemCount() > 1);
				}

				public void skinChanged(JAlbumEvent event)
				{
					// Once another skin is chosen, this listener unregisters itself, so later
					// style and album events no longer reach this Gui.
					window.removeJAlbumListener(this);
				}

				public void albumCreationStarted(JAlbumEvent event)
				{
					// remember original values
					originalIndexPageName	= engine.getIndexPageName();
					originalPageExtension	= engine.getPageExtension();
				}

				public void albumCreationFinished(JAlbumEvent event)
				{
					// restore original values
					engine.setIndexPageName(originalIndexPageName);
					// Writes back the values captured at start; if no start event preceded this
					// one, the fields still hold null and null is written.
					engine.setPageExtension(originalPageExtension);
				}

				public void skinUIDisplayed(JAlbumEvent event)
				{
					// Runs each time the skin UI is shown. Enabled states are recomputed from the
					// checkboxes first, then the select box is rebuilt from its eight stored
					// fields.
					correctCheckBoxes();
					initSelectBox();
				}
			}
		);

		ui.languagePosition.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					// Index 0 is OMIT; TOP or BOTTOM enables the language selector.
					ui.languageSelector.setEnabled(ui.languagePosition.getSelectedIndex() > 0);
				}
			}
		);

		ui.useUpLink.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					// Index 1 is THIS, the only choice with an editable link. THIS and DEFAULT
					// both enable the title, and NONE disables both.
					int selIdx = ui.useUpLink.getSelectedIndex();
					ui.upLink.setEnabled(selIdx == 1);
					ui.upLinkTitle.setEnabled(selIdx > 0);
				}
			}
		);

		ui.newLabel.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					ui.newLabelDaysCount.setEnabled(ui.newLabel.isSelected());
				}
			}
		);

		ui.includeSlideShow.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					// The delay and loop fields follow the slide slideshow checkbox; the
					// index-page pair below works the same way.
					ui.slideShowDelay.setEnabled(ui.includeSlideShow.isSelected());
					ui.slideShowLoop.setEnabled(ui.includeSlideShow.isSelected());
				}
			}
		);

		ui.includeIndexSlideShow.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					ui.indexSlideShowDelay.setEnabled(ui.includeIndexSlideShow.isSelected());
					ui.indexSlideShowLoop.setEnabled(ui.includeIndexSlideShow.isSelected());
				}
			}
		);

		ui.usePageTransition.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					ui.pageTransitionDelay.setEnabled(ui.usePageTransition.isSelected());
				}
			}
		);

		ui.useIndexPageTransition.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					ui.indexPageTransitionDelay.setEnabled(ui.useIndexPageTransition.isSelected());
				}
			}
		);

		ui.empPicPosition.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					// otherThanThis holds for any type after THIS, that is EMP_FIRST or
					// EMP_FOLDERICON. The file name field is only editable for THIS, and only
					// while a position other than OMIT is chosen.
					boolean ena = ui.empPicPosition.getSelectedIndex() > 0;
					boolean otherThanThis = ui.empPicType.getSelectedIndex() > 0;
					ui.empPicType.setEnabled(ena);
					ui.empPicFileName.setEnabled(ena && !otherThanThis);
					ui.empPicWidth.setEnabled(ena);
					ui.empPicHeight.setEnabled(ena);
					ui.empPicOmitThumb.setEnabled(ena);
				}
			}
		);

		ui.blogStyleType.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					// Index 2 is BS_IMAGE, the only type that uses a size. Any type other than
					// NONE enables the top-level option.
					int selIdx = ui.blogStyleType.getSelectedIndex();
					ui.blogStyleImageWidth.setEnabled(selIdx == 2);
					ui.blogStyleImageHeight.setEnabled(selIdx == 2);
					ui.blogStyleOnlyTop.setEnabled(selIdx > 0);
				}
			}
		);

		ui.empPicType.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					// THIS at index 0 makes the file name editable and disables omit-thumb;
					// EMP_FIRST or EMP_FOLDERICON do the reverse. The position box is not
					// consulted here.
					boolean otherThanThis = ui.empPicType.getSelectedIndex() > 0;
					ui.empPicFileName.setEnabled(!otherThanThis);
					ui.empPicOmitThumb.setEnabled(otherThanThis);
				}
			}
		);

		ui.thumbBorderColor.addActionListener(
			new ActionListener() 
			{
				public void actionPerformed(ActionEvent event)
				{
					// Choosing a normal border color updates its hex text and also overwrites the
					// hover color with one derived by getHoverColor. A custom hover color
					// therefore has to be picked after the normal one.
					ui.thumbBorderColorHex.setText(ui.thumbBorderColor.getHTMLColor());
					ui.thumbBorderColorHover.setColor(getHoverColor(ui.thumbBorderColor.getColor()));
					ui.thumbBorderColorHoverHex.setText(ui.thumbBorderColorHover.getHTMLColor());
				}
			}
		);

		ui.thumbBorderColorHex.addFocusListener(
			new FocusAdapter()
			{
				public void focusLost(FocusEvent event)
				{
					// When the hex field loses focus, its text is handed to the swatch's setColor,
					// and how that method treats malformed text decides the result. The same
					// pattern repeats for every swatch and hex pair below.
					ui.thumbBorderColor.setColor(ui.thumbBorderColorHex.getText());
				}
			}
		);

		ui.thumbBorderColorHover.addActionListener(
			new ActionListener() 
			{
				public void actionPerformed(ActionEvent event)
				{
					// A hover color picked by hand only updates its own hex field. It is replaced
					// again whenever the normal border color changes.
					ui.thumbBorderColorHoverHex.setText(ui.thumbBorderColorHover.getHTMLColor());
				}
			}
		);

		ui.thumbBorderColorHoverHex.addFocusListener(
			new FocusAdapter()
			{
				public void focusLost(FocusEvent event)
				{
					ui.thumbBorderColorHover.setColor(ui.thumbBorderColorHoverHex.getText());
				}
			}
		);

		ui.copyProtection.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					// The download icon is available only while copy protection is off.
					ui.downloadIcon.setEnabled(!ui.copyProtection.isSelected());
				}
			}
		);

		ui.ttAbbreviateComment.addActionListener(
			new ActionListener() 
			{
				public void actionPerformed(ActionEvent event)
				{
					ui.ttAbbreviateCommentLength.setEnabled(ui.ttAbbreviateComment.isSelected());
				}
			}
		);

		ui.tsComment.addActionListener(
			new ActionListener() 
			{
				public void actionPerformed(ActionEvent event)
				{
					ui.tsUseLabelIfNoComment.setEnabled(ui.tsComment.isSelected());
				}
			}
		);

		ui.printing.addActionListener(
			new ActionListener() 
			{
				public void actionPerformed(ActionEvent event)
				{
					// The selected entry is wrapped in an Item and compared with three service
					// keys. Two keys enable the company ID, one of those also enables the event
					// ID, and any choice other than none enables the print position.
					Item printService = new Item(ui.printing.getSelectedItem());
					ui.companyId.setEnabled(printService.equals("photobox") || printService.equals("digibug"));
					ui.eventId.setEnabled(printService.equals("digibug"));
					ui.printingPosition.setEnabled(!printService.equals("none"));
				}
			}
		);

		ui.indexLinksPosition.addActionListener(
			new ActionListener() 
			{
				public void actionPerformed(ActionEvent event)
				{
					boolean ena = ui.indexLinksPosition.getSelectedIndex() > 0;
					// Index 0 is OMIT; any real position enables the count field. The slide-page
					// and thumbnail-strip handlers below follow the same rule.
					ui.indexLinksCount.setEnabled(ena);
				}
			}
		);

		ui.slideLinksPosition.addActionListener(
			new ActionListener() 
			{
				public void actionPerformed(ActionEvent event)
				{
					boolean ena = ui.slideLinksPosition.getSelectedIndex() > 0;
					ui.slideLinksCount.setEnabled(ena);
				}
			}
		);

		ui.thumbsPosition.addActionListener(
			new ActionListener() 
			{
				public void actionPerformed(ActionEvent event)
				{
					boolean ena = ui.thumbsPosition.getSelectedIndex() > 0;
					ui.thumbsCount.setEnabled(ena);
					ui.thumbsSize.setEnabled(ena);
				}
			}
		);

		ui.slideMount.addActionListener(
			new ActionListener() 
			{
				public void actionPerformed(ActionEvent event)
				{
					// Only index 2, SIMPLE, enables padding; NONE and GRAPHIC, at indexes 0 and 1,
					// disable it.
					boolean ena = ui.slideMount.getSelectedIndex() > 1;
					ui.thumbPadding.setEnabled(ena);
				}
			}
		);

		ui.imageBorderColor.addActionListener(
			new ActionListener() 
			{
				public void actionPerformed(ActionEvent event)
				{
					ui.imageBorderColorHex.setText(ui.imageBorderColor.getHTMLColor());
				}
			}
		);

		ui.imageBorderColorHex.addFocusListener(
			new FocusAdapter()
			{
				public void focusLost(FocusEvent event)
				{
					ui.imageBorderColor.setColor(ui.imageBorderColorHex.getText());
				}
			}
		);

		ui.tsTextPosition.addActionListener(
			new ActionListener() 
			{
				public void actionPerformed(ActionEvent event)
				{
					boolean ena = ui.tsTextPosition.getSelectedIndex() > 0;
					ui.tsNumber.setEnabled(ena);
					ui.tsComment.setEnabled(ena);
					ui.tsLabel.setEnabled(ena);
					ui.tsFileName.setEnabled(ena);
					ui.tsDate.setEnabled(ena);
					ui.tsSize.setEnabled(ena);
					// Label-if-no-comment needs both a shown caption and a selected comment
					// checkbox. The tsComment listener checks only the comment box.
					ui.tsUseLabelIfNoComment.setEnabled(ena && ui.tsComment.isSelected());
				}
			}
		);

		ui.showExif.addActionListener(
			new ActionListener() 
			{
				public void actionPerformed(ActionEvent event)
				{
					// Each show checkbox passes its own value to the matching group setter, the
					// same call correctCheckBoxes makes.
					setExifEnabled(ui.showExif.isSelected());
				}
			}
		);

		ui.showIptc.addActionListener(
			new ActionListener() 
			{
				public void actionPerformed(ActionEvent event)
				{
					setIptcEnabled(ui.showIptc.isSelected());
				}
			}
		);

		ui.showXp.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					setXpEnabled(ui.showXp.isSelected());
				}
			}
		);
		
		ui.showGps.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					setGpsEnabled(ui.showGps.isSelected());
				}
			}
		);

		ui.embedMovies.addActionListener(
			new ActionListener() 
			{
				public void actionPerformed(ActionEvent event)
				{
					// All four movie fields follow the embed checkbox; voice annotations are not
					// tied to it.
					boolean ena = ui.embedMovies.isSelected();
					ui.movieWidth.setEnabled(ena);
					ui.movieHeight.setEnabled(ena);
					ui.movieAutoPlay.setEnabled(ena);
					ui.movieScaleToFit.setEnabled(ena);
				}
			}
		);

		ui.indexGuestBookPosition.addActionListener(
			new ActionListener() 
			{
				public void actionPerformed(ActionEvent event)
				{
					// Index 0 is OMIT; BOTTOM enables all four index guestbook fields. The
					// slide-page handler below has no top-level option to toggle.
					boolean  ena               = ui.indexGuestBookPosition.getSelectedIndex() > 0;
					ui.indexGuestBookRating.setEnabled(ena);
					ui.indexGuestBookOnlyTop.setEnabled(ena);
					ui.indexGuestBookWidth.setEnabled(ena);
					ui.indexGuestBookHeight.setEnabled(ena);
				}
			}
		);

		ui.slideGuestBookPosition.addActionListener(
			new ActionListener() 
			{
				public void actionPerformed(ActionEvent event)
				{
					boolean  ena               = ui.slideGuestBookPosition.getSelectedIndex() > 0;
					ui.slideGuestBookRating.setEnabled(ena);
					ui.slideGuestBookWidth.setEnabled(ena);
					ui.slideGuestBookHeight.setEnabled(ena);
				}
			}
		);

		ui.guestbookNotification.addActionListener(
			new ActionListener() 
			{
				public void actionPerformed(ActionEvent event)
				{
					// The email field is editable only while notification is ticked.
					ui.guestbookNotificationEmail.setEnabled(ui.guestbookNotification.isSelected());
				}
			}
		);

		ui.guestbookHighlightColor.addActionListener(
				new ActionListener() 
				{
					public void actionPerformed(ActionEvent event)
					{
						// The guestbook highlight swatch and its hex field stay in step in both
						// directions, like the border colors.
						ui.guestbookHighlightColorHex.setText(ui.guestbookHighlightColor.getHTMLColor());
					}
				}
			);

		ui.guestbookHighlightColorHex.addFocusListener(
				new FocusAdapter()
				{
					public void focusLost(FocusEvent event)
					{
						ui.guestbookHighlightColor.setColor(ui.guestbookHighlightColorHex.getText());
					}
				}
			);
		
		ui.paypalUseSelect.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
                	// The editor's entry field, both buttons and the visible list are enabled
                	// together. The eight stored fields keep their text either way.
                	boolean useSelect = ui.paypalUseSelect.isSelected();
                	paypalAddItem.setEnabled(useSelect);
                	paypalAddItemButton.setEnabled(useSelect);
                	ui.paypalSelect.setEnabled(useSelect);
                	paypalDelItemButton.setEnabled(useSelect);
                }
			}
		);
		
		paypalAddItemButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
                	String item = paypalAddItem.getText();
                	// The limit is the number of backing fields, 8. It is checked before
                	// the text, so a full list shows the warning even when nothing was typed.
                	// Duplicate entries are accepted.
                	if (ui.paypalSelect.getItemCount() < paypalSelect.length)
                	{
						// An empty or null entry adds nothing. Instead, initSelectBox rebuilds the
						// visible list from the stored fields, which also resets its selection to
						// the first entry.
						if (item != null && item.length() > 0)
						{
							// The new text is appended and selected, the entry field is cleared
							// and refocused for the next entry, and updateSelectBox copies the new
							// list into the stored fields. Example: with A and B listed, adding C
							// writes A, B and C into the first three fields and clears the other
							// five.
							ui.paypalSelect.addItem(item);
							ui.paypalSelect.setSelectedItem(item);
		                	paypalAddItem.setText("");
		                	paypalAddItem.grabFocus();
							updateSelectBox();
						}
						else
						{
							// no item entered, reset select box
                			initSelectBox();
						}
                	}
                	else
                	{
                		// The dialog is modal over the window, and the typed text is left in the
                		// entry field.
                		JOptionPane.showMessageDialog(window, "Max. 8 items allowed!", "Warning", JOptionPane.WARNING_MESSAGE);
                	}
                }
			}
		);

		paypalDelItemButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
                	// getSelectedIndex is -1 when the list is empty, and then nothing happens.
                	// Otherwise the entry is removed and updateSelectBox shifts later entries up.
                	// With A, B and C listed, removing B leaves A and C in the first two fields
                	// and clears the third.
                	int idx = ui.paypalSelect.getSelectedIndex();
                	if (idx >= 0)
                	{
                		ui.paypalSelect.removeItemAt(idx);
                		updateSelectBox();
                	}
                }
			}
		);
		
		ui.colorMapDarkColorThumbs.addActionListener(
			new ActionListener() 
			{
				public void actionPerformed(ActionEvent event)
				{
					// Each of the six color-map swatches keeps its hex field in step in both
					// directions: the swatch's action updates the text, and the text's focus loss
					// updates the swatch.
					ui.colorMapDarkColorThumbsHex.setText(ui.colorMapDarkColorThumbs.getHTMLColor());
				}
			}
		);

		ui.colorMapDarkColorThumbsHex.addFocusListener(
			new FocusAdapter()
			{
				public void focusLost(FocusEvent event)
				{
					ui.colorMapDarkColorThumbs.setColor(ui.colorMapDarkColorThumbsHex.getText());
				}
			}
		);
		
		ui.colorMapMediumColorThumbs.addActionListener(
			new ActionListener() 
			{
				public void actionPerformed(ActionEvent event)
				{
					ui.colorMapMediumColorThumbsHex.setText(ui.colorMapMediumColorThumbs.getHTMLColor());
				}
			}
		);

		ui.colorMapMediumColorThumbsHex.addFocusListener(
			new FocusAdapter()
			{
				public void focusLost(FocusEvent event)
				{
					ui.colorMapMediumColorThumbs.setColor(ui.colorMapMediumColorThumbsHex.getText());
				}
			}
		);
		
		ui.colorMapLightColorThumbs.addActionListener(
			new ActionListener() 
			{
				public void actionPerformed(ActionEvent event)
				{
					ui.colorMapLightColorThumbsHex.setText(ui.colorMapLightColorThumbs.getHTMLColor());
				}
			}
		);

		ui.colorMapLightColorThumbsHex.addFocusListener(
			new FocusAdapter()
			{
				public void focusLost(FocusEvent event)
				{
					ui.colorMapLightColorThumbs.setColor(ui.colorMapLightColorThumbsHex.getText());
				}
			}
		);

		ui.colorMapDarkColorSlides.addActionListener(
			new ActionListener() 
			{
				public void actionPerformed(ActionEvent event)
				{
					ui.colorMapDarkColorSlidesHex.setText(ui.colorMapDarkColorSlides.getHTMLColor());
				}
			}
		);

		ui.colorMapDarkColorSlidesHex.addFocusListener(
			new FocusAdapter()
			{
				public void focusLost(FocusEvent event)
				{
					ui.colorMapDarkColorSlides.setColor(ui.colorMapDarkColorSlidesHex.getText());
				}
			}
		);

		ui.colorMapMediumColorSlides.addActionListener(
			new ActionListener() 
			{
				public void actionPerformed(ActionEvent event)
				{
					ui.colorMapMediumColorSlidesHex.setText(ui.colorMapMediumColorSlides.getHTMLColor());
				}
			}
		);

		ui.colorMapMediumColorSlidesHex.addFocusListener(
			new FocusAdapter()
			{
				public void focusLost(FocusEvent event)
				{
					ui.colorMapMediumColorSlides.setColor(ui.colorMapMediumColorSlidesHex.getText());
				}
			}
		);

		ui.colorMapLightColorSlides.addActionListener(
			new ActionListener() 
			{
				public void actionPerformed(ActionEvent event)
				{
					ui.colorMapLightColorSlidesHex.setText(ui.colorMapLightColorSlides.getHTMLColor());
				}
			}
		);

		ui.colorMapLightColorSlidesHex.addFocusListener(
			new FocusAdapter()
			{
				public void focusLost(FocusEvent event)
				{
					ui.colorMapLightColorSlides.setColor(ui.colorMapLightColorSlidesHex.getText());
				}
			}
		);

		ui.selectImage.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					// The chooser starts in the res folder with the image filter. Cancelling
					// leaves the logo field unchanged.
					int returnVal = fc.showOpenDialog(window);
					if (returnVal == JFileChooser.APPROVE_OPTION)
					{
						ui.logoFileName.setText("file:///" + fc.getSelectedFile().toString());
					}
				}
			}
		);
	}

	/**
	 * Writes the visible list into the eight stored fields. Field i receives entry i while i is
	 * below the entry count, and every later field is set to empty, so after three entries the
	 * last five fields are blank. The loop runs over all eight slots and reads only entries below
	 * the count.
	 */
	private void updateSelectBox()
	{
		int count = ui.paypalSelect.getItemCount();
		for (int i = 0; i < paypalSelect.length; i++)
		{
			((JTextField)paypalSelect[i]).setText(i < count ? ui.paypalSelect.getItemAt(i).toString() : "");
		}
	}
	
	/**
	 * Clears the visible list and re-adds the text of each non-empty stored field in slot order,
	 * so gaps collapse: fields A, empty, B give a list of A and B. The first item added to the
	 * emptied box becomes its selection.
	 */
	private void initSelectBox()
	{
   		ui.paypalSelect.removeAllItems();
   		for (int i = 0; i < paypalSelect.length; i++)
   		{
   			String item = ((JTextField)paypalSelect[i]).getText();
   			if (item != null && item.length() > 0)
   			{
   				ui.paypalSelect.addItem(item);
   			}
   		}
	}
	
	/**
	 * Derives a hover border color from the normal one. Colors with brightness below 0.85 are
	 * moved 70% of the way toward white; lighter ones are cut to 80% of each channel. The integer
	 * arithmetic keeps every channel between 0 and 255, so the Color constructor always receives
	 * valid values.
	 */
	private Color getHoverColor(Color origColor)
	{
		int     red        = origColor.getRed();
		int     green      = origColor.getGreen();
		int     blue       = origColor.getBlue();
		// Brightness weights red 3, green 4 and blue 1, eight parts in all, and dividing by 255 *
		// 8 = 2040 scales it to 0 to 1. Example: gray 200, 200, 200 gives 1600 / 2040, about 0.78,
		// which is below 0.85; pure white gives 1.0.
		float   brightness = (float)(red * 3 + green * 4 + blue) / (255 * 8);
		Color   hoverColor;
		
		if (brightness < 0.85)
		{
			// Each channel moves 70% of its distance to 255, truncated: 200 gains 55 * 7 / 10 = 38
			// and becomes 238.
			hoverColor = new Color(red   + (255 - red)   * 7 / 10, 
								   green + (255 - green) * 7 / 10,
								   blue  + (255 - blue)  * 7 / 10);
		}
		else
		{
			// At brightness 0.85 or more, each channel shrinks to 80%, truncated, so white becomes
			// 204 in every channel.
			hoverColor = new Color(red   * 8 / 10, 
					   		       green * 8 / 10,
					   		       blue  * 8 / 10);
		}
		return (hoverColor);
	}

	/**
	 * Enables or disables all thirteen EXIF field checkboxes together. Their selected values are
	 * kept, so turning the group back on restores the earlier choices.
	 */
	private void setExifEnabled(boolean flag)
	{
		ui.exifPhotographer.setEnabled(flag);
		ui.exifCamera.setEnabled(flag);
		ui.exifDate.setEnabled(flag);
		ui.exifResolution.setEnabled(flag);
		ui.exifIsoSetting.setEnabled(flag);
		ui.exifExposureMode.setEnabled(flag);
		ui.exifExposureTime.setEnabled(flag);
		ui.exifLens.setEnabled(flag);
		ui.exifAperture.setEnabled(flag);
		ui.exifFocalLength.setEnabled(flag);
		ui.exifWhiteBalance.setEnabled(flag);
		ui.exifFlash.setEnabled(flag);
		ui.exifExposureBias.setEnabled(flag);
	}
	
	/**
	 * Does the same for the twelve IPTC field checkboxes.
	 */
	private void setIptcEnabled(boolean flag)
	{
		ui.iptcHeadline.setEnabled(flag);
		ui.iptcObjectName.setEnabled(flag);
		ui.iptcCategory.setEnabled(flag);
		ui.iptcAuthor.setEnabled(flag);
		ui.iptcLocation.setEnabled(flag);
		ui.iptcCity.setEnabled(flag);
		ui.iptcProvince.setEnabled(flag);
		ui.iptcCountry.setEnabled(flag);
		ui.iptcSource.setEnabled(flag);
		ui.iptcCopyright.setEnabled(flag);
		ui.iptcCaption.setEnabled(flag);
		ui.iptcKeywords.setEnabled(flag);
	}

	private void setXpEnabled(boolean flag)
	{
		ui.xpTitle.setEnabled(flag);
		ui.xpSubject.setEnabled(flag);
		ui.xpKeywords.setEnabled(flag);
		ui.xpComment.setEnabled(flag);
	}

	/**
	 * The GPS group also covers the position-format box, so the format can be changed only while
	 * GPS data is shown.
	 */
	private void setGpsEnabled(boolean flag)
	{
		ui.gpsLatitude.setEnabled(flag);
		ui.gpsLongitude.setEnabled(flag);
		ui.gpsAltitude.setEnabled(flag);
		ui.gpsTime.setEnabled(flag);
		ui.gpsFormat.setEnabled(flag);
	}
}
