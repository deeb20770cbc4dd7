import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Map;

import se.dradedex.jalbum.AlbumImageFilter;

/**
 * A plain frame of one width and colour around an image.
 */
public class BPPFrameHandler implements AlbumImageFilter {

	private final int width;
	private final Color color;

	public BPPFrameHandler(int width, Color color) {
		this.width = width;
		this.color = color;
	}

	/** The size of an image of the given size once framed. */
	public Dimension getModifiedSize(Dimension size, Map vars) {
		// A frame of width 8 turns 320x240 into 336x256.
		return new Dimension(size.width + 2 * width, size.height + 2 * width);
	}

	public BufferedImage filter(BufferedImage image, Map vars) {
		Dimension size = getModifiedSize(new Dimension(image.getWidth(), image.getHeight()), vars);
		// TYPE_INT_RGB has no alpha, so transparent parts of the image show the frame colour
		// filled below.
		BufferedImage framed = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = framed.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, size.width, size.height);
		// Drawn at (width, width), which leaves an even frame on all four sides.
		g.drawImage(image, width, width, null);
		g.dispose();
		return framed;
	}
}
