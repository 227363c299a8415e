/*
 * Mouse listener for the filter label: a press opens a criteria popup below the label, and
 * entering or leaving the label switches the pane's cursor between hand and default.
 */
package tallero;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

class FilterLabelListener extends MouseAdapter {
	final CreateFilterPane owner;
	private final JLabel label;

	FilterLabelListener(CreateFilterPane filterPane, JLabel label) {
		owner = filterPane;
		this.label = label;
	}

	public void mousePressed(MouseEvent e) {
		// A new popup is built on each press from the pane's current filter data.
		FilterCriteriaPanel popup = new FilterCriteriaPanel(owner.filterData);
        // The popup calls CreateFilterTask when its choice changes.
        popup.setOnChange(new CreateFilterTask(this, popup));
		// The offset of label.getHeight() places the popup's top edge at the label's bottom edge.
		popup.show(label, 0, label.getHeight());
	}

	public void mouseExited(MouseEvent e) {
		owner.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	public void mouseEntered(MouseEvent e) {
		owner.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}
}
