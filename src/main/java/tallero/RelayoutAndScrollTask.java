/*
 * Runnable that revalidates and repaints a HorizontalScrollPanel and, when built with fullRefresh
 * true, then scrolls it to the selected item.
 */
package tallero;

class RelayoutAndScrollTask implements Runnable {

    final HorizontalScrollPanel owner;

    private final boolean fullRefresh;

    RelayoutAndScrollTask(HorizontalScrollPanel owner, boolean fullRefresh) {
        this.owner = owner;
        this.fullRefresh = fullRefresh;
    }

    public void run() {
        owner.validate();
        owner.repaint();
        if (fullRefresh) {
            owner.scrollToSelected();
        }
    }
}
