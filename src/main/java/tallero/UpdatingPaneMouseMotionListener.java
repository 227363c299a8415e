package tallero;

import java.awt.event.MouseMotionAdapter;

/**
 * Empty motion listener that only keeps a reference to its overlay, so moves over the overlay do
 * not reach the table under it.
 */
class UpdatingPaneMouseMotionListener extends MouseMotionAdapter {
    /**
     * Kept only; no method of this listener reads it.
     */
    final UpdatingPane updatingPane;
    
    UpdatingPaneMouseMotionListener(UpdatingPane updatingPane) {
        super();
        this.updatingPane = updatingPane;
    }
}
