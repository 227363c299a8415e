package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Limits the filter pane's allowed ids to the test types ticked in the plugin table.
 * An empty selection is passed on as null, which means no restriction on allowed ids.
 */
class AllowedTypesListener implements ActionListener {

	final DataSelectionPanel panel;

	AllowedTypesListener(DataSelectionPanel selectionPanel) {
		panel = selectionPanel;
	}

	public void actionPerformed(ActionEvent event) {
		// getSelectedTypeIds must not return null, because the size check would throw.
		Vector vector = panel.getSelectedTypeIds();
		if (vector.size() > 0)
			panel.filterPane.setAllowedIds(vector);
		else
			panel.filterPane.setAllowedIds(null);
	}
}
