package tallero;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Clicking removes this condition from its parent rule, then refreshes the tree and selects the
 * root.
 */
class CursorMouseAdapter extends MouseAdapter {

	final ConditionPanel panel;

	CursorMouseAdapter(ConditionPanel conditionPanel) {
		panel = conditionPanel;
	}

	public void mouseEntered(MouseEvent event) {
		// Cursor type 12 is Cursor.HAND_CURSOR; type 0 below is the default cursor.
		panel.setCursor(new Cursor(12));
	}

	public void mouseExited(MouseEvent event) {
		panel.setCursor(new Cursor(0));
	}

	public void mousePressed(MouseEvent event) {
		if (panel.rule.getGroup() != null) {
			panel.rule.getGroup().removeChild(panel.rule);
			panel.owner.getExpression().simplify();
			panel.owner.setExpression(panel.owner.getExpression(), true);
		}
	}

}
