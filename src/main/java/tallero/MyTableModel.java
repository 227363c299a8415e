/*
 * Table model over the pane's current DataSet. Model column 0 is the formatted row time, and
 * column i + 1 is data set column i. Row indexes arrive in view order and are mapped to data set
 * rows through the pane's RowModel, so sorting never touches the data set. Data cells come back as
 * a triple of adjusted value, threshold colour and decimal places, which StringCell unpacks.
 * getModelValue returns the plain TypedValue that ColumnSorter compares.
 */
package tallero;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

class MyTableModel extends AbstractTableModel {
    private String[] columnNames = new String[] {};
    private SimpleDateFormat dateformat
            = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
    DataSet m_ds;
    final TablePane tablePane;
    
    MyTableModel(TablePane tablePane) {
        super();
        this.tablePane = tablePane;
    }
    
    public void reset() {
        m_ds = null;
        columnNames = new String[] {};
    }
    
    public void setDataSet(DataSet ds) {
        m_ds = ds;
        // The order matters. initCols must run before selectionModel.init, which sizes itself from
        // getColumnCount, and rowModel.init must run before the structure event so the table reads
        // the right row count.
        initCols(); // init column names
        tablePane.selectionModel.init();
        tablePane.rowModel.init(m_ds);
        fireTableStructureChanged();
    }
    
    private void initCols() {
        // One extra slot for the time column. For example, three data columns give four names.
        columnNames = new String[m_ds.getColumnCount() + 1];
        columnNames[0] = tablePane.localize("time");
        int j = 1;
        for (int i=0; i<m_ds.getColumnCount(); i++) {
            columnNames[j++] = m_ds.getColumnLabel(i);
        }
    }
    
    public void setColumnOrder() {
        // move global fields to the front
        int[] order = new int[m_ds.getColumnCount()];
        int orderIdx = 0;
        for (int i=0; i<m_ds.getColumnCount(); i++) {
            if (TalleRo.getServerParams().isGlobalField(m_ds.getColumn(i).getKey())) {
                order[orderIdx++] = (i + 1);
            }
        }
        if (order.length == 0) {
            return;
        }
        // Nothing moves when there is no global field (order[0] is 0).
        if (order[0] == 0) {
            return;
        }
        // Since i + 1 is never 0, a 0 marks the end of the filled part of order.
        for (int i=0; i<order.length; i++) {
            if (order[i] == 0) {
                return;
            }
            tablePane.table.getColumnModel().moveColumn(order[i], i + 1);
        }
    }
    
    public int getColumnCount() {
        return columnNames.length;
    }
    
    public int getRowCount() {
        return tablePane.rowModel.getRowCount();
    }
    
    public String getColumnName(int col) {
        return columnNames[col];
    }
    
    /**
     * Returns the time as a TypedValue for column 0 and the adjusted value otherwise, or null with
     * no data set. ColumnSorter sorts on these values.
     */
    public TypedValue getModelValue(int row, int col) {
        if (m_ds == null) {
            return null;
        }
        row = tablePane.rowModel.convertRowIndexToModel(row);
        if (col == 0) {
            return m_ds.getRowAt(row);
        }
        col = col - 1;
        return m_ds.getAdjustedValue(col, row);
    }
    
    public Object getValueAt(int row, int col) {
        if (m_ds == null) {
            return "";
        }
        
        row = tablePane.rowModel.convertRowIndexToModel(row);
        long time = 0;
        if (col == 0) {
            // date time column
            time = m_ds.getRowAt(row).toLong();
            return dateformat.format(new Date(time));
        }
        col = col - 1;
        // Columns past the data set's width render empty.
        if (col >= m_ds.getColumnCount()) {
            return "";
        }
        ResultItem temp = m_ds.getColumn(col);
        TypedValue val = m_ds.getAdjustedValue(col, row);
        // The thresholds are in the stored units, so the colour comes from the stored value.
        TypedValue stored = m_ds.getValue(col, row);
        Color clr = null;
        // For mixed sets, the column's key is passed to DataSet.parseThirdToken, and
        // findFieldIndices on that result supplies, as its second index, the column whose item
        // index picks the threshold.
        if (m_ds.isMixed()) {
            // mix
            String mid = DataSet.parseThirdToken(m_ds.getKey(col));
            int colToConsider = TalleRo.getServerParams().findFieldIndices(mid)[1];
            clr = ThresholdColor.colorFor(m_ds.getColumnId(col),
                                          m_ds.getColumnItemIndex(colToConsider),
                                          stored);
        } else {
            clr = ThresholdColor.colorFor(m_ds.getColumnId(col),
                                          m_ds.getColumnItemIndex(col),
                                          stored);
        }
        // A share id that parses to a positive number blanks every column whose test key is "ip".
        // A missing or non-numeric id parses to -1 and leaves values shown.
        if (AppUtil.parseInt(m_ds.getQuery().getShareId(), -1) > 0) {
            // protected
            if ("ip".equals(temp.getTestInfo().getKey())) {
                val = null;
            }
        }
        return new Object[] { val, clr, new Integer(temp.getDecimalPlaces()) };
    }
    
    /**
     * Strips the colour and decimal places, so copy actions get only the value, or the plain
     * string for the time column.
     */
    public Object getJustValueAt(int row, int col) {
        Object o = getValueAt(row, col);
        if (o instanceof Object[]) {
            return ((Object[])o)[0];
        }
        return o;
    }
    
    public Class getColumnClass(int col) {
        return TypedValue.class;
    }
    
    /**
     * Every cell reports itself editable, while setValueAt below discards whatever is entered, so
     * data never changes through editing.
     */
    public boolean isCellEditable(int row, int col) {
        return true;
    }
    
    public void setValueAt(Object value, int row, int col) {}
}
