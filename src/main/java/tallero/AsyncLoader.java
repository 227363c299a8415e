/*
 * Loads regrouped data for a view panel: it marks the panel busy, builds the data with the
 * grouping key, stores and shows it, then clears busy.
 */
package tallero;

class AsyncLoader implements Runnable {
    final DataViewPanel owner;
    private final GroupingTree key;
    
    AsyncLoader(DataViewPanel owner, GroupingTree key) {
        this.owner = owner;
        this.key = key;
    }
    
    public void run() {
        owner.setBusy(true);
        // If loading throws, the busy state is still cleared.
        try {
            DataSet ds = owner.getData().withBuilder(key);
            owner.currentData = ds;
            owner.showData(ds);
        } finally {
            owner.setBusy(false);
        }
    }
}
