/*
 * Refills a row panel whenever the selection in a group list changes. The selected position
 * indexes keys, and that key looks up the owner's fieldsByType table for the vector of fields to
 * show.
 */
package tallero;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class GroupSelectionListener implements ListSelectionListener {
	final FieldVisibilityPanel owner;
	private final JList list;
	private final JPanel panel;
	private final Vector keys;
	private final JScrollPane scrollPane; 

	GroupSelectionListener(FieldVisibilityPanel owner,JList list,JPanel panel,Vector keys,JScrollPane scrollPane) { 
		this.owner = owner;
		this.list = list;
		this.panel = panel;
		this.keys = keys;
		this.scrollPane = scrollPane;
	}

	/**
	 * With no selection (index -1) no rows are shown.
	 */
	public void valueChanged(ListSelectionEvent e) {
		int index = list.getSelectedIndex();
		// keys must hold the groups in the same order as the list entries, or another group's
		// fields are shown.
		owner.fillRows(panel,index == -1 ? new Vector() : (Vector)owner.fieldsByType.get(keys.get(index)));
		// validate lays out the scroll pane again after the rows are replaced.
		scrollPane.validate();
		panel.repaint();
	}


}
