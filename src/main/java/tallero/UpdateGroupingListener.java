/*
 * Collects the groupings from the editor's current list, closes the editor's shared popup, and
 * fires a GroupingTree built from them, or shows an error when the list is empty.
 */
package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;

class UpdateGroupingListener implements ActionListener {
    final GroupingEditor menu;

    UpdateGroupingListener(GroupingEditor editor) {
        super();
        menu = editor;
    }

    public void actionPerformed(ActionEvent actionevent) {
        // The list model must be a DefaultListModel of GroupingEntry items; the groupings keep
        // list order.
        DefaultListModel defaultlistmodel = (DefaultListModel) menu.currentList.getModel();
        Vector vector = new Vector();
        int i = defaultlistmodel.getSize();
        for (int j = 0; j < i; j++) {
            vector.add(((GroupingEntry) defaultlistmodel.get(j)).getGrouping());
        }

        // The popup is hidden and its static reference cleared even when the list is empty and the
        // error message follows.
        if (GroupingEditor.popupMenu != null) {
            GroupingEditor.popupMenu.setVisible(false);
            GroupingEditor.popupMenu = null;
        }
        if (vector.size() > 0) {
            GroupingTree groupingTree = new GroupingTree(vector);
            menu.fireActionPerformed(groupingTree);
        } else {
            JOptionPane.showMessageDialog(menu, GroupingEditor.localize("errempty"), GroupingEditor.localize("err"), JOptionPane.ERROR_MESSAGE);
        }
    }
}
