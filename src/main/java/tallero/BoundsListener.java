package tallero;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Updates the scroll arrows when the tab strip is resized.
 */
class BoundsListener extends ComponentAdapter {
    final HorizontalScrollPanel owner;

    BoundsListener(HorizontalScrollPanel owner) {
        this.owner = owner;
    }

    public void componentResized(ComponentEvent e) {
        // The arrows are updated before scrolling on every resize.
        owner.updateArrowVisibility();
        owner.scrollToSelected();
    }
}
