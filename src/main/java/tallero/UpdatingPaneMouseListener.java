package tallero;

import java.awt.event.MouseAdapter;

/**
 * Empty click listener that only keeps a reference to its overlay, so clicks on the overlay do not
 * reach the table under it.
 */
class UpdatingPaneMouseListener extends MouseAdapter {
    /**
     * Kept only; no method of this listener reads it.
     */
    final UpdatingPane updatingPane;
    
    UpdatingPaneMouseListener(UpdatingPane updatingPane) {
        super();
        this.updatingPane = updatingPane;
    }
}
