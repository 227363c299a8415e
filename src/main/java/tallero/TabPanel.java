/*
 * Tab container with a horizontally scrolling strip of tabs on top and a detail area below. The
 * tabs vector holds the tab order and currentTab marks the selection. Every tab shares one
 * renderer, which is also given to the strip. Changes to the strip and the detail area are usually
 * posted to the event thread with SwingUtilities.invokeLater or the strip's Later methods, while
 * the tab list itself changes at once.
 */
package tallero;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class TabPanel extends JPanel {
    HorizontalScrollPanel contentPanel;
    private JPanel detailPanel;
    private Vector tabs;
    private TabContent currentTab;
    private Painter renderer;
    private MouseEventFilter filter;

    public TabPanel() {
        super();
        detailPanel = new JPanel(new GridBagLayout());
        tabs = new Vector();
        currentTab = null;
        renderer = null;
        filter = null;
        // init runs after tabs exists, because the setRenderer call in init walks the list.
        init();
    }

    private void init() {
        setLayout(new GridBagLayout());
        contentPanel = new HorizontalScrollPanel(this);
        GraphicsUtil.addWithConstraints(this, contentPanel, 0, 0, "x1f1");
        GraphicsUtil.addWithConstraints(this, detailPanel, 0, 1, "x1y1f3");
        // Set after contentPanel is created, because setRenderer passes the painter on to it.
        setRenderer(new BorderRenderer(this));
    }

    public void addTab(TabContent newTab) {
        tabs.add(newTab);
        newTab.setRenderer(renderer);
        newTab.setOwner(this);
        // A new tab becomes current at once. Adding it to the strip happens later on the event
        // thread.
        currentTab = newTab;
        SwingUtilities.invokeLater(new AddTabTask(this, newTab));
    }

    /**
     * Switching the painter updates the strip and every existing tab, so all of them paint alike.
     */
    public void setRenderer(Painter painter) {
        this.renderer = painter;
        contentPanel.setController(painter);
        Enumeration e = tabs.elements();
        while (e.hasMoreElements()) {
            TabContent tc = (TabContent)e.nextElement();
            tc.setRenderer(painter);
        }
    }

    public void setFilter(MouseEventFilter filter) {
        this.filter = filter;
    }

    public boolean acceptMouse(MouseEvent e) {
        // With no filter set, every mouse event is accepted.
        if (filter == null)
            return true;
        return filter.accept(e);
    }

    public int getCurrentIndex() {
        if (currentTab == null)
            return -1;
        return tabs.indexOf(currentTab);
    }

    public TabContent getTab(int position) {
        if (position < 0 || position >= tabs.size())
            return null;
        return (TabContent)tabs.get(position);
    }

    public int indexOf(TabContent tab) {
        return tabs.indexOf(tab);
    }

    public int getTabCount() {
        return tabs.size();
    }

    public TabContent getCurrentTab() {
        return currentTab;
    }

    public void setStartComponent(JComponent component) {
        contentPanel.setStartComponentLater(component);
    }

    public void setEndComponent(JComponent component) {
        contentPanel.setEndComponentLater(component);
    }

    /**
     * Unknown tabs are ignored. If the current tab is removed, the tab that slides into its index
     * is selected, or the last tab if it was at the end. For example, removing current C from A,
     * B, C selects B. Removing the only tab clears the detail area instead.
     */
    public void removeTab(TabContent tab) {
        int currentIndex = indexOf(tab);
        if (currentIndex == -1)
            return;
        boolean removingCurrent = getCurrentTab() == tab;
        contentPanel.removeItemLater(tab);
        tabs.remove(tab);
        if (removingCurrent) {
            int count = tabs.size();
            if (count == 0) {
                SwingUtilities.invokeLater(new ClearDetailTask(this));
                return;
            }
            if (currentIndex < count) {
                selectTab(currentIndex);
            } else {
                selectTab(tabs.size() - 1);
            }

        }
    }

    public void selectTab(int pos) {
        // Positions past the end are ignored.
        if (pos >= tabs.size())
            return;
        selectTab((TabContent)tabs.elementAt(pos));
        repaint();
    }

    public void selectTab(TabContent tab) {
        currentTab = tab;
        contentPanel.refreshItem(tab);
        // The detail area is swapped later on the event thread through ShowTabDetailTask.
        SwingUtilities.invokeLater(new ShowTabDetailTask(this, tab));
    }

    /**
     * Replaces the detail contents with the component, or leaves the area empty for null, then
     * revalidates and repaints.
     */
    final void setDetail(Component component) {
        detailPanel.removeAll();
        if (component != null) {
            GraphicsUtil.addWithConstraints(detailPanel, component, 0, 0, "x1y1f3");
        }
        this.validate();
        this.repaint();
    }
}
