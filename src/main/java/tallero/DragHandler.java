package tallero;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Hands drags on a graph panel to the view's range drag handler with the pixels moved since the press
 * or the last drag, so the time range follows the pointer.
 */
class DragHandler extends MouseAdapter {
    final GraphView owner;
    private final JComponent component;
    private int lastX;

    DragHandler(GraphView owner, JComponent component) {
        this.owner = owner;
        this.component = component;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        lastX = e.getX();
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        // Dragging right moves the range to earlier times.
        int move = lastX - e.getX();
        // lastX moves on each drag, even with no handler set, so move is the step since the last
        // event: a press at 200 and drags to 190 then 185 give 10, then 5.
        lastX = e.getX();
        if (owner.rangeDragHandler != null)
            owner.rangeDragHandler.onDrag(
                    owner.getTimeRange()[0],
                    owner.getTimeRange()[1],
                    component.getSize().width,
                    component.getSize().height,
                    owner.getDataset(),
                    e,
                    move
            );
    }
}
