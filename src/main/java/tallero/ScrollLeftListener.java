/*
 * Each action scrolls the owner's horizontal bar one unit increment left and repaints the items
 * panel.
 */
package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScrollLeftListener implements ActionListener {					
	final HorizontalScrollPanel owner;
	
	ScrollLeftListener(HorizontalScrollPanel owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent arg0) {
		final int amount = owner.scrollPane.getHorizontalScrollBar().getValue();
		final int unit = owner.scrollPane.getHorizontalScrollBar().getUnitIncrement();
		// The bar's model clamps out-of-range values, so value 3 minus unit 10 lands on the
		// minimum.
		owner.scrollPane.getHorizontalScrollBar().setValue(amount - unit);
		owner.itemsPanel.repaint();
	}
}
