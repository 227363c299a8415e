/*
 * Mouse listener that selects its radio button as soon as the mouse is pressed on the component it
 * is attached to, without waiting for release.
 */
package tallero;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JRadioButton;

class RadioSelectListener extends MouseAdapter {

    final DataSelectionPanel owner;
    private final JRadioButton button;

    RadioSelectListener(DataSelectionPanel source, JRadioButton button) {
        this.owner = source;
        this.button = button;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        button.setSelected(true);
      }

}
