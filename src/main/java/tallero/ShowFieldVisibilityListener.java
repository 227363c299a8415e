/*
 * Action listener that opens the field visibility popup below the button. It passes the
 * controller's data, the owner's filter state, the stored listener and whether the view strategy
 * allows selection.
 */
package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the field visibility popup below the button when it is clicked.
 */
class ShowFieldVisibilityListener implements ActionListener {
    final FilterPanel owner;
    private final TextButton target;
    private final ActionListener listener;

    /**
     * The given listener is handed on to the popup unchanged.
     */
    ShowFieldVisibilityListener(FilterPanel filterPanel, TextButton textButton, ActionListener actionListener) {
        owner = filterPanel;
        target = textButton;
        listener = actionListener;
    }

    public void actionPerformed(ActionEvent event) {
        FieldVisibilityPanel.show(target, 0, target.getHeight(), owner.controller.getData(), owner.filterState,
                                  listener, owner.controller.viewStrategy.isSelectable());
    }
}
