/*
 * Keeps two list selections exclusive and swaps which button is shown: a selection in the owner's
 * available list clears the other list and shows the off button, while no selection shows the on
 * button.
 */
package tallero;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionToggleListener implements ListSelectionListener {
	final GroupingEditor owner;
	private final JList list;
	private final TextButton onPanel;
	private final TextButton offPanel;
	
	SelectionToggleListener(
		GroupingEditor owner, 
		JList list, 
		TextButton    on, 
		TextButton    off) {
		
		this.owner = owner;
		this.list = list;
		this.onPanel = on;
		this.offPanel = off;
	}
	
	@Override
    public void valueChanged(ListSelectionEvent e) {
		// The owner's available list is read directly, whichever list sent the event.
		int selection = owner.availableList.getSelectedIndex();
		
		if (selection >= 0) {
			list.getSelectionModel().clearSelection();
		}
		
		if (selection == -1) {
			onPanel.setVisible(true);
			offPanel.setVisible(false);
		} else {
			offPanel.setVisible(true);
			onPanel.setVisible(false);
		}
	}
}
