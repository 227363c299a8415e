/*
 * Builds a Swing panel showing, on a grid, a corner axis panel followed by one bar column per
 * histogram bin, with each bin's maximum, a dash and its minimum stacked below as rotated labels
 * colored by threshold. The constructor stores the model and series index and then builds the
 * layout once. If the series has no range, only a title label is shown.
 */
package tallero;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

/**
 * Builds a table showing the value range of each bar, colored by threshold.
 */
public class HistogramPanel extends JPanel {
	Histogram model;
	int seriesIndex;

	public HistogramPanel(Histogram model, int seriesIndex) {
		this.model = model;
		this.seriesIndex = seriesIndex;
		buildTable();
	}

	private void buildTable() {
		this.setOpaque(false);
		setLayout(new GridBagLayout());

		JPanel panel = new JPanel(new GridBagLayout());
		panel.setOpaque(false);

		// A null series range means no bars are built, and the early return leaves the inner panel
		// unattached.
		if (model.getRange(seriesIndex) == null) {
			GraphicsUtil.addWithConstraints(this,
					GraphicsUtil.createTitleLabel(describeFlag("allsame")), 0, 0, "x1a5");
			return;
		} else {
			GraphicsUtil.addWithConstraints(panel, createCornerPanel(), 0, 0, "y1f2");
		}

		int binCount = model.getBinCount();
		for (int bar = 0; bar < binCount; bar++) {
			GraphicsUtil.addWithConstraints(panel, new BarPanel(this, bar), bar + 1, 0, "x1y1f3l1");
			// A bin with a null range still gets a bar, but no bound labels.
			double[] range = model.getBinRange(seriesIndex, bar);
			if (range != null) {
				DataSet dataSet = model.getDataSet();
				ResultItem series = dataSet.getColumn(seriesIndex);
				int exp = series.getDecimalPlaces();
				String min = AppUtil.formatNumber(AppUtil.roundDecimals(
						dataSet.adjustValue(new TypedValue(range[0]), seriesIndex), exp));
				String max = AppUtil.formatNumber(AppUtil.roundDecimals(
						dataSet.adjustValue(new TypedValue(range[1]), seriesIndex), exp));
				// If rounding makes both adjusted bounds equal, for example 1.24 and 1.26 at one
				// place both become 1.3, then one more place gives 1.24 and 1.26.
				if (min.equals(max)) {
					// Use one more digit so the bounds can be told apart
					min = AppUtil.formatNumber(AppUtil.roundDecimals(
							dataSet.adjustValue(new TypedValue(range[0]), seriesIndex), exp + 1));
					max = AppUtil.formatNumber(AppUtil.roundDecimals(
							dataSet.adjustValue(new TypedValue(range[1]), seriesIndex), exp + 1));
				}
				// Colors are chosen from the raw bounds, not the adjusted values shown.
				Color minColor = ThresholdColor.colorForAlternate(series
						.getGroupIndex(), series.getItemIndex(), new TypedValue(range[0]));
				Color maxColor = ThresholdColor.colorForAlternate(series
						.getGroupIndex(), series.getItemIndex(), new TypedValue(range[1]));
				// Column 0 holds the corner, so bins start at column 1. Rows 1 to 3 hold the
				// maximum, a dash and the minimum.
				GraphicsUtil.addWithConstraints(panel, new RotatedLabel(max, maxColor), bar + 1, 1, "y1a2t2");
				GraphicsUtil.addWithConstraints(panel, new RotatedLabel("-", Color.black), bar + 1, 2, "y1a5t2b2");
				GraphicsUtil.addWithConstraints(panel, new RotatedLabel(min, minColor), bar + 1, 3, "y1a8");
			}
		}

		GraphicsUtil.addWithConstraints(this, panel, 0, 0, "x1y1f3r2");
	}

	private JPanel createCornerPanel() {
		JPanel panel = new PercentAxisPanel(this);
		panel.setPreferredSize(new Dimension(30, 30));
		panel.setMinimumSize(new Dimension(30, 30));
		return panel;
	}

	/**
	 * Unknown flags come back wrapped in question marks.
	 */
	private static String describeFlag(String flag) {
		if ("allsame".equals(flag))
			return "All values are equal";
		else
			return "?" + flag + "?";
	}

}
