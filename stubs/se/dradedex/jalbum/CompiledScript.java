// Stand-in for the host program's class of the same name: written from the skin's calls only.
package se.dradedex.jalbum;

import java.io.File;
import java.util.Map;

import se.dradedex.util.SmartResourceBundle;

/**
 * A skin's Java script. Its fields are the host variables of the same names: the engine sets them
 * when the script is created and again before each page it makes.
 */
public class CompiledScript {

	protected AlbumBean engine;
	protected AlbumWindow window;
	protected SmartResourceBundle texts;
	protected String skin;
	protected String generator;
	protected File programDirectory;
	protected File skinDirectory;
	protected int maxImageWidth;
	protected int maxImageHeight;
	protected int maxThumbWidth;
	protected int maxThumbHeight;
	protected int rows;
	protected int cols;
	protected boolean copyOriginals;
	protected String language;

	protected File imageDirectory;
	protected File outputDirectory;
	protected File[] files;
	protected int totalImages;
	protected int totalIndexes;
	protected String firstIndexPage;
	protected String resPath;
	protected Map fileVariables;

	protected File currentFile;
	protected Map current;
	protected String fileName;
	protected String label;
	protected String originalPath;
	protected int imageNum;
	protected int indexNum;
	protected String nextPage;
	protected String previousPage;
	protected Map meta;

	public CompiledScript(AlbumBean engine) {
		engine.register(this);
	}
}
