package tallero;

import java.awt.event.MouseEvent;

/**
 * Decide whether or not to accept a mouse event.
 */
public interface MouseEventFilter {
    /**
     * Returns true when the event should be handled.
     */
    public boolean accept(MouseEvent e);
}
