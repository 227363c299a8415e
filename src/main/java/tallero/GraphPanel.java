package tallero;

import java.awt.Color;
import java.awt.GridBagLayout;
import java.awt.Image;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Graph view: a line a field over time, with a value axis, a time axis, a summary-level slider and
 * a legend that can be hidden.
 */
public class GraphPanel extends JPanel implements Viewable {

    /** Holds the shown data and time range, and paints the plot. */
    GraphView plot;

    JComponent plotComponent;

    /** Value axis, plot and time axis; empty until the first data arrives. */
    GraphContentPanel contentPanel;

    /** The set shown. */
    DataSet currentData;

    ItemList seriesStyles;

    SeriesEntryList pointSizer;

    GraphMouseHandler mouseHandler;

    NavigationModeHandler navigationMode;

    TimeSlider zoomRange;

    LegendPanel legend;

    /** Stands in for the legend while it is hidden. */
    JPanel collapsedLegend;

    GraphDataListener dataListener;

    LinePathRenderer linePainter;

    LineGraphUpdater updater;

    ValueAxisPanel valueAxis;

    private JComponent timeAxis;

    private JPanel helpPanel;

    public GraphPanel() {
        setLayout(new GridBagLayout());
        setBackground(Color.white);

        // The helpers are made before the plot, which is handed them below.
        seriesStyles = new ItemList(this);
        pointSizer = new SeriesEntryList(this);
        mouseHandler = new GraphMouseHandler(this);
        navigationMode = new NavigationModeHandler(this);
        linePainter = new LinePathRenderer(this);
        dataListener = new GraphDataListener(this);
        updater = new LineGraphUpdater(this);

        plot = new GraphView();
        plot.setLinePainter(linePainter);
        plot.setPainter(new DotRenderer(this));
        plot.setOverlay(new HoverInfoPainter(this));
        plot.setScale(new OverallRangeCalculator(this));
        plot.setDataListener(navigationMode);

        plotComponent = plot.createGraphPanel();
        plotComponent.setBackground(Color.white);
        // One handler takes both the clicks and the motion on the plot.
        plotComponent.addMouseListener(mouseHandler);
        plotComponent.addMouseMotionListener(mouseHandler);
        plotComponent.addComponentListener(new ResizeRepaintListener(this));
        timeAxis = plot.createTimeAxisPanel();
        valueAxis = new ValueAxisPanel(this);

        // Must exist before createSliderPanel, which places it.
        zoomRange = new TimeSlider(this);
        plot.addDatasetListener(new RestrictLevelsListener(this, zoomRange));

        contentPanel = new GraphContentPanel(this, new GridBagLayout());
        contentPanel.setOpaque(false);
        legend = new LegendPanel(this);
        // Made after the legend, since the collapsed line is built around it.
        collapsedLegend = createCollapsedLegend();
        // Hidden at first, so the full legend shows.
        collapsedLegend.setVisible(false);

        GraphicsUtil.addWithConstraints(this, contentPanel, 0, 0, "x1y1f3t5r10");
        // createSliderPanel also sets helpPanel, which rebuildView later fades.
        GraphicsUtil.addWithConstraints(this, createSliderPanel(), 0, 1, "x1f1");
        GraphicsUtil.addWithConstraints(this, legend, 0, 2, "x1f1");
        GraphicsUtil.addWithConstraints(this, collapsedLegend, 0, 3, "x1f1");
    }

    /**
     * Unknown keys come back marked; for example, "zoom" gives "?zoom?".
     */
    static String localize(String key) {
        if ("legend".equals(key)) {
            return "Legend";
        } else if ("hide".equals(key)) {
            return "hide";
        } else if ("show".equals(key)) {
            return "show";
        } else if ("summary".equals(key)) {
            return "Summary";
        } else if ("help_zoom".equals(key)) {
            return "Click to zoom in, meta-click to zoom out";
        } else if ("help_drag".equals(key)) {
            return "Drag to move along the time axis";
        } else if ("help_hover".equals(key)) {
            return "Point at a line to see its values";
        }
        return "?" + key + "?";
    }

    public String getTitle() {
        return "Graph";
    }

    public Image getIcon() {
        return TalleRo.getInstance().getImageFromJar("viewgraph.png");
    }

    public JPanel getPanel() {
        return this;
    }

    /**
     * String fields cannot be drawn, so they cannot be chosen for the graph.
     */
    public boolean isSelectable() {
        return false;
    }

    public void setModel(DataSet data) {
        // Asynchronous: right after this call getData may still return the previous set.
        setDataSet(data);
    }

    public DataSet getData() {
        return currentData;
    }

    public DataSet getCurrentData() {
        return currentData;
    }

    /**
     * Shows the set at the slider's summary level, on the event thread.
     */
    public void setDataSet(DataSet data) {
        // Posted even on the event thread, unlike applyData.
        SwingUtilities.invokeLater(new RefreshTask(this, data));
    }

    /**
     * Puts the set in place as it is. On the event thread it is in place on return, so the rest of
     * a RefreshTask works on it; other threads post it there.
     */
    public void applyData(DataSet data) {
        if (SwingUtilities.isEventDispatchThread())
            new SetDataTask(this, data).run();
        else
            SwingUtilities.invokeLater(new SetDataTask(this, data));
    }

    /**
     * Lays out the value axis, the plot and the time axis, and starts fading the help line.
     */
    public void rebuildView() {
        // Rebuilt from scratch on each call; validation is posted so it runs after the current
        // event.
        contentPanel.removeAll();
        GraphicsUtil.addWithConstraints(contentPanel, valueAxis, 0, 0, "f2");
        GraphicsUtil.addWithConstraints(contentPanel, plotComponent, 1, 0, "x1y1f3");
        GraphicsUtil.addWithConstraints(contentPanel, timeAxis, 1, 1, "x1f1");
        SwingUtilities.invokeLater(new ValidateTask(this));
        // Every call starts its own fade thread; the name carries this panel's hash code to tell
        // them apart.
        new Thread(new FadeOutTask(this, helpPanel), "ATK-GraphHelpFade-" + hashCode()).start();
    }

    /**
     * The value axis starts on the first field that is drawn; pointing at a line moves it to that
     * line's field.
     */
    public void updateZoom() {
        DataSet data = getCurrentData();
        int index = -1;
        // Example: column types text, number, number give index 1; no data or only text fields
        // give -1.
        for (int i = 0; data != null && index == -1 && i < data.getColumnCount(); i++) {
            if (!ParamTable.isTextType(data.getColumnType(i)))
                index = i;
        }
        valueAxis.setSelectedIndex(index);
    }

    public void refreshSeries() {
        seriesStyles.refresh();
    }

    private JPanel createSliderPanel() {
        JPanel sliderPanel = GraphicsUtil.createPanel();
        GraphicsUtil.addWithConstraints(sliderPanel, GraphicsUtil.createBodyLabel(localize("summary")), 0, 0, "l10r5");
        GraphicsUtil.addWithConstraints(sliderPanel, zoomRange, 1, 0, "x1f1");

        // Kept in a field for rebuildView; the three help lines stack in one column.
        helpPanel = GraphicsUtil.createPanel();
        String[] keys = { "help_zoom", "help_drag", "help_hover" };
        for (int i = 0; i < keys.length; i++) {
            JLabel help = GraphicsUtil.createBodyLabel(localize(keys[i]));
            help.setForeground(Color.gray);
            GraphicsUtil.addWithConstraints(helpPanel, help, 0, i, "a6");
        }
        GraphicsUtil.addWithConstraints(sliderPanel, helpPanel, 2, 0, "l10r10");
        return sliderPanel;
    }

    /**
     * The title line of the hidden legend, with a "show" link that brings it back.
     */
    private JPanel createCollapsedLegend() {
        JPanel result = new HighlightPanel(legend, new GridBagLayout(), legend);
        result.setOpaque(false);
        JLabel label1 = GraphicsUtil.createBodyLabel(localize("legend"));
        label1.setOpaque(true);
        label1.setBackground(Color.white);
        GraphicsUtil.addWithConstraints(result, label1, 0, 0, "l10");
        JLabel label2 = GraphicsUtil.createBodyLabel(" (");
        label2.setOpaque(true);
        label2.setBackground(Color.white);
        GraphicsUtil.addWithConstraints(result, label2, 1, 0, "");

        JLabel label3 = GraphicsUtil.createBodyLabel(localize("show"));
        label3.setOpaque(true);
        label3.setBackground(Color.white);
        label3.setForeground(Color.blue);
        // Only the "show" word is the link; the brackets around it are plain labels.
        label3.addMouseListener(new ShowLegendListener(this));
        GraphicsUtil.addWithConstraints(result, label3, 2, 0, "");

        JLabel label4 = GraphicsUtil.createBodyLabel(")");
        label4.setOpaque(true);
        label4.setBackground(Color.white);
        GraphicsUtil.addWithConstraints(result, label4, 3, 0, "x1a4");
        return result;
    }
}
