// Stand-in for the host program's class of the same name: written from the skin's calls only.
package se.dradedex.component;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;
import java.util.function.Consumer;

import javax.swing.JLabel;

/** A label that opens its URL when clicked. */
public class JLinkLabel extends JLabel {

	/** Opens a URL: the desktop's browser or mail program. */
	public static Consumer<URI> opener = uri -> {
		try {
			if (uri.getScheme().equals("mailto"))
				Desktop.getDesktop().mail(uri);
			else
				Desktop.getDesktop().browse(uri);
		} catch (Exception e) {
			System.err.println("Can't open " + uri + ": " + e);
		}
	};

	private String url;

	public JLinkLabel() {
		this(null);
	}

	public JLinkLabel(String text) {
		super(text);
		url = text;
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (url != null)
					opener.accept(URI.create(url));
			}
		});
	}

	public void setURL(String url) {
		this.url = url;
	}
}
