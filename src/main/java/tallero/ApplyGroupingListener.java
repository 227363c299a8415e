package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyGroupingListener implements ActionListener {
    final OpenGroupingEditorListener opener;

    ApplyGroupingListener(OpenGroupingEditorListener opener) {
        super();
        this.opener = opener;
    }

    /**
     * The event source must be a GroupingTree; any other source fails the cast.
     */
    public void actionPerformed(ActionEvent actionevent) {
        // The current data set is read on every event, so the tree is applied to the latest one.
        GroupingTree groupingTree = (GroupingTree) actionevent.getSource();
        // Replaces the owner's data set with one built from the given tree.
        opener.panel.applyDataSet(opener.panel.getDataSet().withBuilder(groupingTree));
    }
}
