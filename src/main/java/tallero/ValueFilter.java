/*
 * Filters on one keyed series value, compared as text, and can fold more than ten tree nodes into
 * range groups. computeValue takes a row's value for the key, and matchesValue tests it against
 * the chosen value. collectInto sorts the nodes with isBefore and places them under RangeFilter
 * group nodes.
 */
package tallero;

import java.util.Enumeration;
import java.util.Vector;

public class ValueFilter extends tallero.FilterGroup {
	String key = null;
	private String label = null;
	private TypedValue value;
	
	public ValueFilter(String key, String label) {
		this.key = key;
		this.label = label;
	}
	
	public void setValue(Object value) {
		this.value = (TypedValue) value;
	}
	
	public String getLabel() {
		return this.label;
	}
	
	public boolean matchesValue(Object value) {
		// With no chosen value, every value matches.
		if (this.value == null) {
			return true;
		}
		
		return (this.value.toString().equals(value.toString()));
	}
	
	public Object computeValue(
			long timestamp, 
			int plugin,
			ResultItem[] series,
			TypedValue[] data) {
		
		// The first series with this key and a non-null value wins; if there is none, a TypedValue
		// built from "s" and an empty string is returned.
		for (int i = 0, iLen = series.length; i < iLen; i++) {
			if (this.key.equals(series[i].getKey()) && data[i] != null) {
				return data[i];
			}
		}

		return new TypedValue("s", "");
	}
	
	public String getDisplayValue() {
		return this.getLabel() + ": " + tallero.FilterGroup.orBlank(this.value.toString());
	}
	
	public boolean matches(FilterGroup other) {
		if (!(other instanceof ValueFilter)) { 
			return false; 
		}
		return this.key.equals(((ValueFilter) other).key);
	}
	
	public void collectInto(Vector items) {
		// Ten or fewer items stay as they are; longer lists are sorted and cut into chunks of ten,
		// so 25 items give chunks of 10, 10 and 5, each becoming one range node.
		int groupSize = 10;

		if (items.size() <= groupSize) { return; }
		
		Vector sorted = this.sortedCopy(items);
		TypedValue min = null;
		TypedValue max = null;
		TreeNode group;
		TreeNode curr;
		// filter and dataset are taken from the first ValueFilter node found and kept for every
		// later chunk.
		ValueFilter filter = null;
		Vector underlyingNodes;
		RangeFilter range = null;
		DataSet dataset = null;
		int itemsSize = sorted.size();
		
		for (int i = 0; i < itemsSize; i += groupSize) {
			underlyingNodes = new Vector();
			min = null;
			max = null;
		
			group = new TreeNode();
			
			Vector itemToElevate = new Vector();
			
			for (int j = 0; i + j < itemsSize && j < groupSize; j++) {
				curr = (TreeNode) sorted.get(i + j);
				if (!(curr.getValueType() instanceof ValueFilter)) {
					continue;
				}
				
				if (filter == null) {
					filter = (ValueFilter) curr.getValueType();
				}				
				
				if (dataset == null) {
					dataset = curr.getDataSource();
				}
				
				underlyingNodes.add(curr);
				
				// min comes only from the chunk's first node, so a chunk whose first node is not a
				// ValueFilter gets no range.
				if (j == 0) {
					min = ((ValueFilter) curr.getValueType()).value;
				}
				
				// The last ValueFilter in the chunk gives the upper bound.
				max = ((ValueFilter) curr.getValueType()).value;
				itemToElevate.add(curr);
			}
			
			if (min == null || max == null) {
				continue;
			}
			
			range = new RangeFilter(filter, new TypedValue[] { min, max });

			group.setDataSource(dataset);
			group.setValueType(range);
			group.setName(range.getDisplayValue());
			
			// each grouped node moves from its parent into the new range node
			Enumeration re = itemToElevate.elements();
            TreeNode removee;
            TreeNode parent;
			while (re.hasMoreElements()) {
				removee = (TreeNode) re.nextElement();
				parent = removee.getParent();
				if (parent != null) {
					parent.removeChild(removee);
					// The group is added to the parent for each moved child; addChild skips it
					// once it is there.
					parent.addChild(group);
				}
				group.addChild(removee);
			}
		}
	}
	
	private Vector sortedCopy(Vector items) {
		TreeNode curr;
		Vector sorted = new Vector();
		for (Enumeration e = items.elements(); e.hasMoreElements();) {
			curr = (TreeNode) e.nextElement();
			// Each node is inserted before the first node it sorts before, or else at the end; the
			// input Vector keeps its order.
			sorted.insertElementAt(curr, this.insertionIndex(curr, sorted));
		}
		
		return sorted;
	}
	
	private int insertionIndex(TreeNode node, Vector items) {
		FilterGroup compare;
		FilterGroup essence = node.getValueType();
		
		if (items.size() == 0) {
			return 0;
		}
		
		int itemsSize = items.size();
		
		for (int i = 0; i < itemsSize; i++) {
			compare = ((TreeNode) items.get(i)).getValueType();
			if (essence.isBefore(compare)) {
				return i;
			}
		}
		
		return items.size();
	}
	
	
	public boolean isBefore(FilterGroup other) {
		// Only the "ip" key orders by value; other keys use the inherited order.
		if ("ip".equals(this.key) && other instanceof ValueFilter) {
			return (this.value.isLessThan(((ValueFilter) other).value));
		}
		
		return super.isBefore(other);
	}
}
