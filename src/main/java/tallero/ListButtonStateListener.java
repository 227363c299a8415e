/*
 * Keeps the move-up and move-down buttons in step with the selection in the editor's current list,
 * and clears the available list's selection once an entry is chosen.
 */
package tallero;

import javax.swing.DefaultListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListButtonStateListener implements ListSelectionListener {
	final GroupingEditor owner;
	private final TextButton upButton;
	private final DefaultListModel model;
	private final TextButton downButton;

	ListButtonStateListener(GroupingEditor editor,TextButton jbutton,DefaultListModel defaultlistmodel,TextButton jbutton1) {
		owner = editor;
		upButton = jbutton;
		model = defaultlistmodel;
		downButton = jbutton1;
	}

	public void valueChanged(ListSelectionEvent e) {
		int selected = owner.currentList.getSelectedIndex();
		// Clear table selection when the list is used
		if (selected>=0) {
			owner.availableList.getSelectionModel().clearSelection();
		}
		// Index 0 is the top entry and -1 means nothing is selected, so neither can move up.
		if (selected<=0) {
			upButton.setEnabled(false);
		} else {
			upButton.setEnabled(true);
		}
		// For example, with 4 entries, selecting index 3 disables down, and so does having no
		// selection.
		if (selected+1==model.getSize() || selected==-1) {
			downButton.setEnabled(false);
		} else {
			downButton.setEnabled(true);
		}		
	}

}
