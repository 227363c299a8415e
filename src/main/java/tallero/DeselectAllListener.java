package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JCheckBox;

/**
 * Action that clears every check box held by the value filter panel.
 */
class DeselectAllListener implements ActionListener {
    final ValueFilterPanel owner;

    DeselectAllListener(ValueFilterPanel valueFilterPanel) {
        owner = valueFilterPanel;
    }

    public void actionPerformed(ActionEvent e) {
    	// The list is read on each action, so boxes added later are cleared too; any element that
    	// is not a JCheckBox throws ClassCastException.
    	Enumeration vEnum = owner.checkBoxes.elements();
        while (vEnum.hasMoreElements()) {
            JCheckBox box = (JCheckBox) vEnum.nextElement();
            box.setSelected(false);
        }
    }
}
