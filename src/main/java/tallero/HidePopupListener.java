/*
 * Hides whatever popup ValueFilterPanel currently holds in its static field, and does nothing when
 * that field is null.
 */
package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HidePopupListener implements ActionListener {

	final ValueFilterPanel panel;

	HidePopupListener(ValueFilterPanel valueFilterPanel) {
		panel = valueFilterPanel;
	}

	public void actionPerformed(ActionEvent event) {
		if (ValueFilterPanel.popupMenu != null)
			ValueFilterPanel.popupMenu.setVisible(false);
	}
}
