package tallero;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Panel that keeps a reference to its owning graph panel.
 */
class GraphPanel3 extends JPanel {
    final GraphPanel owner;

    GraphPanel3(GraphPanel owner, LayoutManager layoutManager) {
        super(layoutManager);
        this.owner = owner;
    }
}
