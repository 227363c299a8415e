package tallero;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ToggleViewListener extends MouseAdapter {
    final GraphPanel owner;

    ToggleViewListener(GraphPanel graphPanel) {
        owner = graphPanel;
    }

    public void mouseEntered(MouseEvent e) {
        owner.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    public void mouseExited(MouseEvent e) {
        owner.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    public void mousePressed(MouseEvent e) {
        // Swaps the summary panel back for the legend that its "hide" link hid.
        owner.summaryPanel.setVisible(false);
        owner.legend.setVisible(true);
    }
}
