package tallero;

import java.awt.event.MouseAdapter;

/**
 * Empty click listener that only keeps a reference to its overlay.
 */
class ClickAdapter
extends MouseAdapter
{
    final LoadingOverlay outer;

    ClickAdapter(LoadingOverlay loadingOverlay) {
        super();
        this.outer = loadingOverlay;
    }
}
