package tallero;

import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;

/**
 * Content of the summary view's scroll pane: it always takes the viewport width, so the scroll
 * pane never needs a horizontal bar, and scrolls vertically.
 */
class ViewContentPanel extends JPanel implements Scrollable {
	final ViewRebuildTask owner;

	ViewContentPanel(ViewRebuildTask owner, LayoutManager layout) {
		super(layout);
		this.owner = owner;
	}

	/**
	 * Asks for the full preferred size, so a viewport with room shows all the content.
	 */
	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction) {
		// 40 pixels per step in both orientations, whatever the visible size.
		return 40;
	}

	public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction) {
		// Orientation 1 is vertical: one page of the visible area.
		return orientation == 1 ? visible.height : visible.width;
	}

	public boolean getScrollableTracksViewportWidth() {
		return true;
	}

	/**
	 * Not tracking height lets content taller than the viewport scroll.
	 */
	public boolean getScrollableTracksViewportHeight() {
		return false;
	}
}
