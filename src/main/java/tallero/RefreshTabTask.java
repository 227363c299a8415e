/*
 * Task that revalidates the scroll panel's items and then refreshes one tab's entry in it.
 */
package tallero;

class RefreshTabTask
implements Runnable
{
    final HorizontalScrollPanel owner;
    private final TabContent tab;

    RefreshTabTask(HorizontalScrollPanel owner, TabContent tabBarComponent) {
        super();
        this.owner = owner;
        this.tab = tabBarComponent;
    }

    public void run() {
        owner.itemsPanel.validate();
        owner.refreshItem(tab);
    }
}
