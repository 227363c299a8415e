package tallero;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Updates the scroll arrows when the row of items changes size.
 */
class ItemsBoundsListener extends ComponentAdapter {
    final HorizontalScrollPanel owner;

    ItemsBoundsListener(HorizontalScrollPanel owner) {
        this.owner = owner;
    }

    /**
     * Any change in the row's size can change whether the arrows are needed.
     */
    public void componentResized(ComponentEvent e) {
        owner.updateArrowVisibility();
    }
}
