/*
 * Each action scrolls the owner's horizontal bar one unit increment right and repaints the items
 * panel.
 */
package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScrollRightListener implements ActionListener {				
	final HorizontalScrollPanel owner;		
	
	ScrollRightListener(HorizontalScrollPanel owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent arg0) {
		final int amount = owner.scrollPane.getHorizontalScrollBar().getValue();
		final int unit = owner.scrollPane.getHorizontalScrollBar().getUnitIncrement();
		// The bar's model caps the value at maximum minus extent, so repeated presses stop at the
		// right edge.
		owner.scrollPane.getHorizontalScrollBar().setValue(amount + unit);
		owner.itemsPanel.repaint();
	}
}
