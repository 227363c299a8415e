/*
 * Scrollable panel whose width always follows its parent and whose height comes from its children.
 * Setting Scrollable to track the viewport width but not its height leaves only vertical
 * scrolling. The preferred height is the lowest child bottom plus the FlowLayout vertical gap, so
 * the layout must be a FlowLayout.
 */
package tallero;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

public class SummaryScrollablePanel extends JPanel implements Scrollable {
    final SummaryPanel owner;

    public SummaryScrollablePanel(SummaryPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        // Ignores the width it is given and uses the parent's width minus 12. A parent must
        // therefore exist.
        super.setBounds(x, y, getParent().getWidth() - 12, height);
    }

    public JScrollPane findScrollPane() {
        // Walks up the ancestors and returns the first JScrollPane, or null if there is none.
        for (Container currentParent = getParent(); currentParent != null; currentParent = currentParent.getParent()) {
            if (currentParent instanceof JScrollPane) {
                return (JScrollPane)currentParent;
            }
        }
        return null;
    }

    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(getWidth(), computeHeight());
    }

    /**
     * Reports the plain JPanel preferred size rather than the child-based height override.
     */
    public Dimension getPreferredScrollableViewportSize() {
        return super.getPreferredSize();
    }

    public int getScrollableUnitIncrement(Rectangle r, int orientation, int direction) {
        // Scrolls by 1% of the parent's size, and never by less than 1 pixel. For example, a
        // parent height of 250 gives 2 and a height of 50 gives 1.
        int increment = (orientation == SwingConstants.VERTICAL ? getParent().getHeight() : getParent().getWidth()) / 100;
        return increment == 0 ? 1 : increment;
    }

    public int getScrollableBlockIncrement(Rectangle r, int orientation, int direction) {
        return (orientation == SwingConstants.VERTICAL ? getParent().getHeight() : getParent().getWidth());
    }

    public boolean getScrollableTracksViewportWidth() {
        return true;
    }

    public boolean getScrollableTracksViewportHeight() {
        return false;
    }

    /**
     * Uses each child's current y plus its preferred height. For example, a child at y 40 with
     * height 30 and a gap of 5 gives 75.
     */
    private int computeHeight() {
        int maxHeight = 0;
        int count = getComponentCount();
        for (int i = 0; i < count; i++) {
            Component component = getComponent(i);
            Rectangle bounds = component.getBounds();
            Dimension pref = component.getPreferredSize();
            int bottom = bounds.y + pref.height;
            if (bottom > maxHeight) {
                maxHeight = bottom;
            }
        }
        return maxHeight + ((FlowLayout)getLayout()).getVgap();
    }
}
