/*
 * Runnable that marks the owner busy, builds a filtered copy of its data for one filter set,
 * stores that as the current data, shows it and clears the busy flag.
 */
package tallero;

class ResultLoader implements Runnable {
    private final FilterSet request;
    final DataViewPanel owner;

    ResultLoader(DataViewPanel owner, FilterSet request) {
        this.owner = owner;
        this.request = request;
    }

    public void run() {
        owner.setBusy(true);

        // Filter the data.
        DataSet result = owner.getData().copyWithFilter(request);
        owner.currentData = result;
        owner.showData(result);

        owner.setBusy(false);
    }
}
