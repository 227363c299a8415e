/*
 * Button handler that moves the selected row of a GroupingEditor's list one place down by swapping
 * it in the list model, keeping the moved row selected.
 */
package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;

class RowMoveDownListener implements ActionListener {

    final GroupingEditor parent;

    private final DefaultListModel listModel;

    RowMoveDownListener(GroupingEditor parent, DefaultListModel model) {
        this.parent = parent;
        listModel = model;
    }

    public void actionPerformed(ActionEvent event) {
        int index = parent.currentList.getSelectedIndex();
        Object thing = parent.currentList.getSelectedValue();
        int max = listModel.getSize();
        // The last row has no row below it, and -1 means no selection: nothing to swap.
        if (index < 0 || index + 1 == max) {
            return;
        }
        // Swap through the model, then move the selection so it follows the moved item; for
        // example, with row 2 of 5 selected, rows 2 and 3 trade places and row 3 becomes selected.
        Object down = listModel.elementAt(index + 1);
        listModel.setElementAt(down, index);
        listModel.setElementAt(thing, index + 1);
        parent.currentList.setSelectedIndex(index + 1);
    }
}
