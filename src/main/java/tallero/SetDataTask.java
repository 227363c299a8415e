/*
 * Installs a data set on a GraphPanel: it records the data as current, passes it to the plot, then
 * notifies the data listener.
 */
package tallero;

class SetDataTask implements Runnable {

	private final DataSet data;

	final GraphPanel owner;

	SetDataTask(GraphPanel owner, DataSet data) {
		this.owner = owner;
		this.data = data;
	}

	public void run() {
		owner.currentData = data;
		owner.plot.setDataset(data);
		owner.dataListener.dataChanged();
	}
}
