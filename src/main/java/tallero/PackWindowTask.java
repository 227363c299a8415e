/*
 * Runnable that sets the owner's loaded-from title, then packs the owner's dialog so its size fits
 * the new content.
 */
package tallero;

class PackWindowTask implements Runnable {
    final DataSelectionPanel owner;
    private final String title;

    PackWindowTask(DataSelectionPanel dataSelectionPanel, String s) {
        owner = dataSelectionPanel;
        title = s;
    }

    public void run() {
        owner.setLoadedFrom(title);
        owner.dialog.pack();
    }
}
