package tallero;

import java.awt.event.MouseAdapter;

/**
 * Empty click listener: while the overlay is shown, it takes the clicks, so the view beneath
 * gets none.
 */
class ClickBlocker
extends MouseAdapter
{
    /**
     * Kept only to link to its overlay; no mouse method is overridden.
     */
    final LoadingOverlay outer;

    ClickBlocker(LoadingOverlay loadingOverlay) {
        super();
        this.outer = loadingOverlay;
    }
}
