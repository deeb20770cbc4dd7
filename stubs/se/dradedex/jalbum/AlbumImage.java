// Stand-in for the host program's class of the same name: written from the skin's calls only.
package se.dradedex.jalbum;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class AlbumImage {

	private final BufferedImage image;
	private final AlbumBean engine;

	public AlbumImage(BufferedImage image, AlbumBean engine) {
		this.image = image;
		this.engine = engine;
	}

	public AlbumImage applyFilter(AlbumImageFilter filter, Map vars) {
		return new AlbumImage(filter.filter(image, vars), engine);
	}

	/** Scaled down to fit within the bounds, keeping its proportions; never enlarged. */
	public AlbumImage scaleToFit(int width, int height) {
		Dimension size = AlbumBean.fit(new Dimension(image.getWidth(), image.getHeight()), width, height);
		BufferedImage scaled = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = scaled.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, size.width, size.height, null);
		g.dispose();
		return new AlbumImage(scaled, engine);
	}

	public void saveJPEG(File f, int quality) throws IOException {
		BufferedImage rgb = image;
		if (image.getType() != BufferedImage.TYPE_INT_RGB) {
			rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
			rgb.createGraphics().drawImage(image, 0, 0, null);
		}
		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		param.setCompressionQuality(quality / 100f);
		try (ImageOutputStream out = ImageIO.createImageOutputStream(f)) {
			writer.setOutput(out);
			writer.write(null, new IIOImage(rgb, null, null), param);
		} finally {
			writer.dispose();
		}
	}
}
