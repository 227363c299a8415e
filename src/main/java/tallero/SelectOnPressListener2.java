/*
 * Mouse listener that, on any press over its component, selects the owning DataSelectionPanel's
 * lastTimeRadio button.
 */
package tallero;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SelectOnPressListener2 extends MouseAdapter {

    final DataSelectionPanel owner;

    SelectOnPressListener2(DataSelectionPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        owner.lastTimeRadio.setSelected(true);
    }
}
