import java.awt.Dimension;
import java.io.File;
import java.text.MessageFormat;
import java.util.Map;

import se.dradedex.jalbum.AlbumBean;

public class OriginalSlide extends AbstractSlide {

	private static final String IMAGE_TEMPLATE = "<img src=\"{0}\" alt=\"{1}\"/>";
	private static final String LINK_TEMPLATE = "<a href=\"{0}\" title=\"{1}\">{2}</a>";

	public OriginalSlide(AlbumBean bean) {
		super(bean);
	}

	public String getCurrentOriginalSlideContent() {
		String out;
		Map vmap = (Map) fileVariables.get(currentFile);
		if (isMovieFile(currentFile)) {
			fixMediaLocation(currentFile);
			out = getMovieBlock(currentFile.getName(), getMovieSlideSize());
		} else if (isAudioFile(currentFile)) {
			fixMediaLocation(currentFile);

			// With separate output and image directories, any copy of the audio file in the output
			// directory is deleted.
			if (!outputDirectory.equals(imageDirectory)) {
				File of = new File(outputDirectory.getPath(), currentFile
						.getName());
				if (of.exists()) {
					of.delete();
				}
			}

			Dimension dsize = getAudioConsoleSize();
			// MessageFormat formats the two size numbers with the locale's number format, so a
			// width of 1200 may appear as "1,200".
			Object[] args = new Object[] { currentFile.getName(),
					dsize.width, dsize.height };
			out = MessageFormat.format(MediaUtils.getAudioBlockTemplate(), args);
		} else if (isVariableValueEqual("includeMoveForwardFacility",
				imageDirectory, true)) {
			String imageBlock = null;
			// On the last slide nextPage is empty, so the image gets no link and uses the
			// "on-last-slide" alt text.
			if (!isEmptyString(nextPage)) {
				imageBlock = MessageFormat.format(IMAGE_TEMPLATE, vmap
						.get("originalPath"), texts.getString("next-slide"));
				out = MessageFormat.format(LINK_TEMPLATE,
						"javascript:nextPage()", texts
								.getString("next-slide"), imageBlock);
			} else {
				out = MessageFormat.format(IMAGE_TEMPLATE, vmap
						.get("originalPath"), texts.getString("on-last-slide"));
			}
		} else {
			String imageBlock = MessageFormat.format(IMAGE_TEMPLATE, vmap
					.get("originalPath"), texts.getString("up"));
			out = MessageFormat.format(LINK_TEMPLATE, vmap.get("currentPage"),
					texts.getString("up"), imageBlock);
		}
		return out;
	}
}
