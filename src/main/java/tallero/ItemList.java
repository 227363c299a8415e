/*
 * Keeps one SeriesStyle per column of the owner's current data, holding its colour, drawing kind
 * and line width. refresh rebuilds the list, updateItems restyles items by kind, and the getters
 * answer with defaults for columns that have no item.
 */
package tallero;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

public class ItemList {
	public Vector items;
	final GraphPanel owner;
	
	public ItemList(GraphPanel owner) {
		this.owner = owner;
		items = new Vector();
	}
	
	public void refresh() {
		// Clearing first drops items for columns no longer present; with no current data the list
		// stays empty.
		items.removeAllElements();
		
		DataSet data = owner.getCurrentData();
		if (data == null) { return; }
		
		int series = data.getColumnCount();

		for (int i = 0; i < series; i++) {
			this.replaceItem(this.createItem(i), data, i);
		}
	}
	
	private SeriesStyle createItem(int index) {
		SeriesStyle item = new SeriesStyle();
		item.color = this.owner.plot.getColorProvider().colorFor(this.owner.getCurrentData(), index);
		item.index = index;
		// New items start with kind 2 and width 1, the same values the getters return for a
		// missing item.
		item.style = 2;
		item.lineWidth = 1;
		return item;
	}
	
	public void replaceItem(SeriesStyle newItem, DataSet data, int index) {
		// An item with the same index is removed first, and the new one is added at the end.
		SeriesStyle existing = this.findItem(data, index);
		
		if (existing != null) {
			items.remove(existing);
		}
		
		items.add(newItem);
	}
	
	public void updateItems(
			int oldKind, 
			int newKind, 
			int lineWidth,
			boolean visible,
			Color colour
	) {
		Enumeration elements = items.elements();
		SeriesStyle item;
		
		while (elements.hasMoreElements()) {
			item = (SeriesStyle) elements.nextElement();
			// Every item of the old kind is changed, not just one series.
			if (item.style == oldKind) {
				item.lineWidth = lineWidth;
				item.style = newKind;
				item.color = colour;
			}
		}
	}
	
	public int getLineWidth(DataSet data, int index) {
		SeriesStyle item = this.findItem(data, index);
		if (item != null) { return item.lineWidth; }
		return 1;
	}
	
	public int getKind(DataSet data, int index) {
		SeriesStyle item = this.findItem(data, index);
		if (item == null) { return 2; }
		return item.style;
	}
	
	public boolean isVisible(DataSet data, int index) {
		SeriesStyle item = this.findItem(data, index);
		if (item == null) { return true; }
		// Kind 0 marks a series hidden; any other kind, or no item at all, counts as visible.
		if (item.style != 0) { return true; }
		return false;
	}
	
	public Color getColor(DataSet data, int index) {
		SeriesStyle item = this.findItem(data, index);
		if (item == null) { return null; }
		return item.color;
	}
	
	/**
	 * Items match on index alone; the DataSet argument plays no part in the search.
	 */
	private SeriesStyle findItem(DataSet data, int index) {
		Enumeration elements = items.elements();
		SeriesStyle item;
		
		while (elements.hasMoreElements()) {
			item = (SeriesStyle) elements.nextElement();
			if (item.index == index) {
				return item;
			}
		}
		
		return null;
	}	
}
