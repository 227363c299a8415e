/*
 * Reveals a given label and, if the owning DataSelectionPanel has a dialog open, repacks that
 * dialog so it resizes to fit the now-visible label.
 */
package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

class ShowLabelListener implements ActionListener {

	private final JLabel label;

	final DataSelectionPanel owner;

	ShowLabelListener(DataSelectionPanel owner, JLabel label) {
		this.owner = owner;
		this.label = label;
	}

	public void actionPerformed(ActionEvent actionEvent) {
		// show the label
		label.setVisible(true);
		if (owner.dialog != null) {
			owner.dialog.pack(); // layout the container
		}
	}
}
