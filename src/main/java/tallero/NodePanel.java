package tallero;

import java.awt.GridBagLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Content of the summary view: a section for each group of the data set's column tree. A section
 * shows the group's alert bars over a time axis; "Show more..." opens the value range of each
 * field and a row for each field with its average, standard deviation, alerts and histogram.
 * Subgroups follow their group, indented.
 */
class NodePanel extends JPanel {
    final SummaryPanel owner;

    /** Next free grid row. */
    private int row = 0;

    NodePanel(SummaryPanel summaryPanel) {
        super(new GridBagLayout());
        owner = summaryPanel;
        setOpaque(false);
        DataSet dataSet = owner.getDataSet();
        // A data set without columns gets a notice in place of any sections.
        if (dataSet.getColumnCount() == 0) {
            GraphicsUtil.addWithConstraints(this, SummaryPanel.newTitleLabel(SummaryPanel.localize("nofields")), 0, row++, "x1a4t5l5");
        }
        // Top-level groups start at level 0, and addGroup descends into their children.
        for (Enumeration e = dataSet.getFilterList().elements(); e.hasMoreElements();) {
            addGroup((TreeNode) e.nextElement(), 0);
        }
        // The listener goes on the scroll pane, so resizes of the pane trigger it, not resizes of
        // this panel.
        owner.scrollPane.addComponentListener(new ResizeRevalidator(this));
    }

    /**
     * Adds one section, then its subgroups depth first. Each call takes the next grid rows, so
     * sections stay in tree order.
     */
    private void addGroup(TreeNode node, int level) {
        // The left inset grows by 15 for each level: level 0 gives 5 and level 2 gives 35.
        int indent = 5 + 15 * level;
        GraphicsUtil.addWithConstraints(this, SummaryPanel.newTitleLabel(node.getName()), 0, row++, "x1a4t10l" + indent);
        // Alerts are judged over every item below the group, while the range table and details use
        // only the group's own items.
        if (numericItems(node.getAllItems()).size() == 0) {
            GraphicsUtil.addWithConstraints(this, SummaryPanel.newBoldLabel(SummaryPanel.localize("allstrs")), 0, row++, "x1a4t3l" + indent);
        } else {
            JPanel alertsPanel = GraphicsUtil.createPanel();
            GraphicsUtil.addWithConstraints(alertsPanel, SummaryPanel.newBoldLabel(SummaryPanel.localize("alerts") + ":"), 0, 0, "a1r5");
            GraphicsUtil.addWithConstraints(alertsPanel, new AlertSummaryPanel(node), 1, 0, "x1f1");
            GraphicsUtil.addWithConstraints(this, alertsPanel, 0, row++, "x1f1t3r5l" + indent);
        }

        Vector items = numericItems(node.getItems());
        if (items.size() > 0) {
            JPanel moreInfoPanel = createRangePanel(items);
            JPanel detailsPanel = GraphicsUtil.createPanel();
            for (int i = 0; i < items.size(); i++) {
                // Each row is built from the item's column index, not from its place in the list.
                SeriesRowPanel rowPanel = new SeriesRowPanel(owner, ((ResultItem) items.get(i)).getIndex());
                rowPanel.setOpaque(false);
                GraphicsUtil.addWithConstraints(detailsPanel, rowPanel, 0, i, "x1f1t5");
            }
            // Both start hidden; the toggle label shows them.
            moreInfoPanel.setVisible(false);
            detailsPanel.setVisible(false);
            JLabel toggleLabel = SummaryPanel.newBoldLabel(SummaryPanel.localize("showmoredetails"));
            toggleLabel.setForeground(TalleRo.COLOUR_BLUE);
            toggleLabel.addMouseListener(new DetailsToggleListener(this, toggleLabel, detailsPanel, moreInfoPanel));
            // The toggle, the range table and the details take three rows in a row, in that order.
            GraphicsUtil.addWithConstraints(this, toggleLabel, 0, row++, "a4t3l" + indent);
            GraphicsUtil.addWithConstraints(this, moreInfoPanel, 0, row++, "x1f1t3l" + indent);
            GraphicsUtil.addWithConstraints(this, detailsPanel, 0, row++, "x1f1r5l" + indent);
        }

        // Children come after the whole section, hidden details included, so opening the details
        // pushes the subgroups down.
        for (Enumeration e = node.getChildNodes().elements(); e.hasMoreElements();) {
            addGroup((TreeNode) e.nextElement(), level + 1);
        }
    }

    /**
     * The value distribution of the fields: lowest and highest value of each, scaled and rounded
     * like their averages.
     */
    private JPanel createRangePanel(Vector items) {
        DataSet dataSet = owner.getDataSet();
        StatisticsCollector stats = dataSet.getStatistics();
        JPanel panel = GraphicsUtil.createPanel();
        // Row 0 holds the headers, and item i goes in row i + 1.
        GraphicsUtil.addWithConstraints(panel, SummaryPanel.newBoldLabel(SummaryPanel.localize("valmap")), 0, 0, "a4");
        GraphicsUtil.addWithConstraints(panel, SummaryPanel.newBoldLabel(SummaryPanel.localize("min")), 1, 0, "a6l15");
        GraphicsUtil.addWithConstraints(panel, SummaryPanel.newBoldLabel(SummaryPanel.localize("max")), 2, 0, "a6l15");
        for (int i = 0; i < items.size(); i++) {
            ResultItem item = (ResultItem) items.get(i);
            int column = item.getIndex();
            GraphicsUtil.addWithConstraints(panel, GraphicsUtil.createBodyLabel(item.getDescription()), 0, i + 1, "a4");
            GraphicsUtil.addWithConstraints(panel, GraphicsUtil.createBodyLabel(formatValue(stats.getMinimum(column), column)), 1, i + 1, "a6l15");
            GraphicsUtil.addWithConstraints(panel, GraphicsUtil.createBodyLabel(formatValue(stats.getMaximum(column), column)), 2, i + 1, "a6l15");
        }
        // Keeps the table at its preferred width on the left.
        GraphicsUtil.addWithConstraints(panel, new JLabel(), 3, 0, "x1");
        return panel;
    }

    /**
     * A missing statistic gives an empty cell. Otherwise the value is adjusted for its column,
     * rounded to the column's decimal places and followed by its units.
     */
    private String formatValue(TypedValue value, int column) {
        if (value == null) {
            return "";
        }
        DataSet dataSet = owner.getDataSet();
        String text = AppUtil.formatNumber(AppUtil.roundDecimals(dataSet.adjustValue(value, column), dataSet.getColumn(column).getDecimalPlaces()));
        String unit = dataSet.getColumn(column).getUnits();
        // An empty unit adds no trailing space.
        return "".equals(unit) ? text : text + " " + unit;
    }

    /** The items whose values are numbers; string, enumerated and address fields have no alerts. */
    private static Vector numericItems(Vector items) {
        // Keeps the input order and leaves the given vector unchanged.
        Vector numeric = new Vector();
        for (Enumeration e = items.elements(); e.hasMoreElements();) {
            ResultItem item = (ResultItem) e.nextElement();
            if (!ParamTable.isTextType(item.getType())) {
                numeric.add(item);
            }
        }
        return numeric;
    }
}
