/*
 * Left-hand panel holding a one-column table with the same row count as the shared RowModel,
 * giving each main-table row a header cell. init builds that table with blank cells and a blank
 * heading, StringCell's row height, RowHeaderCell rendering and the pane's RowHeaderListener.
 * update makes it re-read the row count. Its width is fixed at 30 pixels.
 */
package tallero;

import java.awt.Dimension;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

// LHS pane containing row header
class RowHeaderPane extends JPanel {
    JTable jt;
    AbstractTableModel dtm;
    final TablePane tablePane;
    
    public RowHeaderPane(TablePane tablePane) {
        super();
        this.tablePane = tablePane;
        init();
    }
    
    public void init() {
        setLayout(new GridBagLayout());
        dtm = new AbstractTableModel() {
            public int getRowCount() {
                // The count comes from the shared RowModel, so it follows whatever data set the
                // main model loaded.
                return tablePane.rowModel.getRowCount();
            }
            
            public Object getValueAt(int r, int c) {
                return "";
            }
            
            public String getColumnName(int col) {
                return "";
            }
            
            public int getColumnCount() {
                return 1;
            }
            
            public Class getColumnClass(int col) {
                return String.class;
            }
            
            public boolean isCellEditable(int r, int c) {
                return false;
            }
        };
        
        jt = new JTable(dtm);
        // The header can be neither reordered nor resized, which keeps the single column in place.
        jt.getTableHeader().setReorderingAllowed(false);
        jt.getTableHeader().setResizingAllowed(false);
        jt.getTableHeader().setDefaultRenderer(new ColumnHeading(tablePane));
        // Row height is the height StringCell measures for a one-line HTML pane, the same measure
        // used for data cell text.
        jt.setRowHeight(new StringCell(tablePane).getPreferredHeight());
        jt.setDefaultRenderer(String.class, new RowHeaderCell(tablePane));
        jt.setGridColor(tablePane.headerColor);
        jt.addMouseListener(tablePane.rowHeaderListener);
        jt.addMouseMotionListener(tablePane.rowHeaderListener);
        // Hands the table to the listener so its rollover tracking can work.
        tablePane.rowHeaderListener.setTable(jt);
        GraphicsUtil.addWithConstraints(this, jt, 0, 0, "x1y1f3");
    }
    
    public Dimension getMinimumSize() {
        return new Dimension(30, super.getMinimumSize().height);
    }
    
    public Dimension getPreferredSize() {
        return new Dimension(30, super.getPreferredSize().height);
    }
    
    public void update() {
        // Must be called after the row count changes. Otherwise the header table keeps its old
        // number of rows.
        dtm.fireTableDataChanged();
    }
}
