package tallero;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * Mouse handling for the add-condition label. A press opens a new criteria popup under the label,
 * and hovering changes the owner's cursor to a hand.
 */
class AddConditionListener extends MouseAdapter {
	final ConditionPanel owner;
	private final JLabel label;

	AddConditionListener(ConditionPanel conditionPanel, JLabel label) {
		owner = conditionPanel;
		this.label = label;
	}

	public void mousePressed(MouseEvent e) {
		// Moves the label within the group panel before the popup opens; the row is owner.nextRow
		// + 1.
		GraphicsUtil.setGridPosition(owner.groupPanel, label, 0, owner.nextRow + 1);
		FilterCriteriaPanel popup = new FilterCriteriaPanel(owner.owner.filterData);
        // AddConditionTask receives the chosen rule when the popup reports a change.
        popup.setOnChange(new AddConditionTask(this, popup));
		popup.show(label, 0, label.getHeight());
	}

	/**
	 * Restores the cursor that mouseEntered changed.
	 */
	public void mouseExited(MouseEvent e) {
		owner.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	public void mouseEntered(MouseEvent e) {
		owner.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}
}
