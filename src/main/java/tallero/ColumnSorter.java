/*
 * Keeps the sort keys, as model column indexes in priority order, with a direction flag for each.
 * Rows are reordered by swapping entries in the pane's RowModel, never by moving data. setColumn
 * makes one column the only key or flips it; addColumn appends a key or flips one already present.
 * After each change, sort() bubble-sorts the view rows on the key values and tells the table model
 * its data changed. Callers pass view column indexes, which are mapped to model indexes, and state
 * access is synchronized on the instance.
 */
package tallero;

class ColumnSorter {
    final TablePane tablePane;
    
    public
    ColumnSorter(TablePane tablePane) {
        this.tablePane = tablePane;
        // Starts with model column 0, the time column, as the only key, ascending.
        m_cols = new int[1];
        m_bA2Zs = new boolean[] { true };
    }
    
    public void reset() {
        m_cols = new int[1];
        m_bA2Zs = new boolean[] { true };
    }
    
    public void addColumn(int col) {
        synchronized (this) {
            col = mapToModelIndex(col);
            if (m_cols.length == 0) {
                m_cols = new int[] { col };
                return;
            }
            
            // A column that is already a key keeps its priority and only reverses direction.
            for (int i=0; i<m_cols.length; i++) {
                if (m_cols[i] == col) {
                    m_bA2Zs[i] = !m_bA2Zs[i];
                    sort();
                    return;
                }
            }
            
            // have to resize cols
            int[] newcols = new int[m_cols.length + 1];
            System.arraycopy(m_cols, 0, newcols, 0, m_cols.length);
            newcols[newcols.length - 1] = col;
            
            boolean[] newAZ = new boolean[m_bA2Zs.length + 1];
            System.arraycopy(m_bA2Zs, 0, newAZ, 0, m_bA2Zs.length);
            newAZ[newAZ.length - 1] = true;
            m_bA2Zs = newAZ;
            
            m_cols = newcols;
            sort();
        }
    }
    
    /**
     * Returns the key's 0-based priority, or -1 when the column is not a sort key.
     */
    public int getSortedColumn(int col) {
        synchronized (this) {
            col = mapToModelIndex(col);
            for (int i=0; i<m_cols.length; i++) {
                if (col == m_cols[i]) {
                    return i;
                }
            }
            return -1;
        }
    }
    
    public boolean isMultiSort() {
        synchronized (this) {
            return (m_cols == null) ? false : (m_cols.length > 1);
        }
    }
    
    public boolean isA2ZSorted(int col) {
        synchronized (this) {
            col = mapToModelIndex(col);
            for (int i=0; i<m_cols.length; i++) {
                if (col == m_cols[i]) {
                    return m_bA2Zs[i];
                }
            }
            return false;
        }
    }
    
    public void setColumn(int col) {
        synchronized (this) {
            // Clicking the sole key column again reverses it. For example, the first click sorts
            // ascending and the second sorts descending.
            if ((m_cols.length == 1)
            && m_cols[0] == mapToModelIndex(col)) {
                m_bA2Zs[0] = !m_bA2Zs[0];
                sort();
                return;
            }
            // Any other column replaces all keys with itself, ascending.
            m_cols = new int[] { mapToModelIndex(col) };
            m_bA2Zs = new boolean[] { true };
            sort();
        }
    }
    
    //
    // Internal
    //
    
    private int[] m_cols;
    private boolean[] m_bA2Zs;
    
    private int mapToModelIndex(int col) {
        return tablePane.table.convertColumnIndexToModel(col);
    }
    
    private void sort() {
        // an open editor would go on showing the value of the row that was there before
        if (tablePane.table.isEditing()) {
            tablePane.table.getCellEditor().cancelCellEditing();
        }
        int n = tablePane.table.getRowCount();
        boolean bDirty = true;
        // Passes are repeated until one makes no swap. Only adjacent rows that compare out of
        // order are swapped, so rows with equal keys keep their relative order.
        while (bDirty) {
            bDirty = false;
            for (int i=0; i<n-1; i++) {
                // getValues reads by view row, and the table model maps it through the RowModel,
                // so each swap is seen by the next comparison.
                if (swap(getValues(i, m_cols), getValues(i+1, m_cols))) {
                    tablePane.rowModel.switchRows(i, i + 1);
                    bDirty = true;
                }
            }
        }
        // repaint contents of all columns
        tablePane.tableModel.fireTableDataChanged();
    }
    
    private Object[] getValues(int row, int[] cols) {
        Object[] ret = new Object[cols.length];
        for (int i=0; i<ret.length; i++) {
            ret[i] = tablePane.tableModel.getModelValue(row, cols[i]);
        }
        return ret;
    }
    
    /**
     * Compares lexicographically: the first key whose values differ decides, using that key's own
     * direction.
     */
    private boolean swap(Object[] values1, Object[] values2) {
        for (int j=0; j<values1.length; j++) {
            if (!equals(values1[j], values2[j])) {
                // not equal; use natural order
                return swap(values1[j], values2[j], m_bA2Zs[j]);
            }
        }
        // all keys are equal; don't change order
        return false;
    }
    
    /**
     * Two nulls count as equal and a single null as different. Otherwise TypedValue.isEqualTo
     * decides.
     */
    private boolean equals(Object o1, Object o2) {
        if (o1 == null && o2 == null) {
            return true;
        }
        if (o1 != null && o2 != null) {
            return ((TypedValue)o1).isEqualTo((TypedValue)o2);
        }
        return false;
    }
    
    private boolean swap(Object o1, Object o2, boolean bA2Z) {
        if (o1 == null && o2 == null) {
            // they are equal, don't swap
            return false;
        }
        // A Java null sorts before any object when ascending and after it when descending.
        if (o1 == null && o2 != null) {
            if (bA2Z) {
                // a2z; don't swap
                return false;
            } else {
                // z2a; swap
                return true;
            }
        }
        if (o1 != null && o2 == null) {
            if (bA2Z) {
                // a2z; swap
                return true;
            } else {
                // z2a; don't swap
                return false;
            }
        }
        // A TypedValue without a value (NULL) sorts before one with a value when ascending. The
        // two returns below express this for each side.
        if (((TypedValue)o1).hasValue() || ((TypedValue)o2).hasValue()) {
            // o1 and o2 are non-null, so non-NULL
            // elements are always greater than NULL
            // elements
            if (!((TypedValue)o1).hasValue()) {
                // o1 is NULL; az/za; o2 > o1
                return !bA2Z;
            }
            if (!((TypedValue)o2).hasValue()) {
                // o2 is NULL; az/za; o1 > o2
                return bA2Z;
            }
            
            // neither o1, nor o2 are NULL
            boolean bNatOrdr = (((TypedValue)o2).isGreaterThan((TypedValue)o1));
            // get actual order and return
            if (bNatOrdr && !bA2Z) {
                // o1 < o2; descending order; swap
                return true;
            } else if (!bNatOrdr && bA2Z) {
                // o1 >= o2; ascending order; swap
                return true;
            }
        } else {
            // neither value is set
            return false;
        }
        
        return false;
    }
    
}
