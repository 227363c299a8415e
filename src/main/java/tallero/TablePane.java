/*
 * Swing panel that shows a DataSet in a JTable with a row header, custom cell and heading
 * renderers, a SelectionPane glass pane above the cells, and a bar of usage hints. Data arrives
 * through setDataSet, which queues an ApplyTableDataTask. applyDataSet installs a set in the table
 * model and decides whether the UpdatingPane covers the table. onDataChanged refreshes the model
 * in place after the set is rebuilt, and it auto-fits column widths until the set reports ready.
 * Copy actions build tab-separated text with CRLF line ends and pass it to the application's
 * clipboard helper.
 */
package tallero;

import java.awt.Color;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

/** a Swing component for displaying a DataSet in a table format.
 */
public class TablePane extends JPanel {

    Color textColor = new Color(80, 80, 80);

    Color selectionColor = new Color(157, 193, 228);

    Color selectionBorderColor = new Color(157, 193, 228);

    Color rowColor = new Color(228, 236, 247);

    Color headerBorderColor = new Color(187, 196, 209);

    Color headerColor = new Color(93, 140, 201);

    public Color highlightColor = AppUtil.rgba(255, 255, 192, 200);

    public Color accentColor = new Color(0x15428b);

    DataSet dataSet = null;

    JTable table = new JTable();

    JScrollPane scrollPane = new JScrollPane();

    /**
     * Each helper receives this pane at construction. The helpers are created in field
     * initialisers, so all of them exist before the constructor runs configureTable and
     * buildLayout.
     */
    MyTableModel tableModel = new MyTableModel(this);

    SelectionModel selectionModel = new SelectionModel(this);

    RowModel rowModel = new RowModel();

    RowHeaderListener rowHeaderListener = new RowHeaderListener(this);

    RowHeaderPane rowHeaderPane = new RowHeaderPane(this);

    ColumnMouseListener columnMouseListener = new ColumnMouseListener(this);

    private CellMouseListener cellMouseListener = new CellMouseListener(this);

    SelectionPane selectionPane = new SelectionPane(this);

    ColumnSorter columnSorter = new ColumnSorter(this);

    private UpdatingPane updatingPane = new UpdatingPane(this);

    /**
     * Stays true until onDataChanged sees a ready data set. While it is true, every data change
     * re-runs autoFitColumns.
     */
    boolean firstLoad = true;

    public TablePane() {
        setLayout(new GridBagLayout());
        // configureTable must run first because buildLayout reads table.getRowHeight() for the
        // scroll increment, and configureTable is what sets that height.
        configureTable();
        buildLayout();
    }

    private void buildLayout() {
        // A JRootPane wraps the table so that SelectionPane can be installed as its glass pane,
        // which is drawn above the table cells.
        JRootPane rootPane = new JRootPane();
        rootPane.setGlassPane(selectionPane);
        rootPane.getContentPane().add(table);
        selectionPane.setVisible(true);

        scrollPane.getViewport().add(rootPane);
        // The viewport's view is the root pane, not the table, so the table does not attach its
        // own header. The column header and the row header are therefore set on the scroll pane by
        // hand.
        scrollPane.setColumnHeaderView(table.getTableHeader());
        JScrollBar bar = scrollPane.getVerticalScrollBar();
        // One scroll-bar unit moves four rows, using the StringCell row height set in
        // configureTable.
        bar.setUnitIncrement(table.getRowHeight() * 4);

        scrollPane.setRowHeaderView(rowHeaderPane);

        Object metas[] = {
            new Object[]{new Integer(0), "No Summary", new Long(-1)},
            new Object[]{new Integer(1), "5 minutes summary", new Long(300 * 1000)},
            new Object[]{new Integer(2), "30 minutes summary", new Long(1800 * 1000)},
            new Object[]{new Integer(3), "1 hour summary", new Long(3600 * 1000)},
            new Object[]{new Integer(4), "6 hours summary", new Long(21600 * 1000)}
        };

        JSlider summarySlider = new JSlider();
        summarySlider.setMinimum(0);
        summarySlider.setMaximum(metas.length - 1);
        summarySlider.setValue(0);
        summarySlider.setMajorTickSpacing(1);
        summarySlider.setSnapToTicks(true);
        summarySlider.setPaintTicks(true);
        summarySlider.setPaintLabels(true);
        summarySlider.setBackground(Color.white);
        Hashtable sliderLabels = new Hashtable();
        for (int i = 0; i < metas.length; i++) {
            sliderLabels.put(((Object[]) metas[i])[0], new JLabel((String) ((Object[]) metas[i])[1]));
        }
        summarySlider.setLabelTable(sliderLabels);
        summarySlider.addChangeListener(new SliderChangeListener(this, summarySlider, metas));

        // Added first, so it lies over the table in the same cell.
        GraphicsUtil.addWithConstraints(this, updatingPane, 0, 0, "x1y1f3");
        GraphicsUtil.addWithConstraints(this, scrollPane, 0, 0, "x1y1f3");
        GraphicsUtil.addWithConstraints(this, buildHelpBar(), 0, 1, "x1f1");
    }

    private JPanel buildHelpBar() {
        JPanel barPanel = GraphicsUtil.createPanel();
        // x advances after each add, so the three hints and the two "|" dividers fill columns 0 to
        // 4 of a single row.
        int x = 0;
        JLabel helpLabel = GraphicsUtil.createBodyLabel(localize("help_col_order"));
        helpLabel.setForeground(Color.gray);
        GraphicsUtil.addWithConstraints(barPanel, helpLabel, x++, 0, "x1a4l5r5");
        JLabel divider = GraphicsUtil.createBodyLabel("|");
        divider.setForeground(Color.gray);
        GraphicsUtil.addWithConstraints(barPanel, divider, x++, 0, "");
        helpLabel = GraphicsUtil.createBodyLabel(localize("help_select"));
        helpLabel.setForeground(Color.gray);
        GraphicsUtil.addWithConstraints(barPanel, helpLabel, x++, 0, "x1a5l5r5");
        divider = GraphicsUtil.createBodyLabel("|");
        divider.setForeground(Color.gray);
        GraphicsUtil.addWithConstraints(barPanel, divider, x++, 0, "");
        helpLabel = GraphicsUtil.createBodyLabel(localize("help_right_mouse"));
        helpLabel.setForeground(Color.gray);
        GraphicsUtil.addWithConstraints(barPanel, helpLabel, x++, 0, "x1a6r5l5");
        return barPanel;
    }

    private void configureTable() {
        table.getTableHeader().setDefaultRenderer(new ColumnHeading(this));
        table.getTableHeader().setBackground(headerColor);
        table.getTableHeader().setReorderingAllowed(false);

        table.setGridColor(headerColor);
        // Row height comes from a fresh StringCell's preferred height, so rows fit the renderer
        // installed below.
        table.setRowHeight(new StringCell(this).getPreferredHeight());

        // With auto resize off, columns keep the widths that autoFitColumns sets. The table can
        // then grow wider than the viewport and scroll horizontally.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        table.getTableHeader().addMouseListener(columnMouseListener);
        table.getTableHeader().addMouseMotionListener(columnMouseListener);

        // columns are not selectable
        table.setColumnSelectionAllowed(false);
        // JTable's own row selection is also off. The selection that the copy methods read is kept
        // in selectionModel.
        table.setRowSelectionAllowed(false);

        table.addMouseListener(cellMouseListener);
        table.addMouseMotionListener(cellMouseListener);

        table.setDefaultEditor(TypedValue.class, new StringCell(this));
        table.setDefaultRenderer(TypedValue.class, new StringCell(this));

        table.setDefaultEditor(String.class, new StringCell(this));
        table.setDefaultRenderer(String.class, new StringCell(this));

        // Ctrl+C on the table runs CopySelectedAction, which is looked up through the input map
        // and the action map under the key "copyselected".
        table.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_C,
                InputEvent.CTRL_MASK), "copyselected");
        table.getActionMap().put("copyselected", new CopySelectedAction(this, "copyselected"));
    }

    final void copyToClipboard(String clipboardText) {
        TalleRo.getInstance().copyToClipboard(clipboardText);
    }

    /**
     * Writes one header line of column names, then one line per table row. Each cell is read from
     * the model column that matches its view position, so the text follows the on-screen order,
     * and null cells become empty fields. For example, two columns A and B with one row x, y give
     * "A\tB\r\nx\ty\r\n". A table with no rows or no columns copies nothing.
     */
    final void copyAll() {
        int cols = table.getColumnCount();
        int rows = table.getRowCount();
        if (cols == 0 || rows == 0) {
            return;
        }
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < cols; i++) {
            if (i != 0) {
                buf.append("\t");
            }
            String colName = table.getColumnName(i);
            buf.append(colName);
        }
        buf.append("\r\n");
        for (int j = 0; j < rows; j++) {
            for (int i = 0; i < cols; i++) {
                int col = table.convertColumnIndexToModel(i);
                if (i != 0) {
                    buf.append("\t");
                }
                Object o = tableModel.getJustValueAt(j, col);
                if (o != null) {
                    String str = o.toString();
                    buf.append(str);
                }
            }
            buf.append("\r\n");
        }
        copyToClipboard(buf.toString());
    }

    final void copySelected() {
        // An empty selection leaves the clipboard untouched.
        if (selectionModel.isEmptySelection()) {
            return;
        }
        String text = selectedText();
        copyToClipboard(text);
    }

    /**
     * First gathers the view columns that hold any selected cell. Then, for each row, it builds
     * one string per gathered column, left blank where that cell is unselected or null. A row is
     * kept only if at least one selected cell in it is non-null. Example: in a three-column table,
     * selected cells (1,0) and (1,2) give columns 0 and 2, a header of "A\tC", and one data line
     * for row 1.
     */
    public String selectedText() {
        if (selectionModel.isEmptySelection()) {
            return "";
        }
        int numCols = table.getColumnCount();
        int numRows = table.getRowCount();
        Vector validCols = new Vector();
        for (int i = 0; i < numCols; i++) {
            if (selectionModel.columnContainsSelection(i)) {
                validCols.add(new Integer(i));
            }
        }
        Vector listRows = new Vector();
        for (int i = 0; i < numRows; i++) {
            String rowContents[] = new String[validCols.size()];
            boolean isEmpty = true;
            int n = validCols.size();
            for (int j = 0; j < n; j++) {
                int col = ((Integer) validCols.get(j)).intValue();
                if (selectionModel.isSelected(i, col)) {
                    // Selection is checked by view column and values are read by model column, so
                    // the index is converted only after the check.
                    col = table.convertColumnIndexToModel(col);
                    Object o = tableModel.getJustValueAt(i, col);
                    if (o == null) {
                        rowContents[j] = "";
                    } else {
                        isEmpty = false;
                        rowContents[j] = o.toString();
                    }
                } else {
                    rowContents[j] = "";
                }
            }
            if (!isEmpty) {
                listRows.add(rowContents);
            }
        }
        // The header lists only the gathered columns, in view order, with the same tab and CRLF
        // layout as copyAll.
        StringBuffer buf = new StringBuffer();
        int n = validCols.size();
        for (int i = 0; i < n; i++) {
            int col = ((Integer) validCols.get(i)).intValue();
            if (i != 0) {
                buf.append("\t");
            }
            buf.append(table.getColumnName(col));
        }
        buf.append("\r\n");
        Enumeration rowValues = listRows.elements();
        while (rowValues.hasMoreElements()) {
            String contents[] = (String[]) rowValues.nextElement();
            for (int i = 0; i < contents.length; i++) {
                if (i != 0) {
                    buf.append("\t");
                }
                buf.append(contents[i]);
            }
            buf.append("\r\n");
        }
        return buf.toString();
    }

    final void handleDateLink(String url) {
        if (url == null) {
            return;
        }
        if (url.startsWith("DATE:")) {
            String args = url.substring("DATE:".length());
            StringTokenizer tok = new StringTokenizer(args, ",");
            if (tok.countTokens() != 2) {
                return;
            }
            String a = tok.nextToken();
            String b = tok.nextToken();
            long dateStart = 0;
            long dateEnd = 0;
            try {
                dateStart = Long.parseLong(a);
                dateEnd = Long.parseLong(b);
            } catch (Exception ex) {
                return;
            }
            DataSet parent = dataSet.getParent();
            if (parent == null) {
                return;
            }
            if (parent.findIndexRange(dateStart, dateStart + dateEnd) == null) {
                return;
            }
        }
    }

    private void afterUpdate() {
    }

    final void resetAll() {
        columnMouseListener.reset();
        columnSorter.reset();
        tableModel.reset();
        rowHeaderListener.reset();
    }

    /** updates the data set.
     */
    public synchronized void setDataSet(DataSet dataSet) {
        // This only hands the set to an ApplyTableDataTask on the event thread. The table changes
        // only when that task runs.
        SwingUtilities.invokeLater(new ApplyTableDataTask(this, dataSet));
    }

    public void applyDataSet(DataSet dataSet) {
        this.dataSet = dataSet;
        tableModel.setDataSet(dataSet);
        // setModel recreates the table's columns from tableModel, so the column order has to be
        // applied after it. The set must be non-null, because isReady and getRowCount are called
        // on it below.
        table.setModel(tableModel);
        rowHeaderPane.update();
        tableModel.setColumnOrder();
        // The updating pane covers the table only while the set is loading or empty.
        updatingPane.setVisible(!dataSet.isReady() || dataSet.getRowCount() == 0);
        SwingUtilities.invokeLater(new RelayoutTask(this));
    }

    /**
     * An unknown key comes back wrapped, for example "help" gives "?help?".
     */
    public String localize(String key) {
        if ("copytxt".equals(key)) {
            return "Note: Each row is on a new line and columns are separeted by tabs";
        } else if ("copyall".equals(key)) {
            return "Copy All";
        } else if ("copyselected".equals(key)) {
            return "Copy Selected";
        } else if ("copycell".equals(key)) {
            return "Copy Cell";
        } else if ("copycell".equals(key)) {
            return "Copy Cell";
        } else if ("copycell".equals(key)) {
            return "Copy Cell";
        } else if ("graphthis".equals(key)) {
            return "Graph this column";
        } else if ("graphall".equals(key)) {
            return "Graph All";
        } else if ("graphselected".equals(key)) {
            return "Graph Selected";
        } else if ("graphall".equals(key)) {
            return "Graph All";
        } else if ("time".equals(key)) {
            return "Time";
        } else if ("show".equals(key)) {
            return "Fields";
        } else if ("hide".equals(key)) {
            return "Hide";
        } else if ("nodata".equals(key)) {
            return "No data";
        } else if ("showall".equals(key)) {
            return "Show all";
        } else if ("shownone".equals(key)) {
            return "Show none";
        } else if ("fields".equals(key)) {
            return "Fields";
        } else if ("help_select".equals(key)) {
            return "Rows & columns are selectable with mouse drag, Ctr & C to copy";
        } else if ("help_right_mouse".equals(key)) {
            return "Right mouse click to bring up further options";
        } else if ("help_col_order".equals(key)) {
            return "Click column heading to order, alt & click for multiple column ordering";
        }
        return "?" + key + "?";
    }

    final DataSet getDataSet() {
        return dataSet;
    }

    /** returns minr, minc, maxr, maxc */
    final int[][] visibleRange() {
        JViewport viewport = scrollPane.getViewport();
        Point viewPosition = viewport.getViewPosition();
        Point bottomRight = new Point(viewPosition);
        bottomRight.translate(viewport.getExtentSize().width, viewport.getExtentSize().height);
        int minr = table.rowAtPoint(viewPosition);
        int minc = table.columnAtPoint(viewPosition);
        int maxr = table.rowAtPoint(bottomRight);
        int maxc = table.columnAtPoint(bottomRight);
        // rowAtPoint and columnAtPoint return -1 for a point outside the cells, for example when
        // the table is smaller than the viewport. Start indexes then fall back to 0, and end
        // indexes fall back to the full count. Otherwise the end index is the last visible index
        // plus 1, so visible rows 10 to 24 give maxr 25.
        minr = minr == -1 ? 0 : minr;
        maxr = maxr == -1 ? table.getRowCount() : maxr + 1;
        minc = minc == -1 ? 0 : minc;
        maxc = maxc == -1 ? table.getColumnCount() : maxc + 1;
        // The result holds two pairs, {minr, minc} and {maxr, maxc}, and each end index is
        // exclusive.
        return new int[][]{{minr, minc}, {maxr, maxc}};
    }

    /** called when our dataset has be rebuilt
     */
    public synchronized void onDataChanged(DataSet dataSet) {
        this.dataSet = dataSet;
        // Any open cell edit is cancelled before the data is swapped, so an active editor is not
        // left over rows that have been replaced.
        if (table.isEditing()) {
            table.getCellEditor().cancelCellEditing();
        }
        rowModel.init(dataSet);
        // The model's set is swapped directly. fireTableDataChanged then makes the table reread
        // every row while keeping its existing columns and widths.
        tableModel.m_ds = dataSet;
        tableModel.fireTableDataChanged();
        rowHeaderPane.update();
        SwingUtilities.invokeLater(new ValidateTableTask(this));
        // Fitting runs on every change until the set is ready, so widths keep up as partial loads
        // arrive. The flag is cleared only after this call, so the first ready set is still
        // fitted.
        if (firstLoad) {
            autoFitColumns();
        }
        updatingPane.repaint();
        // stop auto-fitting columns once the data set is complete
        if (dataSet.isReady()) {
            firstLoad = false;
        }
        afterUpdate();
    }

    /**
     * Measures every cell with one StringCell to find the widest value for each column. Each
     * displayed column then gets the larger of that width and its heading's width, plus 5 pixels.
     * For example, a widest cell of 80 and a heading of 95 give 100. Every cell is read, so the
     * cost grows with rows times columns.
     */
    final void autoFitColumns() {
        int maxRow = tableModel.getRowCount();
        int maxCol = table.getColumnCount();
        int widths[] = new int[maxCol];
        StringCell rr = new StringCell(this);
        for (int i = 0; i < maxRow; i++) {
            for (int j = 0; j < maxCol; j++) {
                Object value = tableModel.getValueAt(i, j);
                int w = rr.getPreferredWidth(value);
                if (w > widths[j]) {
                    widths[j] = w;
                }
            }
        }
        ColumnHeading headingRenderer = new ColumnHeading(this);
        for (int i = 0; i < maxCol; i++) {
            int viewCol = table.convertColumnIndexToView(i);
            // convertColumnIndexToView returns -1 for a model column that has no view column, and
            // such a column is skipped.
            if (viewCol < 0) {
                continue;
            }
            TableColumn col = table.getColumnModel().getColumn(viewCol);
            int w = headingRenderer.getPreferredWidth(col.getHeaderValue());
            if (w < widths[i]) {
                w = widths[i];
            }
            w += 5;
            col.setPreferredWidth(w);
        }
    }
}
