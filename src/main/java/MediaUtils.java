/**
 * The movie and audio files the skin plays, and the HTML of its players.
 */
public class MediaUtils {

	public static String[] getSupportedVideoTypes() {
		// Lower case and without dots; callers add the dot. A new array is made on each call.
		return new String[] { "avi", "mov", "mp4", "mpg", "mpeg", "wmv", "flv", "m4v" };
	}

	public static String[] getSupportedAudioTypes() {
		// The order matters: voice annotation lookup takes the first type found.
		return new String[] { "mp3", "wav", "wma", "ogg", "m4a", "au" };
	}

	/** A visible player: {0} the file, {1} the width, {2} the height. */
	public static String getAudioBlockTemplate() {
		// {1} and {2} go into CSS pixel values, so they must be bare numbers.
		return "<audio src=\"{0}\" controls=\"controls\" style=\"width:{1}px;height:{2}px\"></audio>";
	}

	/** A player that plays the file, {0}, without being seen. */
	public static String getAudioHiddenBlockTemplate() {
		return "<audio src=\"{0}\" autoplay=\"autoplay\" style=\"display:none\"></audio>";
	}
}
