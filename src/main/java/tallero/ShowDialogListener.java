/*
 * Ignores the event and opens a new DataSelectionPanel, built with both arguments null, on every
 * click.
 */
package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowDialogListener implements ActionListener {

	final SearchPanel panel;

	ShowDialogListener(SearchPanel searchPanel) {
		panel = searchPanel;
	}

	public void actionPerformed(ActionEvent event) {
		DataSelectionPanel selectionPanel = new DataSelectionPanel(null, null);
		selectionPanel.show();
	}
}
