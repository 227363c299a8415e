/*
 * Shows an alert summary for either one result item or every item under a tree node, as a
 * segmented bar above a small plot-background strip, and both are given this panel. The results
 * subset is taken when the layout is built, from the node's data source or from the item's own
 * results. countResults reads that subset: it looks up each item's row by its index and sorts the
 * value into high, medium and low counts with ThresholdColor.
 */
package tallero;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JPanel;

public class AlertSummaryPanel extends JPanel {
	private static final long SECOND_MS = 1000l;
    private static final long MINUTE_MS = 60000l;
    private static final long HOUR_MS = 3600000l;
    static private final long DAY_MS = 24*3600000l;	
    	
	private TreeNode dataset;
	private ResultItem resultItem;
	/** Results */
	DataSet results;
	
	/** Create a summary panel for a single result item */
	public AlertSummaryPanel(ResultItem item) {
		this.resultItem = item;
		initLayout();
	}
	
	/** Create a summary panel for all items of a dataset */
	public AlertSummaryPanel(TreeNode node) {
		this.dataset = node;
		initLayout();
	}
	
	private void initLayout() {
		setLayout(new GridBagLayout());
		setOpaque(false);
		// Each constructor sets only one of dataset and resultItem, so only one branch runs, and
		// countResults depends on the results it assigns.
		if (dataset!=null) {
			results = dataset.getDataSource().getSubsetCached(60);
		} else if (resultItem!=null) {
			results = resultItem.getResults().getSubsetCached(60);
		}
		GraphicsUtil.addWithConstraints(this,createLeftPanel(),0,0,"x1y1f3");
		GraphicsUtil.addWithConstraints(this,createIconPanel(),0,1,"x1f1");
	}
	
	private JPanel createIconPanel() {
		JPanel retVal = new PlotBackgroundPanel(this);
		retVal.setPreferredSize(new Dimension(30, 50));
		retVal.setMinimumSize(new Dimension(30, 50));
		
		return retVal;
	}
	
	private JPanel createLeftPanel() {
		 JPanel retVal = new SegmentedBarPanel(this);
		 retVal.setPreferredSize(new Dimension(150, 50));
		retVal.setMinimumSize(new Dimension(150, 50));
		retVal.setOpaque(false);
		return retVal;
	}
	
	/**
	 * Counts High, Medium, and Low records
	 */
	final int[] countResults(int selectedField) {
		int highCount = 0;
		int mediumCount = 0;
		int lowCount = 0;		
		
		Vector items = getItems();
		int max = items.size();
		
		for(int i=0;i<max;i++) {
			ResultItem item = (ResultItem)items.get(i);
			TypedValue value = results.getValue(item.getIndex(),selectedField);
			int classify = ThresholdColor.classifyLevel(item.getGroupIndex(),item.getItemIndex(),value);
			// -1 comes back for global fields (negative group index) or a null value, and such
			// items are left out of every count.
			if (classify==-1) continue;
			else if (classify==ThresholdColor.LEVEL_LOW) {
				lowCount += 1;
			} else if (ThresholdColor.LEVEL_MEDIUM==classify) {
				mediumCount += 1;
			} else {
				highCount += 1;
			}
		}
		// The order is high, medium, low; for example, items classified LOW, HIGH and LOW give {1,
		// 0, 2}.
		return new int[]{ highCount, mediumCount, lowCount };
	}
	
	/** Returns a list of items for this data set. */
	private Vector getItems() {
		// A node supplies all of its items, and a single item is wrapped in a one-element vector,
		// so countResults loops the same way in both cases.
		if (dataset!=null) {
			return dataset.getAllItems();
		}
		Vector items = new Vector();
		if (resultItem!=null) {
			items.add(resultItem);
		}
		return items;
	}
 
}
