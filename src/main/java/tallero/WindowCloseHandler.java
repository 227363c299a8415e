/*
 * Sends a detached data view panel back to the main application panel by calling redockTab from
 * both windowClosing and windowClosed. The other window events do nothing.
 */
package tallero;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * "dock" a panel in the main window when its window closes.
 */
class WindowCloseHandler implements WindowListener {
    final DetachedTabFrame owner;
    private final DataViewPanel frame;
    
    WindowCloseHandler(DetachedTabFrame owner, DataViewPanel frame) {
        this.owner = owner;
        this.frame = frame;
    }
    
    public void windowActivated(WindowEvent ev) {
    }

    /**
     * If a window fires both closing and closed, redockTab receives the same panel twice.
     */
    public void windowClosed(WindowEvent ev) {
        TalleRo.getInstance().getAppPanel().redockTab(frame);
    }

    public void windowClosing(WindowEvent ev) {
        TalleRo.getInstance().getAppPanel().redockTab(frame);
    }

    public void windowDeactivated(WindowEvent ev) {
    }

    public void windowDeiconified(WindowEvent ev) {
    }

    public void windowIconified(WindowEvent ev) {
    }

    public void windowOpened(WindowEvent ev) {
    }
}
