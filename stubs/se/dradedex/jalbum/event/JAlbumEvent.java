// Stand-in for the host program's class of the same name: written from the skin's calls only.
package se.dradedex.jalbum.event;

import java.util.EventObject;

public class JAlbumEvent extends EventObject {

	public JAlbumEvent(Object source) {
		super(source);
	}
}
