// Stand-in for the host program's class of the same name: written from the skin's calls and
// what it needs to make an album, no more.
package se.dradedex.jalbum;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import bsh.EvalError;
import bsh.Interpreter;
import bsh.Primitive;

import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.Directory;
import com.drew.metadata.Tag;

import se.dradedex.tags.ElementException;
import se.dradedex.util.IO;
import se.dradedex.util.SmartResourceBundle;

/**
 * The album engine: the settings of one album, and the making of its slide pages through the
 * skin's templates. Settings come from album.properties in the album folder, when present.
 */
public class AlbumBean {

	private static final List<String> PICTURES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp");
	private static final List<String> MOVIES = Arrays.asList("avi", "mov", "mp4", "mpg", "mpeg", "wmv", "flv", "m4v");
	private static final List<String> AUDIO = Arrays.asList("mp3", "wav", "wma", "ogg", "m4a", "au");
	private static final List<String> OUTPUT_FOLDERS = Arrays.asList("slides", "thumbs", "res");
	private static final Pattern EXPRESSION = Pattern.compile("<%=(.*?)%>", Pattern.DOTALL);

	private final File directory;
	private final File outputDirectory;
	private final File programDirectory;
	private final File skinDirectory;
	private final Properties settings = new Properties();
	private final Map<String, Object> skinVariables = new LinkedHashMap<>();
	private final Map<String, Object> userVariables = new HashMap<>();
	private final Map<String, Object> variables = new HashMap<>();
	private final List<CompiledScript> scripts = new ArrayList<>();
	private AlbumWindow window;
	private Interpreter interpreter;
	/** While an album is made, each folder's files as they were when the making started. */
	private Map<File, File[]> listings;

	public AlbumBean(File directory, File outputDirectory, File programDirectory) throws IOException {
		this.directory = directory.getAbsoluteFile();
		this.outputDirectory = outputDirectory.getAbsoluteFile();
		this.programDirectory = programDirectory.getAbsoluteFile();
		this.skinDirectory = new File(this.programDirectory, "skin");
		File albumProperties = new File(directory, "album.properties");
		if (albumProperties.exists()) {
			try (InputStream in = new FileInputStream(albumProperties)) {
				settings.load(in);
			}
		}
		if (!settings.containsKey("style")) {
			String[] styles = new File(skinDirectory, "styles").list((d, n) -> n.endsWith(".css"));
			Arrays.sort(styles);
			settings.setProperty("style", styles.length > 0 ? styles[0] : "");
		}
		setAlwaysVariables();
	}

	private String get(String key, String def) {
		return settings.getProperty(key, def).trim();
	}

	private int getInt(String key, int def) {
		return Integer.parseInt(get(key, String.valueOf(def)));
	}

	private boolean getBoolean(String key, boolean def) {
		return Boolean.parseBoolean(get(key, String.valueOf(def)));
	}

	public String getStyle() {
		return get("style", "");
	}

	public void setStyle(String style) {
		settings.setProperty("style", style);
	}

	public String getIndexPageName() {
		return get("indexPageName", "index");
	}

	public void setIndexPageName(String name) {
		settings.setProperty("indexPageName", name);
	}

	public String getPageExtension() {
		return get("pageExtension", ".html");
	}

	public void setPageExtension(String extension) {
		settings.setProperty("pageExtension", extension);
	}

	public String getImageLinking() {
		return get("imageLinking", "LinkScaled");
	}

	public boolean isMetaData() {
		return getBoolean("metaData", true);
	}

	public boolean isUrlEncode() {
		return getBoolean("urlEncode", false);
	}

	public int getQualityPercent() {
		return getInt("qualityPercent", 85);
	}

	public String getSlideDirectory() {
		return "slides";
	}

	public String getCloseupDirectory() {
		return getSlideDirectory();
	}

	File getSkinDirectory() {
		return skinDirectory;
	}

	public Map<String, Object> getSkinVariables() {
		return skinVariables;
	}

	/** Variables of the user; nothing in this program fills them. */
	public Map<String, Object> getUserVariables() {
		return userVariables;
	}

	void setWindow(AlbumWindow window) {
		this.window = window;
		setAlwaysVariables();
	}

	void register(CompiledScript script) {
		scripts.add(script);
		apply(script);
	}

	/** Sets the script's fields from the variables of the same names. */
	private void apply(CompiledScript script) {
		for (Field f : CompiledScript.class.getDeclaredFields()) {
			if (variables.containsKey(f.getName())) {
				try {
					f.set(script, variables.get(f.getName()));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	/** A number among the variables set for every page. */
	private int intVariable(String name) {
		return (Integer) variables.get(name);
	}

	private void setAlwaysVariables() {
		variables.put("engine", this);
		variables.put("window", window);
		variables.put("texts", SmartResourceBundle.getBundle(new File(skinDirectory, "texts"), "texts"));
		variables.put("skin", skinDirectory.getName());
		variables.put("generator", "Stand-in 7.0");
		variables.put("programDirectory", programDirectory);
		variables.put("skinDirectory", skinDirectory);
		variables.put("maxImageWidth", getInt("maxImageWidth", 800));
		variables.put("maxImageHeight", getInt("maxImageHeight", 600));
		variables.put("maxThumbWidth", getInt("maxThumbWidth", 120));
		variables.put("maxThumbHeight", getInt("maxThumbHeight", 90));
		variables.put("rows", getInt("rows", 3));
		variables.put("cols", getInt("cols", 4));
		variables.put("copyOriginals", getBoolean("copyOriginals", false));
		Object language = skinVariables.get("language");
		variables.put("language", language == null ? null : language.toString());
	}

	/**
	 * The folder's subfolders, then its pictures, movies and audio files, each by name. An audio
	 * file with a picture's base name is that picture's voice annotation, not a file of its own.
	 */
	public File[] listFiles(File dir, boolean pathfix, File sourceFile) throws IOException {
		if (listings != null && listings.containsKey(dir))
			return listings.get(dir).clone();
		File[] all = dir.listFiles();
		if (all == null)
			throw new IOException("Can't list " + dir);
		List<File> folders = new ArrayList<>(), media = new ArrayList<>();
		List<String> pictures = new ArrayList<>();
		for (File f : all)
			if (f.isFile() && "picture".equals(kind(f)))
				pictures.add(labelOf(f));
		for (File f : all) {
			if (f.isDirectory() && !OUTPUT_FOLDERS.contains(f.getName()))
				folders.add(f);
			else if (f.isFile() && kind(f) != null && !("audio".equals(kind(f)) && pictures.contains(labelOf(f))))
				media.add(f);
		}
		folders.sort(Comparator.comparing(File::getName));
		media.sort(Comparator.comparing(File::getName));
		folders.addAll(media);
		return folders.toArray(new File[0]);
	}

	private static String kind(File f) {
		String name = f.getName().toLowerCase();
		String ext = name.substring(name.lastIndexOf('.') + 1);
		return PICTURES.contains(ext) ? "picture" : MOVIES.contains(ext) ? "movie" : AUDIO.contains(ext) ? "audio" : null;
	}

	/** Writes src with each <%= expression %> replaced by its BeanShell value. */
	public void processTemplateFile(File src, File dst, Map vars) throws IOException, ElementException {
		Interpreter in = interpreter != null ? interpreter : newInterpreter();
		try {
			for (Object key : vars.keySet())
				set(in, key.toString(), vars.get(key));
			Matcher m = EXPRESSION.matcher(Files.readString(src.toPath()));
			StringBuffer out = new StringBuffer();
			while (m.find()) {
				Object value = in.eval(m.group(1));
				boolean blank = value == null || value == Primitive.VOID || value == Primitive.NULL;
				m.appendReplacement(out, Matcher.quoteReplacement(blank ? "" : value.toString()));
			}
			m.appendTail(out);
			dst.getParentFile().mkdirs();
			Files.writeString(dst.toPath(), out);
		} catch (EvalError e) {
			throw new ElementException(src.getName() + ": " + e.getMessage(), e);
		}
	}

	private Interpreter newInterpreter() throws ElementException {
		Interpreter in = new Interpreter();
		try {
			for (Map<String, Object> vars : List.of(userVariables, skinVariables, variables))
				for (Map.Entry<String, Object> e : vars.entrySet())
					set(in, e.getKey(), e.getValue());
		} catch (EvalError e) {
			throw new ElementException(e.getMessage(), e);
		}
		return in;
	}

	private static void set(Interpreter in, String name, Object value) throws EvalError {
		in.set(name, value == null ? Primitive.NULL : value);
	}

	/** Runs a BeanShell script of the skin with the given variables. */
	void source(File script, Map<String, Object> vars) throws IOException, ElementException {
		Interpreter in = newInterpreter();
		try {
			for (Map.Entry<String, Object> e : vars.entrySet())
				set(in, e.getKey(), e.getValue());
			in.source(script.getPath());
		} catch (EvalError e) {
			throw new ElementException(script.getName() + ": " + e.getMessage(), e);
		}
	}

	private File outputOf(File folder) {
		return new File(outputDirectory, IO.relativePath(folder, directory));
	}

	private String encode(String name) {
		return isUrlEncode() ? URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20") : name;
	}

	private String page(String label) {
		return encode(label + getPageExtension());
	}

	private static String labelOf(File f) {
		String name = f.getName();
		return name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
	}

	/** The size of a picture, read from its header; null when it can't be read. */
	private static Dimension sizeOf(File f) {
		try (ImageInputStream in = ImageIO.createImageInputStream(f)) {
			Iterator<ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
			if (readers == null || !readers.hasNext())
				return null;
			ImageReader reader = readers.next();
			reader.setInput(in);
			Dimension d = new Dimension(reader.getWidth(0), reader.getHeight(0));
			reader.dispose();
			return d;
		} catch (IOException e) {
			return null;
		}
	}

	/** The size scaled down to fit within the bounds, keeping its proportions; never enlarged. */
	static Dimension fit(Dimension d, int width, int height) {
		double ratio = Math.min(1.0, Math.min((double) width / d.width, (double) height / d.height));
		return new Dimension(Math.max(1, (int) Math.round(d.width * ratio)), Math.max(1, (int) Math.round(d.height * ratio)));
	}

	/** The picture's metadata: EXIF tags by name, JPEG, IPTC and maker-note tags by directory. */
	private Map<String, Object> metadataOf(File f) {
		Map<String, Object> meta = new LinkedHashMap<>();
		if (!isMetaData())
			return meta;
		try {
			for (Directory dir : ImageMetadataReader.readMetadata(f).getDirectories()) {
				String name = dir.getName();
				String prefix = name.startsWith("Exif") || name.startsWith("GPS") ? ""
						: name.equals("JPEG") ? "Jpeg." : name.equals("IPTC") ? "Iptc."
						: name.endsWith("Makernote") ? name + "." : null;
				if (prefix == null)
					continue;
				for (Tag tag : dir.getTags())
					if (tag.getDescription() != null)
						meta.putIfAbsent(prefix + tag.getTagName(), tag.getDescription());
			}
		} catch (Exception e) {
			// no metadata that can be read
		}
		return meta;
	}

	/** Makes the album: the variables of every folder and file, then each folder's slide pages. */
	public void makeAlbum() throws IOException, ElementException {
		setAlwaysVariables();
		File res = new File(skinDirectory, "res");
		File outRes = new File(outputDirectory, "res");
		if (res.isDirectory()) {
			outRes.mkdirs();
			for (File f : res.listFiles())
				if (f.isFile())
					Files.copy(f.toPath(), new File(outRes, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}

		listings = null;
		List<File> folders = new ArrayList<>();
		collectFolders(directory, folders);
		listings = new HashMap<>();
		for (File folder : folders)
			listings.put(folder, listFiles(folder, true, folder));
		Map<File, Map<String, Object>> fileVariables = new HashMap<>();
		Map<File, File[]> media = new HashMap<>();
		for (File folder : folders) {
			if (!folder.equals(directory))
				fileVariables.put(folder, new HashMap<>());
			File[] files = Arrays.stream(listFiles(folder, true, folder)).filter(File::isFile).toArray(File[]::new);
			media.put(folder, files);
			Properties comments = new Properties();
			File commentFile = new File(folder, "comments.properties");
			if (commentFile.exists()) {
				try (InputStream in = new FileInputStream(commentFile)) {
					comments.load(in);
				}
			}
			String resPath = IO.relativePath(outRes, new File(outputOf(folder), getSlideDirectory()));
			for (int i = 0; i < files.length; i++)
				fileVariables.put(files[i], fileVariablesOf(files, i, comments, resPath));
		}
		variables.put("fileVariables", fileVariables);

		int scriptCount = scripts.size();
		interpreter = newInterpreter();
		try {
			File init = new File(skinDirectory, "init.bsh");
			if (init.exists())
				interpreter.source(init.getPath());
			for (File folder : folders)
				makeFolder(folder, media.get(folder));
		} catch (EvalError e) {
			throw new ElementException(e.getMessage(), e);
		} finally {
			interpreter = null;
			listings = null;
			scripts.subList(scriptCount, scripts.size()).clear();
		}
	}

	private void collectFolders(File folder, List<File> folders) throws IOException {
		folders.add(folder);
		for (File f : listFiles(folder, true, folder))
			if (f.isDirectory())
				collectFolders(f, folders);
	}

	private Map<String, Object> fileVariablesOf(File[] files, int i, Properties comments, String resPath) {
		File f = files[i];
		File folder = f.getParentFile();
		Map<String, Object> vars = new HashMap<>();
		vars.put("fileName", f.getName());
		vars.put("label", labelOf(f));
		vars.put("currentPage", page(labelOf(f)));
		vars.put("nextPage", i + 1 < files.length ? page(labelOf(files[i + 1])) : null);
		vars.put("previousPage", i > 0 ? page(labelOf(files[i - 1])) : null);
		Dimension size, image, thumb;
		if (kind(f).equals("picture")) {
			size = sizeOf(f);
			vars.put("imagePath", encode(labelOf(f) + ".jpg"));
			vars.put("thumbPath", "../thumbs/" + vars.get("imagePath"));
		} else {
			String icon = resPath + "/" + kind(f) + "_icon.jpg";
			size = sizeOf(new File(skinDirectory, "res/" + kind(f) + "_icon.jpg"));
			vars.put("imagePath", icon);
			vars.put("thumbPath", icon);
		}
		if (size == null)
			size = new Dimension(intVariable("maxThumbWidth"), intVariable("maxThumbHeight"));
		image = fit(size, intVariable("maxImageWidth"), intVariable("maxImageHeight"));
		thumb = fit(size, intVariable("maxThumbWidth"), intVariable("maxThumbHeight"));
		vars.put("imageWidth", image.width);
		vars.put("imageHeight", image.height);
		vars.put("thumbWidth", thumb.width);
		vars.put("thumbHeight", thumb.height);
		File out = outputOf(folder);
		if (out.equals(folder) || (Boolean) variables.get("copyOriginals"))
			vars.put("originalPath", "../" + encode(f.getName()));
		else
			vars.put("originalPath", IO.relativePath(f, new File(out, getSlideDirectory())));
		if (comments.containsKey(f.getName()))
			vars.put("comment", comments.getProperty(f.getName()));
		return vars;
	}

	private void makeFolder(File folder, File[] files) throws IOException, ElementException, EvalError {
		File out = outputOf(folder);
		File slides = new File(out, getSlideDirectory());
		slides.mkdirs();
		File[] listing = listFiles(folder, true, folder);
		int perPage = intVariable("rows") * intVariable("cols");
		Map<File, Map<String, Object>> fileVariables = (Map<File, Map<String, Object>>) variables.get("fileVariables");
		variables.put("imageDirectory", folder);
		variables.put("outputDirectory", out);
		variables.put("files", files);
		variables.put("totalImages", files.length);
		variables.put("totalIndexes", perPage == 0 ? 1 : (int) Math.ceil(listing.length / (double) perPage));
		variables.put("firstIndexPage", getIndexPageName() + getPageExtension());
		variables.put("resPath", IO.relativePath(new File(outputDirectory, "res"), slides));
		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			Map<String, Object> current = fileVariables.get(f);
			if (kind(f).equals("picture")) {
				BufferedImage picture = ImageIO.read(f);
				if (picture != null) {
					AlbumImage image = new AlbumImage(picture, this);
					image.scaleToFit(intVariable("maxImageWidth"), intVariable("maxImageHeight"))
							.saveJPEG(new File(slides, labelOf(f) + ".jpg"), getQualityPercent());
					File thumbs = new File(out, "thumbs");
					thumbs.mkdirs();
					image.scaleToFit(intVariable("maxThumbWidth"), intVariable("maxThumbHeight"))
							.saveJPEG(new File(thumbs, labelOf(f) + ".jpg"), getQualityPercent());
				}
			}
			if ((Boolean) variables.get("copyOriginals") && !out.equals(folder))
				Files.copy(f.toPath(), new File(out, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			variables.put("currentFile", f);
			variables.put("current", current);
			variables.put("fileName", f.getName());
			variables.put("label", current.get("label"));
			variables.put("originalPath", current.get("originalPath"));
			variables.put("imageNum", i + 1);
			variables.put("indexNum", perPage == 0 ? 1 : Arrays.asList(listing).indexOf(f) / perPage + 1);
			variables.put("nextPage", current.get("nextPage"));
			variables.put("previousPage", current.get("previousPage"));
			variables.put("meta", metadataOf(f));
			for (CompiledScript script : scripts)
				apply(script);
			for (Map.Entry<String, Object> e : variables.entrySet())
				set(interpreter, e.getKey(), e.getValue());
			processTemplateFile(new File(skinDirectory, "slide.htt"),
					new File(slides, current.get("label") + getPageExtension()), new HashMap<>());
		}
	}
}
