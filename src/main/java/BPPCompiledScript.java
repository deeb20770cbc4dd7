import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import se.dradedex.jalbum.AlbumBean;
import se.dradedex.jalbum.CompiledScript;

/**
 * The base of the skin's scripts: an album-wide cache, logging, and the two frames the slides
 * draw.
 */
public class BPPCompiledScript extends CompiledScript {

	/** Album-wide cache of this script object; also the variable container of the album's root folder. */
	protected Map album = new HashMap();

	public BPPCompiledScript(AlbumBean engine) {
		super(engine);
		// Both frames are built once, in the constructor, so a skin variable changed later does
		// not reach them.
		album.put("CacheKey_ThumbnailFrameFilter", createFrameHandler("thumbBorderWidth", 1, "thumbBorderColorHex", "#aaaaaa"));
		album.put("CacheKey_MovieSlideFrameFilter", createFrameHandler("imageBorderWidth", 8, "imageBorderColorHex", "#ffffff"));
	}

	/** A frame from two skin variables, with the settings panel's defaults when they are unset. */
	private BPPFrameHandler createFrameHandler(String widthKey, int width, String colorKey, String color) {
		Map vars = engine.getSkinVariables();
		if (!GeneralUtils.isEmptyString(vars.get(widthKey))) {
			// A width that is not a number becomes 0, which gives a frame of no width.
			width = GeneralUtils.convertToInteger(vars.get(widthKey));
		}
		if (!GeneralUtils.isEmptyString(vars.get(colorKey))) {
			color = vars.get(colorKey).toString().trim();
		}
		// The colour may come with or without "#". Color.decode throws NumberFormatException for
		// text that is not a number.
		return new BPPFrameHandler(width, Color.decode("#" + color.replace("#", "")));
	}

	public void log(String message, Throwable t) {
		System.err.println(message);
		t.printStackTrace();
	}

	public void log(Throwable t) {
		t.printStackTrace();
	}
}
