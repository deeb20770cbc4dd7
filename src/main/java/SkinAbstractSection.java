import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import se.dradedex.component.ControlPanel;

/**
 * A block of the settings panel.
 */
public class SkinAbstractSection extends JPanel {

	protected SkinPanel panel;

	public SkinAbstractSection(LayoutManager layout, SkinPanel panel) {
		super(layout);
		this.panel = panel;
	}

	/** A titled panel with an empty margin of the given width inside its border. */
	protected ControlPanel createControlPanel(String title, int margin) {
		ControlPanel cp = new ControlPanel(title);
		// The empty border sits inside the existing one, keeping the titled frame and putting the
		// margin within it.
		cp.setBorder(BorderFactory.createCompoundBorder(cp.getBorder(),
				BorderFactory.createEmptyBorder(margin, margin, margin, margin)));
		return cp;
	}
}
