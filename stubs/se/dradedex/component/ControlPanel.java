// Stand-in for the host program's class of the same name: written from the skin's calls only.
package se.dradedex.component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/** A panel laid out by a RiverLayout; a non-blank title gives it a titled border. */
public class ControlPanel extends JPanel {

	public ControlPanel() {
		this(null);
	}

	public ControlPanel(String title) {
		super(new RiverLayout());
		if (title != null && !title.trim().isEmpty())
			setBorder(BorderFactory.createTitledBorder(title));
	}
}
