// Stand-in for the host program's class of the same name: written from the skin's calls only.
package se.dradedex.component;

import javax.swing.JTextArea;

public class JSmartTextArea extends JTextArea {

	public JSmartTextArea(int rows, int columns) {
		super(rows, columns);
	}
}
