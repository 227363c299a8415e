package tallero;

/**
 * Loads the data for a filter set and shows it, marking the owner busy
 * meanwhile.
 */
class LoadDataTask implements Runnable {

    final DataViewPanel owner;
    private final GroupNode request;

    LoadDataTask(DataViewPanel dataViewPanel, GroupNode filterSet) {
        owner = dataViewPanel;
        request = filterSet;
    }

    public void run() {
        // The busy state is cleared only if loading and showing finish normally; an exception
        // leaves the owner marked busy.
        owner.setBusy(true);
        DataSet data = owner.getData().copyWithFilterSet(request);
        // The new data is stored before it is shown so code reacting to the display already sees
        // it.
        owner.currentData = data;
        owner.showData(data);
        owner.setBusy(false);
    }

}
