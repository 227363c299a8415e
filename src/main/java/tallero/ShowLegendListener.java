package tallero;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Hovering shows a hand cursor on the graph panel, and a press brings back the full legend.
 */
class ShowLegendListener extends MouseAdapter {
    final GraphPanel owner;

    ShowLegendListener(GraphPanel graphPanel) {
        owner = graphPanel;
    }

    public void mouseEntered(MouseEvent e) {
        owner.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    public void mouseExited(MouseEvent e) {
        owner.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    public void mousePressed(MouseEvent e) {
        // Swaps the collapsed legend line back for the legend that its "hide" link hid.
        owner.collapsedLegend.setVisible(false);
        owner.legend.setVisible(true);
    }
}
