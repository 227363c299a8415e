/*
 * Component listener that validates the root window of the owner's own owner each time the owner
 * is resized. Hide, move and show events are ignored.
 */
package tallero;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.SwingUtilities;

/**
 * Revalidates the whole window when resized.
 */
class ResizeRevalidator implements ComponentListener {
    final NodePanel owner;

    ResizeRevalidator(NodePanel nodePanel) {
        owner = nodePanel;
    }

    public void componentHidden(ComponentEvent event) {
    }

    public void componentMoved(ComponentEvent event) {
    }

    public void componentResized(ComponentEvent event) {
        // Validating the root lays out the whole window again, not just this panel.
        SwingUtilities.getRoot(owner.owner).validate();
    }

    public void componentShown(ComponentEvent event) {
    }
}
