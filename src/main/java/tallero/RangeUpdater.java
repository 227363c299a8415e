/*
 * Listener that sets the graph view's time range to the endpoints of changed data, skipping null
 * tables, empty tables and missing endpoints.
 */
package tallero;

public class RangeUpdater implements DataChangeListener {
	final GraphView owner;
	
	public RangeUpdater(GraphView graphView) {
		owner = graphView;
	}

	public void notifyDataChanged(DataSet table) {
		if (table == null) return;
		if (table.getRowCount() == 0) return;
		TypedValue[] endpoints = table.getEndpoints();
		if (endpoints == null) return;
		// The first endpoint is taken as the start and the second as the end.
		long[] range = new long[] {endpoints[0].toLong(), endpoints[1].toLong()};
		owner.setTimeRange(range);
	}
}
