package tallero;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Shows a series of colour box + group/units labels, used in a scrollpane. You
 * need to rebuild this to sync with any changes in data.
 */
class LegendPanel extends JPanel {

    JScrollPane scrollPane;    // scroller to hold legend text
    ScrollablePanel content;
    final GraphPanel owner;

    public LegendPanel(GraphPanel graphPanel) {
        owner = graphPanel;
        content = new ScrollablePanel(graphPanel);
        scrollPane = new JScrollPane(content, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                     JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // A small placeholder size keeps the scroll pane from asking for its full content height;
        // the layout constraints decide the real size.
        scrollPane.setPreferredSize(new Dimension(40, 40)) ; // define size now and let constraints set it later
        scrollPane.setBorder(null);
        // force scrollpane transparent
        scrollPane.getViewport().setOpaque(false);
        scrollPane.setOpaque(false);
        content.setOpaque(false);
        setLayout(new GridBagLayout());
        setBackground(Color.white);
        GraphicsUtil.addWithConstraints(this, createLegend(scrollPane), 0, 0, "x1y1f3");
    }

    /**
     * Builds the legend panel: a title line with a "hide" link above the
     * embedded comp.
     *
     * @param legend the comp containing series indicator and label
     * @return  the decorated comp.
     */
    private JPanel createLegend(JComponent legend) {
        // box the legend up so we can move it without affecting layout of embedded comp
        JPanel result = new HighlightPanel(this, new GridBagLayout(), legend);
        result.setOpaque(false);
        JLabel label1 = GraphicsUtil.createBodyLabel(GraphPanel.localize("legend"));
        // Each label is opaque white so it stays readable where it overlaps the highlighted area
        // of the box.
        label1.setOpaque(true);
        label1.setBackground(Color.white);
        GraphicsUtil.addWithConstraints(result, label1, 0, 0, "l10");
        JLabel label2 = GraphicsUtil.createBodyLabel (" (");
        label2.setOpaque(true);
        label2.setBackground(Color.white);
        GraphicsUtil.addWithConstraints(result, label2, 1, 0, "");

        JLabel label3 = GraphicsUtil.createBodyLabel(GraphPanel.localize("hide"));
        label3.setOpaque(true);
        label3.setBackground(Color.white);
        label3.setForeground(Color.blue);
        HideLegendListener listener = new HideLegendListener(this, label3);
        label3.addMouseMotionListener(listener);
        label3.addMouseListener(listener);
        GraphicsUtil.addWithConstraints(result, label3, 2, 0, "");

        JLabel label4 = GraphicsUtil.createBodyLabel(")");
        label4.setOpaque(true);
        label4.setBackground(Color.white);
        // The last label takes the spare horizontal weight, keeping the title row packed to the
        // left.
        GraphicsUtil.addWithConstraints(result, label4, 3, 0, "x1a4");

        GraphicsUtil.addWithConstraints(result, legend, 0, 1,
                                        "l5r5b5w4x1y1f3");

        return result;
    }

    /**
     * Recreate the legend based on current data and styles.
     */
    public void rebuildItems() {
        ResultItem[] items = owner.getCurrentData().getColumns();
        content.removeAll();
        // The layout is set again on every rebuild, so the content always flows left to right
        // after being cleared.
        content.setLayout(new FlowLayout(FlowLayout.LEFT));
        // The index i is the column's position in the full data set, not in the legend, so skipped
        // columns do not shift the colours of the ones shown.
        for (int i = 0, n = items.length; i < n; i++)
            if (!ParamTable.isTextType(items[i].getType()))
                content.add(createItemPanel(items[i], i));
        SwingUtilities.invokeLater(new RevalidateTask(this));
    }

    /**
     * Frames the item of the given column and shows that column on the value axis.
     *
     * @param i index in the current dataset
     */
    public void highlight(int i) {
        Component[] items = content.getComponents();
        for (int k = 0; k < items.length; k++)
            ((JComponent) items[k]).setBorder(String.valueOf(i).equals(items[k].getName())
                    ? BorderFactory.createLineBorder(TalleRo.COLOUR_LIGHT_BLUE) : null);
        owner.valueAxis.setSelectedIndex(i);
    }

    /**
     * Build a component representing a single result item: a swatch of color
     * and a label.
     *
     * @param item the result item, with group name and units
     * @param i    index in the current dataset, used to look up a colour
     * @return the swatch + label component
     */
    private JPanel createItemPanel(ResultItem item, int i) {
        JPanel itemPanel = GraphicsUtil.createPanel();
        itemPanel.setName(String.valueOf(i));
        Color color = owner.seriesStyles.getColor(owner.getCurrentData(), i);
        GraphicsUtil.addWithConstraints(itemPanel, createColorSwatch(color), 0, 0, "");
        GraphicsUtil.addWithConstraints(itemPanel,
                                        GraphicsUtil.createBodyLabel(item.getGroupName() + " - " + item.getDescription()), 1, 0,
                                        "x1f1a4l1");
        int h = itemPanel.getPreferredSize().height;
        // Every item gets the same 200 pixel width so the flow layout lines them up in even
        // columns whatever the label length.
        itemPanel.setPreferredSize(new Dimension(200, h)); // constant width: otherwise varies
        return itemPanel;
    }

    /**
     * create a little color swatch with a border in a default color
     *
     * @param color desired surface color
     * @return the swatch
     */
    private JPanel createColorSwatch(Color color) {
        JPanel swatch = new JPanel();
        swatch.setBackground(color);
        swatch.setPreferredSize(new Dimension(15, 15));
        // The minimum size matches the preferred size so the swatch does not collapse when the row
        // is narrow.
        swatch.setMinimumSize(new Dimension(15, 15));
        swatch.setBorder(BorderFactory.createLineBorder(TalleRo.COLOUR_LIGHT_BLUE));
        return swatch;
    }

}
