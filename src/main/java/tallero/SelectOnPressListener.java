/*
 * Pressing the mouse on the component this listener is attached to selects the owner's
 * lastTimeRadio button.
 */
package tallero;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SelectOnPressListener
extends MouseAdapter
{
    final DataSelectionPanel owner;

    SelectOnPressListener(DataSelectionPanel dSelectionPanel) {
        super();
        this.owner = dSelectionPanel;
    }

    @Override
    public void mousePressed(MouseEvent me) {
        owner.lastTimeRadio.setSelected(true);
    }
}
