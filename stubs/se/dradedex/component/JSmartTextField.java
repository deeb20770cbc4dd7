// Stand-in for the host program's class of the same name: written from the skin's calls only.
package se.dradedex.component;

import javax.swing.JTextField;

public class JSmartTextField extends JTextField {

	public JSmartTextField(int columns) {
		super(columns);
	}
}
