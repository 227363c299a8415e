package tallero;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PopupMenuAction implements ActionListener {
	
	final FilterPanel owner;
	
	private final TextButton popup;
	
	private final ActionListener listener;
	
	PopupMenuAction(FilterPanel owner, TextButton popup, ActionListener listener) {
		this.owner = owner;
		this.popup = popup;
		this.listener = listener;
	}
	
	public void actionPerformed(ActionEvent e) {			
		
		// Opens the value filter for the "sid" field, anchored just below the button.
		ValueFilterPanel.showPopup(
				ResultItem.getOrCreateTestInfo("sid"), 
				owner.filterState,
				owner.controller.getData(), 
				popup, 
				new Point(0, popup.getHeight()),
				listener);
	}		
}
