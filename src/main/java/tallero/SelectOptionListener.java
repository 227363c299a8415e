package tallero;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Choosing a unit in the time-unit combo switches the choice to the last-time radio button. The
 * combo also fires while buildLayout fills it from a query, before it is shown; that leaves the
 * radio buttons as the query set them.
 */
class SelectOptionListener implements ActionListener {

	final DataSelectionPanel owner;

	SelectOptionListener(DataSelectionPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		// isShowing needs the combo and all its ancestors to be visible on screen. isVisible alone
		// would already be true while the combo is being filled.
		if (((Component) event.getSource()).isShowing()) {
			owner.lastTimeRadio.setSelected(true);
		}
	}
}
