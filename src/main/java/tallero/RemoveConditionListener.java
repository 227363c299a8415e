/*
 * Makes a condition panel act as a remove control: a hand cursor shows on hover, and a press
 * removes the rule from its group. The owner's expression is then simplified and set again with
 * true. Rules without a group are left untouched.
 */
package tallero;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RemoveConditionListener extends MouseAdapter {

	final ConditionPanel panel;

	RemoveConditionListener(ConditionPanel conditionPanel) {
		panel = conditionPanel;
	}

	public void mouseEntered(MouseEvent event) {
		panel.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	public void mouseExited(MouseEvent event) {
		panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	public void mousePressed(MouseEvent event) {
		if (panel.rule.getGroup() != null) {
			panel.rule.getGroup().removeChild(panel.rule);
			panel.owner.getExpression().simplify();
			panel.owner.setExpression(panel.owner.getExpression(), true);
		}
	}

}
