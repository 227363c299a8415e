/*
 * Swing panel, shown under the title "Summary Metrics", that holds a Change Grouping button above
 * a groupPanel filling the rest of the space. The button is wired to an
 * OpenGroupingEditorListener. A data set passed to setModel keeps the grouping roots of the set
 * already shown. The rebuild is handed to a ViewRebuildTask queued on the Swing event thread.
 * Static helpers make bold labels and map text keys to display strings.
 */
package tallero;

import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Image;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/** panel that shows summary metrics of a data set, with a button to change
 * the grouping.
 */
public class SummaryPanel extends JPanel implements Refreshable, Viewable {

    private static Font titleFont = new Font("Dialog", Font.BOLD, 14);

    private static Font labelFont = new Font("Dialog", Font.BOLD, 12);

    Histogram dataView;

    JPanel groupPanel;

    DataSet dataSet;

    JScrollPane scrollPane;

    public SummaryPanel() {
        buildLayout();
    }

    public String getTitle() {
        return "Summary Metrics";
    }

    public Image getIcon() {
        return TalleRo.getInstance().getImageFromJar("viewtable.png");
    }

    private void buildLayout() {
        setLayout(new GridBagLayout());
        JPanel lowerPanel = new JPanel(new GridBagLayout());
        groupPanel = new JPanel(new GridBagLayout());

        TextButton changeButton =
                new TextButton(localize("changegroup"));
        changeButton.addActionListener(new OpenGroupingEditorListener(this, changeButton));

        // addWithConstraints takes a grid column, a grid row and a constraint string; the button
        // sits in row 1 and groupPanel in row 2, under the same spec the outer panel uses for
        // lowerPanel.
        GraphicsUtil.addWithConstraints(lowerPanel, changeButton, 0, 1, "x1a4");
        GraphicsUtil.addWithConstraints(lowerPanel, groupPanel, 0, 2, "x1y1f3");

        GraphicsUtil.addWithConstraints(this, lowerPanel, 0, 0, "x1y1f3");

        refresh();
    }

    public DataSet getDataSet() {
        return dataSet;
    }

    /**
     * When a set is already shown, the incoming set is rebuilt through withBuilder with a
     * GroupingTree over the current builder's roots, so the existing grouping carries over. The
     * first set passes through unchanged.
     */
    public void setModel(DataSet set) {
        if (getDataSet() != null) {
            set = set.withBuilder(new GroupingTree(getDataSet().getBuilder().getRoots()));
        }
        applyDataSet(set);
    }

    /**
     * The view is rebuilt later on the event dispatch thread, so this call returns before anything
     * on screen changes.
     */
    final void applyDataSet(DataSet dataSet) {
        SwingUtilities.invokeLater(new ViewRebuildTask(this, dataSet));
    }

    public void refresh() {
    }

    /**
     * Both label helpers reuse one shared static Font each and turn off opacity, so the parent's
     * background shows through.
     */
    static JLabel newBoldLabel(String text) {
        JLabel label = new JLabel(text);
        label.setFont(labelFont);
        label.setOpaque(false);
        return label;
    }

    static JLabel newTitleLabel(String text) {
        JLabel label = new JLabel(text);
        label.setFont(titleFont);
        label.setOpaque(false);
        return label;
    }

    /**
     * Keys map to fixed English text through a chain of comparisons. An unknown key comes back
     * wrapped, so "foo" gives "?foo?" and missing text stays visible on screen.
     */
    static String localize(String key) {
        if ("avg".equals(key)) {
            return "Avg";
        } else if ("max".equals(key)) {
            return "Max";
        } else if ("min".equals(key)) {
            return "Min";
        } else if ("blank".equals(key)) {
            return "Blank";
        } else if ("allstrs".equals(key)) {
            return "All fields are strings";
        } else if ("nofields".equals(key)) {
            return "No fields are selected";
        } else if ("changegroup".equals(key)) {
            return "Change Grouping";
        } else if ("showmoredetails".equals(key)) {
            return "Show more...";
        } else if ("showlessdetails".equals(key)) {
            return "Hide details";
        } else if ("alerts".equals(key)) {
            return "Alerts";
        } else if ("jitter".equals(key)) {
            return "Standard Deviation";
        } else if ("valmap".equals(key)) {
            return "Distribution";
        }
        return "?" + key + "?";
    }

    public JPanel getPanel() {
        return this;
    }

    public boolean isSelectable() {
        return false;
    }
}
