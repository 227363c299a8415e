package tallero;

import java.awt.event.MouseMotionAdapter;

/**
 * Empty motion listener that only keeps a reference to its overlay.
 */
class MotionAdapter
extends MouseMotionAdapter
{
    final LoadingOverlay outer;

    MotionAdapter(LoadingOverlay loadingOverlay) {
        super();
        this.outer = loadingOverlay;
    }
}
