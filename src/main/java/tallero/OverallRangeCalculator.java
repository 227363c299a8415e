/*
 * Computes the vertical axis range for a graph. With no data or no rows in the time window it
 * returns 0 to 100. Otherwise it runs from 1% of the top below zero up to 5% above the largest
 * maximum, taken from the selected column or from every column whose units equal the given name.
 */
package tallero;

public class OverallRangeCalculator implements RangeCalculator {
	final GraphPanel owner;

	public OverallRangeCalculator(GraphPanel graphpanel) {
		owner = graphpanel;
	}
	
	public TypedValue[] computeRange(long start,long finish,String name, int selection, DataSet dataset) { 
		// 1. empty data
		if (dataset==null || dataset.getRowCount()==0) {
			return new TypedValue[] { new TypedValue(0.0),new TypedValue(100.0)};
		}
		// 2. no points within a range
		int[] data = dataset.findRange(start,finish);
		// A null from findRange means no rows fall in the window, so the default range is used.
		if (data==null) {
			return new TypedValue[] { new TypedValue(0.0),new TypedValue(100.0)};
		}
		
		TypedValue bottomRange = new TypedValue(0.0);
        TypedValue tempRange = findOverallMaximum(dataset,name,selection);
        if (tempRange==null) {
        	tempRange = new TypedValue(100.0);
        }
        // A zero maximum would give a range with no height, so 1 is used in its place.
        if (tempRange.isEqualToInt(0)) {
        	tempRange = new TypedValue(1.0);
        }
         
        tempRange.scale(1.05);
         
        // For example, a maximum of 200 scales to 210, which gives the range -2.1 to 210.
        return new TypedValue[] { new TypedValue(-.01*tempRange.toDouble()),tempRange };
	}
	
	private TypedValue findOverallMaximum(DataSet data, String name, int selection) {
		TypedValue columnTallest = null;
		// An empty name picks the single column given by selection; any other name merges all
		// columns whose units match it.
		if ("".equals(name)) {
			columnTallest = data.getStatistics().getMaximum(selection);
			if (columnTallest==null) {
				return columnTallest;
			}
			return columnTallest.copy();
		}
		// Columns are matched by units; those with no maximum are skipped, and null is returned if
		// none match.
		for(int i=0;i<data.getColumnCount();i++) {
			if (!data.getColumnUnits(i).equals(name)) {
				continue;
			}
			TypedValue log = data.getStatistics().getMaximum(i);
			if (log!=null) {
				if (columnTallest==null) {
					columnTallest = log.copy();
				} else {
					if (log!=null && log.isGreaterThan(columnTallest)) {
						columnTallest = log.copy();
					}
				}
			}
		}
		return columnTallest;
	}

}
