/*
 * Each action opens a value-filter popup for the "sid" test info, sharing the owner's filter state
 * and data.
 */
package tallero;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SessionFilterListener implements ActionListener {
	
	final FilterPanel owner;
	
	private final TextButton button;
	
	private final ActionListener listener;
	
	SessionFilterListener(FilterPanel owner, TextButton button, ActionListener listener) {
		this.owner = owner;
		this.button = button;
		this.listener = listener;
	}
	
	public void actionPerformed(ActionEvent e) {			
		
		// Offset (0, button height) puts the popup just below the button's bottom-left corner.
		ValueFilterPanel.showPopup(
				ResultItem.getOrCreateTestInfo("sid"), 
				owner.filterState,
				owner.controller.getData(), 
				button, 
				new Point(0, button.getHeight()),
				listener);
	}		
}
