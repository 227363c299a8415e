/*
 * A panel for a scroll pane viewport that always takes its parent's width and grows downward to
 * fit its children, so scrolling happens only vertically.
 */
package tallero;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

public class ScrollablePanel extends JPanel implements Scrollable {
	final GraphPanel graphPanel;

	public ScrollablePanel(GraphPanel graphpanel) {
		super();
		graphPanel = graphpanel;
	}

	public void setBounds(int i, int j, int k, int l) {
		// The requested width is replaced by the parent's width; the parent must be set before
		// layout calls this.
		super.setBounds(i, j, getParent().getWidth(), l);
	}

	public Dimension getPreferredSize() {
		return new Dimension(getWidth(), computeContentHeight());
	}

	public Dimension getPreferredScrollableViewportSize() {
		return super.getPreferredSize();
	}

	/**
	 * Each arrow step scrolls 40 pixels; a block step scrolls one full parent height or width.
	 */
	public int getScrollableUnitIncrement(Rectangle rectangle, int i, int j) {
		return 40;
	}

	public int getScrollableBlockIncrement(Rectangle rectangle, int i, int j) {
		if (i == SwingConstants.VERTICAL) {
			return getParent().getHeight();
		} else {
			return getParent().getWidth();
		}
	}

	public boolean getScrollableTracksViewportWidth() {
		return true;
	}

	public boolean getScrollableTracksViewportHeight() {
		return false;
	}

	private int computeContentHeight() {
		int i = 0;
		int j = getComponentCount();
		for (int k = 0; k < j; k++) {
			Rectangle rectangle = getComponent(k).getBounds();
			int l = rectangle.y + rectangle.height;
			if (l > i) {
				i = l;
			}
		}

		// Height is the lowest child bottom plus the FlowLayout vertical gap, e.g. children ending
		// at 120 and 200 with a gap of 5 give 205; any other layout fails this cast.
		i += ((FlowLayout) getLayout()).getVgap();
		return i;
	}
}
