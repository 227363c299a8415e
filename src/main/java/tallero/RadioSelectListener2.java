package tallero;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JRadioButton;

/**
 * Selects its radio button when the mouse is pressed on whatever component it listens to, so
 * clicking that component picks the option.
 */
class RadioSelectListener2 extends MouseAdapter {
    final DataSelectionPanel owner;
    private final JRadioButton radio;

    RadioSelectListener2(DataSelectionPanel dataSelectionPanel, JRadioButton jRadioButton) {
        owner = dataSelectionPanel;
        radio = jRadioButton;
    }

    public void mousePressed(MouseEvent e) {
        radio.setSelected(true);
    }
}
