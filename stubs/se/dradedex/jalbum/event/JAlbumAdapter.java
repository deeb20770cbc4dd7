// Stand-in for the host program's class of the same name: written from the skin's calls only.
package se.dradedex.jalbum.event;

/** The host's events, each empty here; a skin overrides those it listens to. */
public class JAlbumAdapter {

	public void styleChanged(JAlbumEvent event) {
	}

	public void skinChanged(JAlbumEvent event) {
	}

	public void albumCreationStarted(JAlbumEvent event) {
	}

	public void albumCreationFinished(JAlbumEvent event) {
	}

	public void skinUIDisplayed(JAlbumEvent event) {
	}
}
