package tallero;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * Shows a hand cursor when the mouse hovers over a label. Clicking on the label brings up a popup to select
 * the filter criteria.
 * 
 *
 */
class OrConditionListener extends MouseAdapter {				
	final ConditionPanel owner;
	
	private final JLabel label;
	
	OrConditionListener(ConditionPanel owner, JLabel label) {
		this.owner = owner;
		this.label = label;
	}
	
	/**
	 * Each press builds a new popup under the label, with OrConditionTask as its change callback.
	 */
	public void mousePressed(MouseEvent e) {
		
		// The data is reached through the owner's owner, and a new popup per press keeps no state
		// between clicks.
		final FilterCriteriaPanel fc = new FilterCriteriaPanel(owner.owner.filterData);
		fc.setOnChange(new OrConditionTask(this, fc));							
		
		fc.show(label, 0, label.getHeight());						
	}
	
	/**
	 * The cursor is set on the owning panel, not on the label.
	 */
	public void mouseExited(MouseEvent e) {
		owner.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	
	public void mouseEntered(MouseEvent e) {			  			
		owner.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}
}
