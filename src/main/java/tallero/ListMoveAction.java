/*
 * Moves the entry selected in the owner's currentList from sourceModel to the end of targetModel,
 * then updates the selection and the add/remove buttons.
 */
package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;

/**
* Action listener that moves the selected entry of the source list into the target list
*/
class ListMoveAction implements ActionListener {
				
		final GroupingEditor owner;

		private final DefaultListModel targetModel;
		private final DefaultListModel sourceModel;
		private final TextButton addButton;
		private final TextButton removeButton;
		
		ListMoveAction(GroupingEditor owner, DefaultListModel targetModel, DefaultListModel sourceModel, TextButton add, TextButton remove) {
			this.owner = owner;
			this.targetModel = targetModel;
			this.sourceModel = sourceModel;
			this.addButton = add;
			this.removeButton = remove;
		}
		
		public void actionPerformed(ActionEvent e) {
			int idx = owner.currentList.getSelectedIndex();
			if (idx==-1) return;
			targetModel.addElement(owner.currentList.getSelectedValue()); 
			sourceModel.remove(idx);
			// When the target just got its first entry, the owner's availableList selects index 0.
			if (targetModel.getSize()==1) owner.availableList.setSelectedIndex(0);
			addButton.setEnabled(true); 
			if (sourceModel.getSize()==0)
				removeButton.setEnabled(false);
			else {
				// Keeps the same position after removal, or steps back one when the last entry was
				// removed; for example, removing index 4 of 5 selects 3.
				int newSelectIndex = (idx>=sourceModel.getSize()) ? idx-1 : idx;
				owner.currentList.setSelectedIndex(newSelectIndex);
			}
		}
		
}
