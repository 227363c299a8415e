/*
 * Passes every item state change, ignoring the event itself, to the owning panel's
 * summary-selection update.
 */
package tallero;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener implements ItemListener {

	final DataSelectionPanel owner;

	ItemChangeListener(DataSelectionPanel owner) {
		this.owner = owner;
	}

	public void itemStateChanged(ItemEvent arg0) {

		owner.updateSummarySelection();
	}
}
