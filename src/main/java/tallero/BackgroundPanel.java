/*
 * Panel whose background is painted by the scroll panel's controller, called with a null tab
 * content; nothing is painted while that controller is unset.
 */
package tallero;

import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

class BackgroundPanel extends JPanel {
    final HorizontalScrollPanel owner;

    BackgroundPanel(HorizontalScrollPanel horizontalScrollPanel, LayoutManager layout) {
        super(layout);
        owner = horizontalScrollPanel;
    }

    public void paintComponent(Graphics g) {
        // The controller is read on each paint, so setting it later takes effect on the next
        // repaint.
        if (owner.controller == null) {
            return;
        }
        owner.controller.paint(this, null, g);
    }
}
