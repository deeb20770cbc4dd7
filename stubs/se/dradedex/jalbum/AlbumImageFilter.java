// Stand-in for the host program's interface of the same name: written from the skin's calls only.
package se.dradedex.jalbum;

import java.awt.image.BufferedImage;
import java.util.Map;

/** Turns an image into another one; the map holds the variables of the file it belongs to. */
public interface AlbumImageFilter {

	BufferedImage filter(BufferedImage image, Map vars);
}
