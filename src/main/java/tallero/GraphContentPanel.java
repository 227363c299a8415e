/*
 * A JPanel built with a given layout that keeps a reference to its owning GraphPanel.
 */
package tallero;

import java.awt.LayoutManager;

import javax.swing.JPanel;

class GraphContentPanel extends JPanel {
    final GraphPanel owner;

    GraphContentPanel(GraphPanel owner, LayoutManager layoutManager) {
        super(layoutManager);
        this.owner = owner;
    }
}
