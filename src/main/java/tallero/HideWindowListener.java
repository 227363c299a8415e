/*
 * Hides the popup menu held statically by FieldVisibilityPanel on any action, whatever the owner
 * instance.
 */
package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideWindowListener implements ActionListener {
	final FieldVisibilityPanel owner;
	
	HideWindowListener(FieldVisibilityPanel owner) {
		this.owner = owner;
	}
	
	@Override
    public void actionPerformed(ActionEvent e) {
		FieldVisibilityPanel.popupMenu.setVisible(false);
	}
}
