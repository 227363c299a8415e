package tallero;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Selects a tab in its owning TabPanel when the tab is pressed, if the panel accepts the event.
 */
class TabMouseHandler extends MouseAdapter {
    final TabContent tab;

    TabMouseHandler(TabContent tab) {
        this.tab = tab;
    }

    /**
     * The component given here receives the events, but the press always selects the tab held in
     * this handler.
     */
    public void install(TabContent component) {
        component.addMouseListener(this);
    }

    public void mousePressed(MouseEvent e) {
        // The owner is set when the tab is added, after this handler is installed.
        if (tab.owner == null || !tab.owner.acceptMouse(e))
            return;
        // Selection happens on press, before the button is released.
        tab.owner.selectTab(tab);
    }
}
