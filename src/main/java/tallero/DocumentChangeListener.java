/*
 * Sends every document change, whether an attribute change, an insertion or a removal, to the
 * owning panel's updateSummarySelection, so the summary follows each edit.
 */
package tallero;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeListener implements DocumentListener {
	final DataSelectionPanel owner;
	DocumentChangeListener(DataSelectionPanel dataselectionpanel) {
		owner = dataselectionpanel;
	}

	public void changedUpdate(DocumentEvent e) {
		owner.updateSummarySelection();			
	}

	public void insertUpdate(DocumentEvent e) {
		owner.updateSummarySelection();			
	}

	public void removeUpdate(DocumentEvent e) {
		owner.updateSummarySelection();			
	}


}
