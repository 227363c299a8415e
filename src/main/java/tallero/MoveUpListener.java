package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;

/**
 * Moves the selected list row one place up by swapping it with the row above, then keeps the
 * moved row selected.
 */
class MoveUpListener implements ActionListener {

    final GroupingEditor parent;

    private final DefaultListModel listModel;

    MoveUpListener(GroupingEditor parent, DefaultListModel model) {
        this.parent = parent;
        listModel = model;
    }

    public void actionPerformed(ActionEvent event) {
        int index = parent.currentList.getSelectedIndex();
        // The value is read before the swap, because setElementAt at index overwrites it.
        Object thing = parent.currentList.getSelectedValue();
        // The first row has no row above it, and -1 means no selection: nothing to swap.
        if (index <= 0) {
            return;
        }
        Object up = listModel.elementAt(index - 1);
        listModel.setElementAt(up, index);
        listModel.setElementAt(thing, index - 1);
        // Reselecting keeps the moved row selected, so repeated presses keep moving the same row
        // up.
        parent.currentList.setSelectedIndex(index - 1);
    }
}
