/*
 * Builds the About section of the skin's settings panel as one titled control panel, stretched
 * horizontally. The panel holds rows of a caption beside a value: version, home page,
 * documentation, change history, forums and contact. Link labels open their set target when
 * clicked.
 */
import javax.swing.JLabel;

import se.dradedex.component.ControlPanel;
import se.dradedex.component.JLinkLabel;
import se.dradedex.component.RiverLayout;

public class SkinAboutSection extends SkinAbstractSection {

	public SkinAboutSection(SkinPanel panel) {
		super(new RiverLayout(2, 2), panel);

		add("p hfill", getAboutPanel());
	}

	private ControlPanel getAboutPanel() {
		ControlPanel dp = createControlPanel("About...", 5);

		// The text shown by each link label and the target given by setURL are set separately, so
		// the shown text and the opened target need not match.
		JLinkLabel skinUrlLabel = new JLinkLabel("http://skin-home.example");
		JLinkLabel skinDocLabel = new JLinkLabel(
				"http://skin-home.example/docs.html");
		JLinkLabel skinHistoryLabel = new JLinkLabel(
				"http://skin-home.example/history.html");
		JLinkLabel forumUrlLabel = new JLinkLabel(
				"http://jalbum.net/forum/forum.jspa?forumID=16");
		JLinkLabel contactLabel = new JLinkLabel("skin.author@mail.example");

		skinUrlLabel.setURL("http://skin-home.example");
		skinUrlLabel.setToolTipText("http://skin-home.example");

		skinDocLabel.setURL("http://skin-docs.example");
		skinDocLabel.setToolTipText("http://skin-docs.example");

		skinHistoryLabel
				.setURL("http://skin-home.example/history.html");
		skinHistoryLabel
				.setToolTipText("http://skin-home.example/history.html");

		forumUrlLabel.setURL("http://jalbum.net/forum/forum.jspa?forumID=16");
		forumUrlLabel
				.setToolTipText("http://jalbum.net/forum/forum.jspa?forumID=16");

		// The mailto: prefix makes the label open a mail client, while the tooltip shows the plain
		// address.
		contactLabel.setURL("mailto:skin.author@mail.example");
		contactLabel.setToolTipText("skin.author@mail.example");

		// In RiverLayout, "br" starts a new row and "tab" moves to the next tab stop, which lines
		// the values up in a second column.
		dp.add(new JLabel("Skin Date/Version:"));
		dp.add("tab", new JLabel("November 28, 2007 (v4.1)"));

		dp.add("br", new JLabel("Home Page:"));
		dp.add("tab", skinUrlLabel);

		dp.add("br", new JLabel("Documentation & User Guide:"));
		dp.add("tab", skinDocLabel);

		dp.add("br", new JLabel("Changes History:"));
		dp.add("tab", skinHistoryLabel);

		dp.add("br", new JLabel("Forums:"));
		dp.add("tab", forumUrlLabel);

		dp.add("br", new JLabel("Contact Author:"));
		// The contact row is built from three components on one line: opening text, the mail link,
		// then a closing parenthesis.
		dp.add("tab", new JLabel("Jane Doe ("));
		dp.add(contactLabel);
		dp.add(new JLabel(")"));

		return dp;
	}
}
