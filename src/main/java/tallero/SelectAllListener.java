/*
 * Ticks every row's checkbox; each element of selectionBoxes is an Object array whose first cell
 * is a JCheckBox.
 */
package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JCheckBox;

class SelectAllListener implements ActionListener {

	final PluginPanel panel;

	SelectAllListener(PluginPanel pluginPanel) {
		this.panel = pluginPanel;
	}

	public void actionPerformed(ActionEvent event) {
		Enumeration enumeration = panel.selectionBoxes.elements();
		while (enumeration.hasMoreElements()) {
			Object row[] = (Object[]) enumeration.nextElement();
			((JCheckBox) row[0]).setSelected(true);
		}
	}
}
