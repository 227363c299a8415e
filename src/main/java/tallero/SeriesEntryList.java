/*
 * Holds the item states of a graph panel's series in insertion order, with at most one entry per
 * pair of item index and series index when entries are added through addEntry.
 */
package tallero;

import java.util.Enumeration;
import java.util.Vector;

public class SeriesEntryList {

    public Vector entries;
    final GraphPanel graphPanel;

    public SeriesEntryList(GraphPanel graphpanel) {
        super();
        graphPanel = graphpanel;
        entries = new Vector();
    }

    /**
     * Any entry already keyed by i and j is removed and the new one appended, so a replaced series
     * moves to the end; the key is the passed i and j, not fields of itemstate.
     */
    public void addEntry(ItemState itemstate, DataSet dataset, int i, int j) {
        ItemState existing = findEntry(dataset, i, j);
        if (existing != null) {
            entries.remove(existing);
        }
        entries.add(itemstate);
    }

    /**
     * Returns a new Vector of the selected entries in list order; changing it does not alter the
     * list.
     */
    public Vector getVisibleEntries() {
        Vector vector = new Vector();
        for (Enumeration enumeration = entries.elements(); enumeration.hasMoreElements();) {
            ItemState entry = (ItemState) enumeration.nextElement();
            if (entry.selected) {
                vector.add(entry);
            }
        }

        return vector;
    }

    public void clearEntries() {
        entries.removeAllElements();
    }

    public int getLineWidth(DataSet dataset, int i, int j) {
        ItemState itemstate = findEntry(dataset, i, j);
        if (itemstate != null) {
            return itemstate.lineWidth;
        } else {
            // Series with no entry get a line width of 5.
            return 5;
        }
    }

    private ItemState findEntry(DataSet dataset, int i, int j) {
        for (Enumeration enumeration = entries.elements(); enumeration.hasMoreElements();) {
            ItemState itemstate = (ItemState) enumeration.nextElement();
            if (itemstate.index == i && itemstate.seriesIndex == j) {
                return itemstate;
            }
        }

        return null;
    }
}
