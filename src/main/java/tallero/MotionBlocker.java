package tallero;

import java.awt.event.MouseMotionAdapter;

/**
 * Empty motion listener: while the overlay is shown, it takes the mouse moves, so the view
 * beneath gets none.
 */
class MotionBlocker
extends MouseMotionAdapter
{
    final LoadingOverlay outer;

    /**
     * Adds nothing of its own, since MouseMotionAdapter supplies the empty methods.
     */
    MotionBlocker(LoadingOverlay loadingOverlay) {
        super();
        this.outer = loadingOverlay;
    }
}
