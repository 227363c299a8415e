package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JList;

/**
* Used in conjunction with the FieldVisibilityPanel to deselect the boxes belonging to the selected list entry
*/
class DeselectGroupListener implements ActionListener {

	final FieldVisibilityPanel owner;

	private final JList list;
	private final Vector keys;
	
	/**
	 * keys must list the groups in the same order as the rows of the list.
	 */
	DeselectGroupListener(FieldVisibilityPanel owner, JList list, Vector keys) {
		this.owner = owner;
		this.list = list;
		this.keys = keys;
	}
	
	public void actionPerformed(ActionEvent e) {
		// With no entry selected (-1) no group is shown, so nothing is unticked.
		int checksetSelection = list.getSelectedIndex();						
		if (checksetSelection == -1) return;
		// keys maps each list row to the key of its check items in fieldsByType.
		Enumeration en = ((Vector)owner.fieldsByType.get(keys.get(checksetSelection))).elements();
		// Disabled boxes are unticked too; only the boxes change, and nothing is written to the
		// owner's settings here.
		while (en.hasMoreElements()) {
			((FieldCheckItem)en.nextElement()).getCheckBox().setSelected(false);
		}
	}

}
