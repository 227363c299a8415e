/*
 * Clears a view's custom filter when its link label is pressed: the editor pane is emptied, the
 * filter state drops its root rule, the controller applies the state's combined rule, and the link
 * hides; hovering shows a hand cursor.
 */
package tallero;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * The clear link of a view's custom filter: empties the filter pane and shows the view without it.
 */
class ClearLinkListener extends MouseAdapter {
    final FilterPanel owner;
    private final CreateFilterPane filterPane;
    private final JLabel label;

    ClearLinkListener(FilterPanel filterPanel, CreateFilterPane createFilterPane, JLabel jLabel) {
        owner = filterPanel;
        filterPane = createFilterPane;
        label = jLabel;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        filterPane.clearFilters();
        // The root rule is dropped before combinedRule is read, so the applied filter no longer
        // holds the custom criteria.
        owner.filterState.setRootRule(null);
        owner.controller.applyDataSetFilter(owner.filterState.combinedRule());
        label.setVisible(false);
    }

    @Override
    public void mouseExited(MouseEvent event) {
        label.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    @Override
    public void mouseEntered(MouseEvent event) {
        label.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }
}
