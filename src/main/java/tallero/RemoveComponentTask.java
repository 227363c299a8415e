/*
 * Task that removes one tab from the scroll panel's items, then revalidates and repaints so the
 * gap closes.
 */
package tallero;

class RemoveComponentTask
implements Runnable
{
    final HorizontalScrollPanel owner;
    private final TabContent tab;

    RemoveComponentTask(HorizontalScrollPanel owner, TabContent toBeRemoved) {
        super();
        this.owner = owner;
        this.tab = toBeRemoved;
    }

    public void run() {
        owner.itemsPanel.remove(tab);
        owner.itemsPanel.validate();
        owner.repaint();
    }
}
