/*
 * Builds one summary row for a single data set column: a bordered panel with a title, then a stack
 * holding statistics, the column's alert summary and a histogram. The column index given to the
 * constructor selects the column throughout, while each add method also takes the grid row it
 * fills.
 */
package tallero;

import java.awt.Container;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

class SeriesRowPanel extends JPanel {
    final SummaryPanel summaryPanel;

    public SeriesRowPanel(SummaryPanel summarypanel, int i) {
        super();
        summaryPanel = summarypanel;
        buildRow(i);
    }

    private void buildRow(int i) {
        setLayout(new GridBagLayout());
        DataSet dataset = summaryPanel.getDataSet();
        BorderedPanel borderedpanel = new BorderedPanel(summaryPanel);
        // The title is the column description plus its units in parentheses when the units are
        // non-empty, e.g. "Delay (ms)"; empty units leave the description alone.
        String s = dataset.getColumn(i).getDescription();
        if (!"".equals(dataset.getColumn(i).getUnits())) {
            s = s + " (" + dataset.getColumn(i).getUnits() + ")";
        }
        JLabel jlabel = SummaryPanel.newTitleLabel(s);
        int j = 0;
        GraphicsUtil.addWithConstraints(borderedpanel, jlabel, 0, 0, "x1a4l2t2");
        JPanel jpanel = new JPanel(new GridBagLayout());
        jpanel.setOpaque(false);
        // Rows 0 to 2 of the inner grid hold statistics, alerts and the histogram in that order; j
        // counts them so the empty filler panel lands on row 3.
        addStatsPanel(jpanel, j++, i);
        addInfoPanel(jpanel, j++, i);
        addGraphPanel(jpanel, j++, i);
        JPanel jpanel1 = new JPanel();
        jpanel1.setOpaque(false);
        GraphicsUtil.addWithConstraints(jpanel, jpanel1, 0, j++, "y1");
        GraphicsUtil.addWithConstraints(borderedpanel, jpanel, 0, 1, "x1y1f3l5r5");
        GraphicsUtil.addWithConstraints(this, borderedpanel, 0, 0, "x1y1f3");
    }

    private void addStatsPanel(Container container, int i, int j) {
        JPanel jpanel = GraphicsUtil.createPanel();
        DataSet dataset = summaryPanel.getDataSet();
        StatisticsCollector stats = dataset.getStatistics();
        // Mean and standard deviation both pass through adjustValue for this column before being
        // rounded to the column's decimal places.
        TypedValue mean = dataset.adjustValue(new TypedValue(stats.mean(j)), j);
        int k = dataset.getColumn(j).getDecimalPlaces();
        GraphicsUtil.addWithConstraints(jpanel, SummaryPanel.newBoldLabel(SummaryPanel.localize("avg") + ": " + AppUtil.formatNumber(AppUtil.roundDecimals(mean, k))), 0, 0, "x1a4");
        TypedValue stdDev = dataset.adjustValue(new TypedValue(stats.stdDev(j)), j);
        // For example, with zero decimal places a deviation that formats as a single digit is
        // formatted again with one decimal place.
        String s = AppUtil.formatNumber(AppUtil.roundDecimals(stdDev, k));
        // a single character is too coarse, so show one more digit
        if (s.length() == 1) {
            s = AppUtil.formatNumber(AppUtil.roundDecimals(stdDev, k + 1));
        }
        GraphicsUtil.addWithConstraints(jpanel, SummaryPanel.newBoldLabel(SummaryPanel.localize("jitter") + ": " + s), 1, 0, "l5x1a6");
        GraphicsUtil.addWithConstraints(container, jpanel, 1, i, "x1f1");
    }

    private void addGraphPanel(Container container, int i, int j) {
        GraphicsUtil.addWithConstraints(container, createGraphComponent(j), 1, i, "x1f1r2t3");
    }

    /**
     * The histogram sits in a transparent wrapper so the row background shows through.
     */
    private JPanel createGraphComponent(int i) {
        JPanel jpanel = new JPanel(new GridBagLayout());
        jpanel.setOpaque(false);
        // The histogram draws from the summary panel's data view for column i, not from the data
        // set read above.
        JPanel jpanel1 = new HistogramPanel(summaryPanel.dataView, i);
        jpanel1.setOpaque(false);
        GraphicsUtil.addWithConstraints(jpanel, jpanel1, 1, 0, "x1f1");
        return jpanel;
    }

    private void addInfoPanel(Container container, int i, int j) {
        DataSet dataset = summaryPanel.getDataSet();
        JPanel jpanel = new JPanel(new GridBagLayout());
        jpanel.setOpaque(false);
        // Alerts are summarised from the column object itself, independent of the statistics.
        AlertSummaryPanel alertSummary = new AlertSummaryPanel(dataset.getColumn(j));
        GraphicsUtil.addWithConstraints(jpanel, alertSummary, 1, 0, "x1f1");
        GraphicsUtil.addWithConstraints(container, jpanel, 1, i, "x1f1a4");
    }

}
