/*
 * Runnable that swaps the scroll panel's start area for one new component and then re-lays out the
 * window holding it, if there is one.
 */
package tallero;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

class ContentReplacer implements Runnable {
    private final JComponent content;
    final HorizontalScrollPanel owner;

    ContentReplacer(HorizontalScrollPanel owner, JComponent content) {
        this.owner = owner;
        this.content = content;
    }

    public void run() {
        // Clearing first leaves the new content as the only child at grid cell 0,0.
        owner.startPanel.removeAll();
        GraphicsUtil.addWithConstraints(owner.startPanel, content, 0, 0, "x1y1f3");
        
        if (SwingUtilities.getRoot(owner) == null) {
            // Not attached to a window.
            return;
        }

        // Validating the root lays out the window again so the new child gets a size.
        SwingUtilities.getRoot(owner).validate();
    }
}
