import javax.swing.JComboBox;

import se.dradedex.util.Item;

/**
 * The print services the album's pictures can be ordered from.
 */
public class Printing {

	/** A combo of the services as Items, "none" first; the values match Gui's PRINTING_* items. */
	public static JComboBox getPrintingComboBox() {
		JComboBox box = new JComboBox();
		// Added first, so a new combo starts with "none" selected.
		box.addItem(new Item("none", "none"));
		box.addItem(new Item("digibug", "www.digibug.com (USA)"));
		box.addItem(new Item("shutterfly", "shutterfly.com (USA)"));
		box.addItem(new Item("photobox", "photobox.co.uk (Europe)"));
		box.addItem(new Item("snapgalaxy", "www.snapgalaxy.com (USA, India)"));
		return box;
	}
}
