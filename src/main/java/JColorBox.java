import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JPanel;

/**
 * A box showing a colour. A click opens a colour chooser titled by setTitle; the listeners hear
 * every change of colour.
 */
public class JColorBox extends JPanel {

	private String title = "";
	private Color color = Color.WHITE;
	private final List<ActionListener> listeners = new ArrayList<ActionListener>();

	public JColorBox() {
		setPreferredSize(new Dimension(24, 18));
		setBorder(BorderFactory.createLineBorder(Color.GRAY));
		setBackground(color);
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// showDialog blocks until the dialog closes and returns null on cancel, which
				// leaves the colour unchanged.
				Color chosen = JColorChooser.showDialog(JColorBox.this, title, color);
				if (chosen != null) {
					setColor(chosen);
				}
			}
		});
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** A colour as "#rrggbb" or "rrggbb"; other text is ignored. */
	public void setColor(String hex) {
		// Only exactly six hex digits are taken. "#fff" or a colour name leaves the colour as it
		// is.
		if (hex != null && hex.trim().matches("#?[0-9a-fA-F]{6}")) {
			setColor(Color.decode("#" + hex.trim().replace("#", "")));
		}
	}

	public void setColor(Color c) {
		// An equal colour fires no event, so a listener that sets the colour again does not loop.
		if (c.equals(color)) {
			return;
		}
		color = c;
		setBackground(c);
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "color");
		// Iterates a copy, so a listener may add listeners while it is being told.
		for (ActionListener l : new ArrayList<ActionListener>(listeners)) {
			l.actionPerformed(e);
		}
	}

	public Color getColor() {
		return color;
	}

	/** The colour as "#rrggbb". */
	public String getHTMLColor() {
		// The mask drops alpha, and %06x pads with zeros, so blue prints as "#0000ff".
		return String.format("#%06x", color.getRGB() & 0xffffff);
	}

	public void addActionListener(ActionListener l) {
		listeners.add(l);
	}
}
