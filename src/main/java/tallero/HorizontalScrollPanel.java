package tallero;

import java.awt.GridBagLayout;
import java.awt.Point;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

/**
 * A component that shows a series of components (eg tabs on top of a window)
 * and a single panel, with arrows to scroll back and forth among the tabs.
 */
public class HorizontalScrollPanel extends JPanel {
    Painter controller;
    private TabPanel model;
    /**
     * Panel that holds the row of items followed by the spacer; it is shown
     * inside the scroll pane.
     */
    JPanel itemsPanel = new JPanel(new GridBagLayout());
    private JComponent spacer = createSpacer();
    JScrollPane scrollPane; // to scroll back and forth
    JButton leftButton = new JButton("<");
    JButton rightButton = new JButton(">");
    JPanel endPanel = GraphicsUtil.createPanel();
    JPanel startPanel = GraphicsUtil.createPanel();
    private int itemCount = 0; // number of items added so far

    public HorizontalScrollPanel(TabPanel tabPanel) {
        model = tabPanel;
        initLayout();
    }

    private void initLayout() {
        setLayout(new GridBagLayout());
        scrollPane = new FixedWidthScrollPane(this, itemsPanel, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setBorder(null);
        scrollPane.getHorizontalScrollBar().setUnitIncrement(70);
        scrollPane.getHorizontalScrollBar().addAdjustmentListener(new ScrollButtonStateListener(this));

        GraphicsUtil.addWithConstraints(itemsPanel, spacer, 0, 0, "x1y1f3");

        GraphicsUtil.addWithConstraints(this, startPanel, 0, 0, "y1f2");
        GraphicsUtil.addWithConstraints(this, leftButton, 1, 0, "");
        GraphicsUtil.addWithConstraints(this, scrollPane, 2, 0, "x1y1f3");
        GraphicsUtil.addWithConstraints(this, rightButton, 3, 0, "");
        GraphicsUtil.addWithConstraints(this, endPanel, 4, 0, "y1f2");
        leftButton.setVisible(false);
        rightButton.setVisible(false);
        leftButton.addActionListener(new ScrollLeftListener(this));
        rightButton.addActionListener(new ScrollRightListener(this));
        itemsPanel.addContainerListener(new ContainerWatcher(this));
        itemsPanel.addComponentListener(new ItemsBoundsListener(this));
        addComponentListener(new BoundsListener(this));
    }

    /**
     * Hands the component to a task that is run later on the Swing event
     * thread.
     *
     * @param component the component to be added
     */
    public void setStartComponentLater(JComponent component) {
        SwingUtilities.invokeLater(new ContentReplacer(this, component));
    }

    public void setEndComponentLater(JComponent component) {
        SwingUtilities.invokeLater(new ReplaceContentTask(this, component));
    }

    /**
     * Show/hide arrows to indicate whether scrolling is needed to reach items
     * that are not currently visible.
     */
    public void updateArrowVisibility() {
        // A zero width means the pane has not been laid out yet, so any comparison against the
        // items' preferred width would show the arrows by mistake.
        if (scrollPane.getSize().width == 0)
            return; // not properly built yet

        // enable/disable arrows by whether scrolling is needed
        boolean shouldShow = (scrollPane.getSize().width < itemsPanel.getPreferredSize().width);
        if (shouldShow == leftButton.isVisible())
            return; // already in the right state
        leftButton.setVisible(shouldShow);
        rightButton.setVisible(shouldShow);
        // Hiding the arrows resets the scroll to the start so no item stays cut off at the left
        // with no way to scroll back.
        if (!shouldShow)
            scrollPane.getHorizontalScrollBar().setValue(0);
        else {
            leftButton.setEnabled(true);
            rightButton.setEnabled(true);
        }
        // causes width of scrollpane to change, so revalidate in right order
        SwingUtilities.invokeLater(new RelayoutAndScrollTask(this, shouldShow));
    }

    /**
     * Adds a new component representing a tab to the right of the existing
     * items, and moves the spacer behind it.
     *
     * @param ur the tab component to add
     */
    public void addItem(TabContent ur) {
        // Items take grid columns 0, 1, 2... in the order they are added; itemCount is the next
        // free column.
        GraphicsUtil.addWithConstraints(itemsPanel, ur, itemCount++, 0, "y1f2");
        // The spacer is kept one column past the last item so it absorbs the leftover width at the
        // end of the row.
        GraphicsUtil.setGridPosition(itemsPanel, spacer, itemCount + 1, 0);
        SwingUtilities.invokeLater(new RefreshTabTask(this, ur));
    }

    /**
     * Scrolls the current item into view and repaints the items.
     *
     * @param ur the named component
     */
    public void refreshItem(TabContent ur) {
        scrollToSelected();
        itemsPanel.repaint();
    }

    /**
     * Ensures that the current item is visible.
     */
    final void scrollToSelected() {
        TabContent ur = model.getCurrentTab();
        if (ur == null)
            return;
        // The arrows are visible only when the items overflow the pane; with no overflow there is
        // nothing to scroll.
        if (!leftButton.isVisible())
            return;
        Point location = ur.getLocation();
        // scroll pane location relative to panel
        Point spLocation = SwingUtilities.convertPoint(itemsPanel, location, scrollPane);
        if (spLocation.x <= 0) {
            // item is hidden to the left: show it but leave it to the far left
            scrollPane.getHorizontalScrollBar().setValue(location.x);
            itemsPanel.repaint();
            return;
        }
        if (spLocation.x + ur.getSize().width > scrollPane.getSize().width) {
            // item is offscreen to the right, needs to scroll by this much to remain visible at far right
            int baseLocation = scrollPane.getHorizontalScrollBar().getValue();
            // Example: item at x 300, width 80, pane 340 wide gives 300 + 80 - 340 = 40 pixels
            // more scroll, putting the item flush at the right edge.
            int pushright = spLocation.x + ur.getSize().width - scrollPane.getSize().width;
            scrollPane.getHorizontalScrollBar().setValue(baseLocation + pushright);
            itemsPanel.repaint();
        }
    }

    /**
     * Hands the item to a task that is run later on the Swing event thread.
     *
     * @param ur the item
     */
    public void removeItemLater(TabContent ur) {
        // Only the event thread may change Swing components, so the work is queued rather than
        // done here.
        SwingUtilities.invokeLater(new RemoveComponentTask(this, ur));
    }

    public void setController(Painter painter) {
        controller = painter;
    }

    /**
     * a spacer that fills empty space at the end
     */
    private JComponent createSpacer() {
        // The spacer is built during field initialisation, before the constructor body runs.
        return new BackgroundPanel(this, new GridBagLayout());
    }

}
