package tallero;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Replaces the content of the owner's end panel with the given component and
 * revalidates the window.
 */
class ReplaceContentTask implements Runnable {
    final HorizontalScrollPanel owner;
    private final JComponent component;

    ReplaceContentTask(HorizontalScrollPanel horizontalScrollPanel, JComponent jComponent) {
        owner = horizontalScrollPanel;
        component = jComponent;
    }

    public void run() {
        // The end panel holds at most one component; earlier content is removed first.
        owner.endPanel.removeAll();
        GraphicsUtil.addWithConstraints(owner.endPanel, component, 0, 0, "x1y1f3");
        // There is no window to revalidate while the panel is not yet attached to one.
        if (SwingUtilities.getRoot(owner) == null)
            return;
        SwingUtilities.getRoot(owner).validate();
    }
}
