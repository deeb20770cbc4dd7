/*
 * Declares a skin's settings panel as a ControlPanel subclass whose fields each hold one Swing
 * component, grouped by comments into sections from language settings to the skin description.
 * Field initializers build every component, and Java runs them in declaration order after
 * ControlPanel's constructor returns and before the SkinPanel constructor body. Every field is
 * therefore non-null once construction finishes. Related settings are spread over parallel fields
 * with matching name stems, such as thumb and slide variants or numbered PayPal rows, rather than
 * over arrays.
 */
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import se.dradedex.component.ControlPanel;
import se.dradedex.component.JLinkLabel;
import se.dradedex.component.JSmartTextArea;
import se.dradedex.component.JSmartTextField;
import se.dradedex.jalbum.AlbumBean;

/**
 * Because SkinPanel extends ControlPanel, any SkinPanel can be passed where a ControlPanel is
 * expected. The fields carry no access modifier and none is final, so any class in the same
 * package can read or replace a component directly.
 */
public class SkinPanel extends ControlPanel {

        /**
         * The ControlPanel constructor runs first, then every field initializer below in source
         * order, then this body. A method reached from the superclass constructor would see these
         * fields still null. Creating a SkinPanel creates every component listed here, so it
         * should happen on the event dispatch thread, as Swing requires for building components.
         */
        public SkinPanel(AlbumBean bean) {
        }
        
        // Language settings
        
        JComboBox language = new JComboBox();
        /**
         * A JSmartTextField can only be stored in a JTextField variable because it is a JTextField
         * subtype. Code using this field, and every other JSmartTextField field here, sees only
         * the JTextField API unless it casts.
         */
        JTextField languageSelector = new JSmartTextField(12);
        /**
         * A JComboBox built with no arguments starts with an empty model and a null selection.
         * getSelectedItem on this combo, and on every combo created the same way in this panel,
         * returns null until items are added.
         */
        JComboBox languagePosition = new JComboBox();
        
        // Basic settings
        
        JCheckBox markOfTheWeb = new JCheckBox();
        /**
         * A no-argument JCheckBox has no text and starts unselected, so isSelected on each
         * checkbox here returns false until something changes it.
         */
        JCheckBox newLabel = new JCheckBox();
        JTextField newLabelDaysCount = new JSmartTextField(3);
        JCheckBox autoMaximize = new JCheckBox();
        JComboBox useUpLink = new JComboBox();
        JTextField upLink = new JSmartTextField(16);
        JTextField upLinkTitle = new JSmartTextField(16);
        JComboBox printing = new JComboBox();
        JComboBox printingPosition = new JComboBox();
        JTextField companyId = new JSmartTextField(6);
        JTextField eventId = new JSmartTextField(6);
        /**
         * Each JLinkLabel in this panel is created with no arguments. Each one ends a settings
         * section, except the final section, which holds several.
         */
        JLinkLabel generalManual = new JLinkLabel();
        
        // Advanced settings
        
        JCheckBox customScrollbars = new JCheckBox();
        JTextField fieldSep = new JSmartTextField(5);
        JTextField pathSep = new JSmartTextField(5);
        JComboBox subStyle = new JComboBox();
        JComboBox fontFamily = new JComboBox();
        JTextField fontSize = new JSmartTextField(3);
        JLinkLabel designManual = new JLinkLabel();
        
        // Albuminfo settings
        
        JComboBox includeNavHelp = new JComboBox();
        JCheckBox albuminfoInTable = new JCheckBox();
        JCheckBox showTotalImages = new JCheckBox();
        JCheckBox showLastUpdate = new JCheckBox();
        JTextField homepageDesc1 = new JSmartTextField(16);
        JTextField homepageLink1 = new JSmartTextField(16);
        JCheckBox homepageTarget1 = new JCheckBox();
        JTextField homepageDesc2 = new JSmartTextField(16);
        JTextField homepageLink2 = new JSmartTextField(16);
        JCheckBox homepageTarget2 = new JCheckBox();
        JLinkLabel albuminfoManual = new JLinkLabel();

        // Index page settings
        
        JCheckBox includeIndexSlideShow = new JCheckBox();
        /**
         * The index slideshow fields use the same stems as the slideshow fields further down:
         * Delay, Loop and a page transition with a delay. Keep the two sets aligned by name when
         * adding a setting to either.
         */
        JTextField indexSlideShowDelay = new JSmartTextField(2);
        JCheckBox indexSlideShowLoop = new JCheckBox();
        JCheckBox useIndexPageTransition = new JCheckBox();
        JTextField indexPageTransitionDelay = new JSmartTextField(3);
        JComboBox indexLinksPosition = new JComboBox();
        JComboBox folderCommentPosition = new JComboBox();
        JComboBox includeIndexCopyright = new JComboBox();
        JComboBox empPicType = new JComboBox();
        JTextField empPicFileName = new JSmartTextField(12);
        JTextField empPicWidth = new JSmartTextField(3);
        JTextField empPicHeight = new JSmartTextField(3);
        JComboBox empPicPosition = new JComboBox();
        JCheckBox empPicOmitThumb = new JCheckBox();
        JTextField indexLinksCount = new JSmartTextField(3);
        JComboBox blogStyleType = new JComboBox();
        JTextField blogStyleImageWidth = new JSmartTextField(3);
        JTextField blogStyleImageHeight = new JSmartTextField(3);
        JCheckBox blogStyleOnlyTop = new JCheckBox();
        
        // Thumbs settings
        
        JTextField thumbSpacing = new JSmartTextField(2);
        JTextField thumbBorderWidth = new JSmartTextField(2);
        JTextField thumbPadding = new JSmartTextField(2);
        JComboBox slideMount = new JComboBox();
        JCheckBox largeThumbs = new JCheckBox();
        JCheckBox forceLinkToEmptyFolders = new JCheckBox();
        JCheckBox showThumbTitle = new JCheckBox();
        JCheckBox grayscaleEffect = new JCheckBox();
        /**
         * JColorBox is neither imported nor qualified, and this class declares no package, so the
         * name must resolve to a type in the same default package. Each color box here sits next
         * to a field with the same stem plus Hex.
         */
        JColorBox thumbBorderColor = new JColorBox();
        JTextField thumbBorderColorHex = new JSmartTextField(6);
        JColorBox thumbBorderColorHover = new JColorBox();
        JTextField thumbBorderColorHoverHex = new JSmartTextField(6);
        /**
         * The tt-prefixed checkboxes form one group, positioned by ttPosition.
         * ttAbbreviateCommentLength is the only text field among them.
         */
        JComboBox ttPosition = new JComboBox();
        JCheckBox ttNumber = new JCheckBox();
        JCheckBox ttLabel = new JCheckBox();
        JCheckBox ttFileName = new JCheckBox();
        JCheckBox ttDate = new JCheckBox();
        JCheckBox ttDescription = new JCheckBox();
        JCheckBox ttComment = new JCheckBox();
        JCheckBox ttSize = new JCheckBox();
        JCheckBox ttFolderName = new JCheckBox();
        JCheckBox ttImageCount = new JCheckBox();
        JCheckBox ttUseLabelIfNoComment = new JCheckBox();
        JCheckBox ttAbbreviateComment = new JCheckBox();
        JTextField ttAbbreviateCommentLength = new JSmartTextField(3);
        JLinkLabel indexManual = new JLinkLabel();
        JLinkLabel thumbsManual = new JLinkLabel();
        
        // Slideshow settings
        
        JCheckBox includeSlideShow = new JCheckBox();
        /**
         * These slideshow fields mirror the index slideshow fields above with the Index word
         * dropped, for example indexSlideShowDelay against slideShowDelay.
         */
        JTextField slideShowDelay = new JSmartTextField(2);
        JCheckBox slideShowLoop = new JCheckBox();
        JCheckBox usePageTransition = new JCheckBox();
        JTextField pageTransitionDelay = new JSmartTextField(3);
        JComboBox includeSlideCopyright = new JComboBox();
        JComboBox slideLinksPosition = new JComboBox();
        JTextField slideLinksCount = new JSmartTextField(3);
        JComboBox thumbsPosition = new JComboBox();
        JTextField thumbsCount = new JSmartTextField(3);
        JTextField thumbsSize = new JSmartTextField(3);
        JCheckBox embedMovies = new JCheckBox();
        JTextField movieWidth = new JSmartTextField(3);
        JTextField movieHeight = new JSmartTextField(3);
        JCheckBox movieAutoPlay = new JCheckBox();
        JCheckBox movieScaleToFit = new JCheckBox();
        JCheckBox voiceAnnotations = new JCheckBox();
        JLinkLabel slideManual = new JLinkLabel();
        
        // Image settings
        
        JComboBox imageNavigation = new JComboBox();
        JComboBox fitImage = new JComboBox();
        JCheckBox copyProtection = new JCheckBox();
        JCheckBox downloadIcon = new JCheckBox();
        JTextField imageBorderWidth = new JSmartTextField(3);
        JColorBox imageBorderColor = new JColorBox();
        JTextField imageBorderColorHex = new JSmartTextField(6);
        /**
         * The ts-prefixed checkboxes repeat most of the tt set above but not all of it. There are
         * no description, folder name or image count variants, so a loop over both groups by stem
         * must allow for the gaps.
         */
        JComboBox tsTextPosition = new JComboBox();
        JCheckBox tsNumber = new JCheckBox();
        JCheckBox tsComment = new JCheckBox();
        JCheckBox tsLabel = new JCheckBox();
        JCheckBox tsFileName = new JCheckBox();
        JCheckBox tsDate = new JCheckBox();
        JCheckBox tsSize = new JCheckBox();
        JCheckBox tsUseLabelIfNoComment = new JCheckBox();
        JLinkLabel imagesManual = new JLinkLabel();
        
        // EXIF
        
        JComboBox exifPosition = new JComboBox();
        JCheckBox showExif = new JCheckBox();
        JCheckBox exifPhotographer = new JCheckBox();
        JCheckBox exifCamera = new JCheckBox();
        JCheckBox exifDate = new JCheckBox();
        JCheckBox exifResolution = new JCheckBox();
        JCheckBox exifIsoSetting = new JCheckBox();
        JCheckBox exifExposureMode = new JCheckBox();
        JCheckBox exifExposureTime = new JCheckBox();
        JCheckBox exifLens = new JCheckBox();
        JCheckBox exifAperture = new JCheckBox();
        JCheckBox exifFocalLength = new JCheckBox();
        JCheckBox exifWhiteBalance = new JCheckBox();
        JCheckBox exifFlash = new JCheckBox();
        JCheckBox exifExposureBias = new JCheckBox();
        
        // IPTC
        
        JCheckBox showIptc = new JCheckBox();
        JCheckBox iptcCaption = new JCheckBox();
        JCheckBox iptcAuthor = new JCheckBox();
        JCheckBox iptcHeadline = new JCheckBox();
        JCheckBox iptcObjectName = new JCheckBox();
        JCheckBox iptcLocation = new JCheckBox();
        JCheckBox iptcCountry = new JCheckBox();
        JCheckBox iptcProvince = new JCheckBox();
        JCheckBox iptcCity = new JCheckBox();
        JCheckBox iptcCategory = new JCheckBox();
        JCheckBox iptcSource = new JCheckBox();
        JCheckBox iptcKeywords = new JCheckBox();
        JCheckBox iptcCopyright = new JCheckBox();
        
        // XPMP
        
        JCheckBox showXp = new JCheckBox();
        JCheckBox xpTitle = new JCheckBox();
        JCheckBox xpSubject = new JCheckBox();
        JCheckBox xpKeywords = new JCheckBox();
        JCheckBox xpComment = new JCheckBox();
        
        // GPS
        
        JCheckBox showGps = new JCheckBox();
        JCheckBox gpsLatitude = new JCheckBox();
        JCheckBox gpsLongitude = new JCheckBox();
        JCheckBox gpsAltitude = new JCheckBox();
        JCheckBox gpsTime = new JCheckBox();
        JComboBox gpsFormat = new JComboBox();
        JCheckBox linkToMap = new JCheckBox();
        /**
         * The slider runs from 1 to 20 and starts at 12. JSlider throws IllegalArgumentException
         * when the initial value lies outside the minimum to maximum range. Narrowing the bounds
         * to, say, 1 to 10 without also lowering the 12 would make construction of the whole panel
         * fail.
         */
        JSlider mapZoom = new JSlider(JSlider.HORIZONTAL, 1, 20, 12);
        JComboBox mapType = new JComboBox();
        JCheckBox mapTarget = new JCheckBox();
        
        // Metadata others
        
        JCheckBox displayMetaLabels = new JCheckBox();
        JLinkLabel metaManual = new JLinkLabel();
        
        // Special settings
        
        JCheckBox emSquareThumbs = new JCheckBox();
        JCheckBox grayscaleThumbs = new JCheckBox();
        JCheckBox colorMapThumbs = new JCheckBox();
        /**
         * Three color boxes, dark, medium and light, each paired with a Hex text field. Together
         * they form the thumbnail color map that sits alongside colorMapThumbs.
         */
        JColorBox colorMapDarkColorThumbs = new JColorBox();
        JTextField colorMapDarkColorThumbsHex = new JSmartTextField(6);
        JColorBox colorMapMediumColorThumbs = new JColorBox();
        JTextField colorMapMediumColorThumbsHex = new JSmartTextField(6);
        JColorBox colorMapLightColorThumbs = new JColorBox();
        JTextField colorMapLightColorThumbsHex = new JSmartTextField(6);
        JCheckBox zoomThumbs = new JCheckBox();
        JTextField zoomPercent = new JSmartTextField(3);

        /**
         * The slides block repeats the thumbs block stem by stem with Slides in place of Thumbs.
         * The exception is zoomPercentSlides, whose thumbnail counterpart is plain zoomPercent, so
         * name-based lookups across the two sets must treat that pair specially.
         */
        JCheckBox emSquareSlides = new JCheckBox();
        JCheckBox grayscaleSlides = new JCheckBox();
        JCheckBox colorMapSlides = new JCheckBox();
        JColorBox colorMapDarkColorSlides = new JColorBox();
        JTextField colorMapDarkColorSlidesHex = new JSmartTextField(6);
        JColorBox colorMapMediumColorSlides = new JColorBox();
        JTextField colorMapMediumColorSlidesHex = new JSmartTextField(6);
        JColorBox colorMapLightColorSlides = new JColorBox();
        JTextField colorMapLightColorSlidesHex = new JSmartTextField(6);
        JCheckBox zoomSlides = new JCheckBox();
        JTextField zoomPercentSlides = new JSmartTextField(3);
        
        // Watermark settings
        
        JTextField watermarkText = new JSmartTextField(20);
        JTextField watermarkSize = new JSmartTextField(3);
        JColorBox watermarkColor = new JColorBox();
        JComboBox watermarkFont = new JComboBox();
        /**
         * This is the only combo filled at construction. Its DefaultComboBoxModel keeps the four
         * strings in the given order and selects the first. getSelectedItem therefore returns
         * "normal" at index 0 until a selection changes, and reordering the array changes that
         * default.
         */
        JComboBox watermarkStyle = new JComboBox(new String[] {"normal", "italic", "bold", "bolditalic" });
        JComboBox watermarkHorAlign = new JComboBox();
        JComboBox watermarkVertAlign = new JComboBox();
        JTextField watermarkMargin = new JSmartTextField(3);
        JTextField watermarkOpacity = new JSmartTextField(3);
        
        // Logotype
        
        JTextField logoFileName = new JSmartTextField(12);
        /**
         * A no-argument JButton has neither text nor icon, so until one is set it shows only as an
         * empty button.
         */
        JButton selectImage = new JButton();
        JComboBox logoHorAlign = new JComboBox();
        JComboBox logoVertAlign = new JComboBox();
        JTextField logoMargin = new JSmartTextField(3);
        
        JLinkLabel filterManual = new JLinkLabel();
        
        // Guestbook settings
        
        JCheckBox includeIndexGuestBook = new JCheckBox();
        /**
         * The index guest book has an OnlyTop checkbox that the slide guest book fields starting
         * at includeGuestBook lack. Apart from that, both sides use the same Position, Rating,
         * Width and Height stems.
         */
        JComboBox indexGuestBookPosition = new JComboBox();
        JCheckBox indexGuestBookOnlyTop = new JCheckBox();
        JCheckBox indexGuestBookRating = new JCheckBox();
        JTextField indexGuestBookWidth = new JSmartTextField(3);
        JTextField indexGuestBookHeight = new JSmartTextField(3);
        JCheckBox includeGuestBook = new JCheckBox();
        JComboBox slideGuestBookPosition = new JComboBox();
        JCheckBox slideGuestBookRating = new JCheckBox();
        JTextField slideGuestBookWidth = new JSmartTextField(3);
        JTextField slideGuestBookHeight = new JSmartTextField(3);        
        
        JCheckBox guestbookAscending = new JCheckBox();
        JColorBox guestbookHighlightColor = new JColorBox();
        JTextField guestbookHighlightColorHex = new JSmartTextField(6);
        JTextField guestbookBaseFontSize = new JSmartTextField(3);
        JCheckBox guestbookNotification = new JCheckBox();
        JTextField guestbookNotificationEmail = new JSmartTextField(16);
        JLinkLabel guestbookManual = new JLinkLabel();
        
        // Paypal settings
        
        JComboBox usePaypal = new JComboBox();
        JTextField paypalHint = new JSmartTextField(20);
        JTextField paypalEmail = new JSmartTextField(20);
        JTextField paypalCurrency = new JSmartTextField(4);
        
        /**
         * Unlike the other text fields, the PayPal rows use plain JTextField with a column count.
         * The preferred width is that count times the width of the letter m in the current font,
         * so labels get 16 columns and price, id and shipping get 6. There are six rows numbered 1
         * to 6.
         */
        JTextField paypalLabel1 = new JTextField(16);
        JTextField paypalPrice1 = new JTextField(6);
        JTextField paypalId1 = new JTextField(6);
        JTextField paypalShipping1 = new JTextField(6);
        
        JTextField paypalLabel2 = new JTextField(16);
        JTextField paypalPrice2 = new JTextField(6);
        JTextField paypalId2 = new JTextField(6);
        JTextField paypalShipping2 = new JTextField(6);
        
        JTextField paypalLabel3 = new JTextField(16);
        JTextField paypalPrice3 = new JTextField(6);
        JTextField paypalId3 = new JTextField(6);
        JTextField paypalShipping3 = new JTextField(6);
        
        JTextField paypalLabel4 = new JTextField(16);
        JTextField paypalPrice4 = new JTextField(6);
        JTextField paypalId4 = new JTextField(6);
        JTextField paypalShipping4 = new JTextField(6);
        
        JTextField paypalLabel5 = new JTextField(16);
        JTextField paypalPrice5 = new JTextField(6);
        JTextField paypalId5 = new JTextField(6);
        JTextField paypalShipping5 = new JTextField(6);
        
        JTextField paypalLabel6 = new JTextField(16);
        JTextField paypalPrice6 = new JTextField(6);
        JTextField paypalId6 = new JTextField(6);
        JTextField paypalShipping6 = new JTextField(6);
        
        /**
         * A no-argument JTextField has zero columns, so its preferred width follows whatever text
         * it holds. These eight numbered fields are not tied to the six product rows above.
         */
        JTextField paypalSelect1 = new JTextField();
        JTextField paypalSelect2 = new JTextField();
        JTextField paypalSelect3 = new JTextField();
        JTextField paypalSelect4 = new JTextField();
        JTextField paypalSelect5 = new JTextField();
        JTextField paypalSelect6 = new JTextField();
        JTextField paypalSelect7 = new JTextField();
        JTextField paypalSelect8 = new JTextField();    
        
        JTextField paypalHandling = new JSmartTextField(4);
        JCheckBox paypalHandlingCartwise = new JCheckBox();
        JCheckBox paypalUseQuantity = new JCheckBox();
        JCheckBox paypalUseSelect = new JCheckBox();
        JComboBox paypalSelect = new JComboBox();
        
        JLinkLabel sellingManual = new JLinkLabel();
        
        // Header and footer
        
        JTextArea indexHeader = new JSmartTextArea(6, 30);
        /**
         * Only the index header and footer have OnlyTop checkboxes. The slide header and footer
         * have no such companion.
         */
        JCheckBox indexHeaderOnlyTop = new JCheckBox();
        JTextArea indexFooter = new JSmartTextArea(6, 30);
        JCheckBox indexFooterOnlyTop = new JCheckBox();
        JTextArea slideHeader = new JSmartTextArea(6, 30);
        JTextArea slideFooter = new JSmartTextArea(6, 30);
        JLinkLabel headerManual = new JLinkLabel();
        
        // Skin description
        
        JLabel skinAuthor = new JLabel();
        JLinkLabel userManual = new JLinkLabel();
        JLinkLabel history = new JLinkLabel();
        JLinkLabel forum = new JLinkLabel();
        JLinkLabel repository = new JLinkLabel();
        JLabel skinVersionLabel = new JLabel();
        JLinkLabel readme = new JLinkLabel();
        JLinkLabel flvPlayer = new JLinkLabel();
        JLinkLabel guestBookCredit = new JLinkLabel();
        JLabel homePageText = new JLabel();
        /**
         * homePageLink is the last component the initializers build. By the time the constructor
         * body runs, every field above it has already been assigned.
         */
        JLinkLabel homePageLink = new JLinkLabel();
}
