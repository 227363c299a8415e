package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JCheckBox;

/**
 * Action that selects every check box held by the value filter panel.
 */
class SelectAllValuesListener implements ActionListener {
    final ValueFilterPanel owner;

    SelectAllValuesListener(ValueFilterPanel valueFilterPanel) {
        owner = valueFilterPanel;
    }

	public void actionPerformed(ActionEvent e) {
		// The list is read on each action, so later boxes are included; any element that is not a
		// JCheckBox throws ClassCastException.
		Enumeration vEnum = owner.checkBoxes.elements();
        while (vEnum.hasMoreElements()) {
            JCheckBox box = (JCheckBox) vEnum.nextElement();
			box.setSelected(true);
		}
	}
}
