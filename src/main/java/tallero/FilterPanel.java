/*
 * Builds the filter panel: an HTML info line describing the current query, then three rows for
 * quick filter buttons, a custom filter pane and view choices. Each button or label gets a small
 * listener that is handed this panel and reaches the data through its controller and filter state.
 * The filter model is shared: it is created in the constructor and then gets its filter pane in
 * createCustomFilter. So the controller, filter model, button list and info pane must all exist
 * before the two create methods run. paintComponent draws a vertical gradient in the background
 * colour with a border around it.
 */
package tallero;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Panel with the filter settings.
 */
class FilterPanel extends JPanel {
    /**
     * Holds the session, host, country and ISP buttons; the test and fields buttons are not added.
     */
    private Vector quickFilterButtons;
    /**
     * Base colour of the painted gradient, set once at the end of the constructor.
     */
    private Color background;
    private JEditorPane infoPane;
    /**
     * Shared with the listeners; createCustomFilter stores the filter pane in it.
     */
    FilterModel filterState;
    final DataViewPanel controller;

    public FilterPanel(DataViewPanel controller, DataSet data, Color bg) {
        this.controller = controller;
        // Must exist before createCustomFilter assigns its filterPane.
        this.filterState = new FilterModel(controller);
        this.quickFilterButtons = new Vector();
        // Created here because createInfoPanel configures it and fills in the first text.
        this.infoPane = new JEditorPane("text/html", "");

        setLayout(new GridBagLayout());
        // The info row goes in grid row 0 and the filter area in row 1.
        GraphicsUtil.addWithConstraints(this, createInfoPanel(), 0, 0, "x1y1f3l4r4t4b4");
        GraphicsUtil.addWithConstraints(this, createFilterArea(), 0, 1, "x1y1f3l4r4b4");

        background = new Color(224, 235, 248);

        // Not opaque, so the parent shows through the translucent ends of the gradient drawn in
        // paintComponent.
        setOpaque(false);
    }

    private JComponent createInfoPanel() {
        JPanel p = GraphicsUtil.createPanel();

        infoPane.setOpaque(false);
        infoPane.setEditable(false);
        // Fills the pane before it is added, so the first layout already has the text.
        updateInfo(controller.getData());
        infoPane.addHyperlinkListener(new HyperlinkOpener(this));
        GraphicsUtil.addWithConstraints(p, infoPane, 0, 0, "x1f1");
        return p;
    }

    /**
     * Updates the info text for the current data, with an edit link.
     */
    final void updateInfo(final DataSet data) {
        // The text is built from controller.getData()'s query: its description plus a link
        // labelled with the clickedit text.
        String infoText =
            DataViewPanel.describeResults(controller.getData().getQuery()) +
            " <a href=\"\">(" +
            DataViewPanel.getLabel("clickedit") + ")</a>";
        // Queries with known parameters get a second line with the warnmonitor warning in small
        // red type.
        if (DataViewPanel.hasKnownParams(controller.getData().getQuery())) {
            infoText += "<br><font size=\"-1\" color=\"FF0000\">" + DataViewPanel.getLabel("warnmonitor") + "</font>";
        }

        // Wrapped before being set, since the pane was created with the text/html content type.
        infoPane.setText(AppUtil.wrapHtml(infoText));
    }

    /**
     * Updates the info text on the event thread.
     */
    public void refreshInfo(final DataSet data) {
        // Swing components must be changed on the event dispatch thread, so the update is queued
        // there and this may be called from any thread.
        SwingUtilities.invokeLater(new UpdateInfoTask(this, data));
    }

    /**
     * Builds the quick filter, custom filter and view choice rows.
     */
    private JComponent createFilterArea() {
        JPanel r = new JPanel(new GridBagLayout());
        r.setOpaque(false);

        // Rows start at gridy 1; row 0 of this inner panel stays empty.
        GraphicsUtil.addWithConstraints(r, createQuickFilters(), 0, 1, "x1f1l3r3t5l10");
        GraphicsUtil.addWithConstraints(r, createCustomFilter(), 0, 2, "x1y1f3l3r3t3l10");
        GraphicsUtil.addWithConstraints(r, createViewOptions(), 0, 3, "x1y1f3l3r3t3l10");

        return r;
    }

    private JComponent createViewOptions() {
        JPanel r = new JPanel(new GridBagLayout());
        r.setOpaque(false);

        // Advanced after each add, so each component lands in the next grid column.
        int x = 0;

        GraphicsUtil.addWithConstraints(r, GraphicsUtil.createLabel(DataViewPanel.getLabel("viewchoice") + ":"), x++, 0, "");

        TextButton tBtn = new TextButton(DataViewPanel.getLabel("viewgraph"));
        tBtn.addActionListener(new ViewGraphListener(this));
        GraphicsUtil.addWithConstraints(r, tBtn, x++, 0, "l3");

        tBtn = new TextButton(DataViewPanel.getLabel("viewtable"));
        tBtn.addActionListener(new ViewTableListener(this));
        GraphicsUtil.addWithConstraints(r, tBtn, x++, 0, "l3");

        tBtn = new TextButton(DataViewPanel.getLabel("viewthreshold"));
        tBtn.addActionListener(new ViewThresholdListener(this));
        GraphicsUtil.addWithConstraints(r, tBtn, x++, 0, "l3");

        // Unlike the other view choices, this one is a blue label reacting to mouse events, not a
        // TextButton.
        final JLabel duppedLbl = GraphicsUtil.createBodyLabel(DataViewPanel.getLabel("viewduplicate"));
        duppedLbl.setForeground(Color.blue);
        duppedLbl.addMouseListener(new ViewTabMouseListener(this, duppedLbl));
        GraphicsUtil.addWithConstraints(r, duppedLbl, x++, 0, "l3");

        GraphicsUtil.addWithConstraints(r, GraphicsUtil.createPanel(), x++, 0, "x1");

        return r;
    }

    /**
     * The UI components for picking and editing a custom filter.
     */
    private JComponent createCustomFilter() {
        JPanel r = new JPanel(new GridBagLayout());
        r.setOpaque(false);

        // The clear link starts hidden and is handed to both the selection listener and its own
        // click listener.
        final JLabel clearLbl = new JLabel("(" + DataViewPanel.getLabel("clear") + ")");
        clearLbl.setFont(new Font("Dialog", Font.BOLD, 10));
        clearLbl.setForeground(Color.blue);

        GraphicsUtil.addWithConstraints(r, GraphicsUtil.createLabel(DataViewPanel.getLabel("customfilter") + ":"), 0, 0, "");
        GraphicsUtil.addWithConstraints(r, clearLbl, 0, 1, "a5");
        GraphicsUtil.addWithConstraints(r, GraphicsUtil.createPanel(), 0, 2, "y1");
        clearLbl.setVisible(false);

        // Filter view.
        CreateFilterPane cfPane = new CreateFilterPane();
        // Lets the listeners reach the pane through the shared filter model.
        filterState.filterPane = cfPane;
        cfPane.addListener(new SourceSelectionListener(this, clearLbl));
        clearLbl.addMouseListener(new ClearLinkListener(this, cfPane, clearLbl));
        GraphicsUtil.addWithConstraints(r, cfPane, 1, 0, "h3x1y1a4");

        return r;
    }

    /**
     * Panel for quick filters.
     */
    private JComponent createQuickFilters() {
        JPanel r = new JPanel(new GridBagLayout());
        r.setOpaque(false);

        int x = 0;

        GraphicsUtil.addWithConstraints(r, GraphicsUtil.createLabel(DataViewPanel.getLabel("quickfilters") + ":"), x++, 0, "");
        JPanel p = new JPanel(new GridBagLayout());
        p.setOpaque(false);

        // One ApplyFilterStateListener is shared by every quick filter popup.
        ApplyFilterStateListener applyListener = new ApplyFilterStateListener(this);

        TextButton tBtn = new TextButton(DataViewPanel.getLabel("sid"));
        // Each quick filter button is recorded here and gets its own listener, all sharing one
        // apply listener.
        quickFilterButtons.add(tBtn);
        tBtn.addActionListener(new SessionFilterListener(this, tBtn, applyListener));
        GraphicsUtil.addWithConstraints(r, tBtn, x++, 0, "l3");

        tBtn = new TextButton(DataViewPanel.getLabel("hostnm"));
        quickFilterButtons.add(tBtn);
        tBtn.addActionListener(new HostFilterListener(this, tBtn, applyListener));
        GraphicsUtil.addWithConstraints(r, tBtn, x++, 0, "l3");

        tBtn = new TextButton(DataViewPanel.getLabel("cc"));
        quickFilterButtons.add(tBtn);
        tBtn.addActionListener(new CountryFilterListener(this, tBtn, applyListener));
        GraphicsUtil.addWithConstraints(r, tBtn, x++, 0, "l3");

        tBtn = new TextButton(DataViewPanel.getLabel("isp"));
        quickFilterButtons.add(tBtn);
        tBtn.addActionListener(new IspFilterListener(this, tBtn, applyListener));
        GraphicsUtil.addWithConstraints(r, tBtn, x++, 0, "l3");

        tBtn = new TextButton(DataViewPanel.getLabel("test"));
        // The test button is not added to quickFilterButtons.
        tBtn.addActionListener(new TimestampFilterListener(this, tBtn, applyListener));
        GraphicsUtil.addWithConstraints(r, tBtn, x++, 0, "l3");

        tBtn = new TextButton(DataViewPanel.getLabel("fields"));
        // The fields button does not use the shared apply listener; its popup applies through
        // controller.applyFieldVisFilter instead.
        ApplyFieldVisibilityListener fl = new ApplyFieldVisibilityListener(this);
        tBtn.addActionListener(new ShowFieldVisibilityListener(this, tBtn, fl));
        GraphicsUtil.addWithConstraints(r, tBtn, x++, 0, "x1a4l3");

        return r;
    }

    @Override
    public void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);

        int xSize = getSize().width;
        int ySize = getSize().height;

        GraphicsUtil.setAntialias(graphics, true);
        graphics.setColor(background);
        // Alpha passed to withAlpha for the top and bottom colours.
        int top = 180;
        Color[] colors = new Color[] {
                GraphicsUtil.withAlpha(background, top),
                background,
                GraphicsUtil.withAlpha(background, top)
        };
        // Stops for the three colours: with a height of 200 they are 0, 140 and 200, so the full
        // colour peaks 70% of the way down.
        int[] trans = new int[] {0, (int) (ySize * 0.7), ySize};

        GraphicsUtil.drawVerticalGradient(graphics, ySize, xSize, trans, colors, true);

        graphics.setColor(new Color(101, 147, 207));
        // Width and height minus one, because drawRect spans one pixel beyond its width and
        // height.
        graphics.drawRect(0, 0, xSize - 1, ySize - 1);
    }
}
