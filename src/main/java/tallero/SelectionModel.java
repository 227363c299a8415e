/*
 * Holds the table's cell selection in model coordinates. It keeps one DefaultListSelectionModel of
 * rows per model column, one for whole rows and a select-all flag per column. It also keeps an
 * anchor cell (selectionFocus) and, during a shift press or drag, the opposite corner
 * (transientFocus). The rectangle between them is not stored cell by cell: isSelected and
 * columnContainsSelection test it after converting both corners to view indexes, and
 * fixTransientSelection writes it into the column models. Focus arrays are empty when unset and
 * {row, col} when set. init must run once the table model has its columns; until then rowmodel is
 * null.
 */
package tallero;

import javax.swing.DefaultListSelectionModel;

//
// when tablemodel is changed, clear selection model
class SelectionModel {
    private DefaultListSelectionModel[] models;
    private DefaultListSelectionModel rowmodel; // rows
    private boolean[] bAllSelected; // column is all selected
    private int[] selectionFocus; // anchor cell of the selection
    private int[] transientFocus; // other corner of a shift selection
    final TablePane tablePane;
    
    SelectionModel(TablePane tablePane) {
        this.tablePane = tablePane;
        // Both start as the same empty array. Later code assigns new arrays rather than writing
        // into these.
        selectionFocus = (transientFocus = new int[0]);
        models = new DefaultListSelectionModel[0];
    }
    
    public void init() {
        // One model per table model column, including the time column.
        models = new DefaultListSelectionModel[tablePane.tableModel.getColumnCount()];
        bAllSelected = new boolean[models.length];
        rowmodel = new DefaultListSelectionModel();
        for (int i = 0; i < models.length; i++) {
            models[i] = new DefaultListSelectionModel();
            bAllSelected[i] = false;
        }
    }
    
    public void setSelection(int row, int col) {
        // Clears everything and makes the clicked cell both the anchor and the only selected cell,
        // with no pending rectangle.
        clearAll();
        col = tablePane.table.convertColumnIndexToModel(col);
        row = tablePane.rowModel.convertRowIndexToModel(row);
        selectionFocus = new int[] { row, col };
        transientFocus = new int[0];
        models[col].setSelectionInterval(row, row);
    }
    
    public void setSelectedRow(int row) {
        clearAll();
        row = tablePane.rowModel.convertRowIndexToModel(row);
        rowmodel.setSelectionInterval(row, row);
        // select all from first column shown
        int col = tablePane.visibleRange()[0][1];
        col = tablePane.table.convertColumnIndexToModel(col);
        selectionFocus = new int[] { row, col };
    }
    
    public void controlSelectRow(int row) {
        // A pending rectangle is made permanent first, so toggling a row doesn't discard it.
        fixTransientSelection();
        row = tablePane.rowModel.convertRowIndexToModel(row);
        if (rowmodel.isSelectedIndex(row)) {
            rowmodel.removeSelectionInterval(row, row);
        } else {
            rowmodel.addSelectionInterval(row, row);
        }
        // remove any cell selection for this row
        for (int i = 0; i < models.length; i++) {
            models[i].removeSelectionInterval(row, row);
        }
        // select all from first column shown
        int col = tablePane.visibleRange()[0][1];
        col = tablePane.table.convertColumnIndexToModel(col);
        selectionFocus = new int[] { row, col };
    }
    
    public void shiftSelectRow(int row) {
        if (selectionFocus.length == 0) {
            setSelectedRow(row);
            return;
        }
        // Rows are filled in view order between the anchor's view row and the pressed one, then
        // stored as model rows. For example, anchor view row 2 and a press on row 5 add view rows
        // 2 to 5, and earlier selections stay.
        int start = tablePane.rowModel.convertRowIndexToView(selectionFocus[0]);
        int min = Math.min(row, start);
        int max = Math.max(row, start);
        for (int i = min; i <= max; i++) {
            int modelRow = tablePane.rowModel.convertRowIndexToModel(i);
            rowmodel.addSelectionInterval(modelRow, modelRow);
        }
    }
    
    public void shiftSelectColumn(int col) {
        if (selectionFocus.length == 0) {
            toggleSelectAllColumn(col);
            return;
        }
        // Every view column between the anchor's column and the pressed one becomes all-selected,
        // with its cell selections cleared. With no anchor, the column's flag is toggled instead.
        int start = tablePane.table.convertColumnIndexToView(selectionFocus[1]);
        int min = Math.min(col, start);
        int max = Math.max(col, start);
        for (int i = min; i <= max; i++) {
            // select whole column
            int modelCol = tablePane.table.convertColumnIndexToModel(i);
            bAllSelected[modelCol] = true;
            models[modelCol].clearSelection();
        }
    }
    
    public void toggleSelectAllColumn(int col) {
        col = tablePane.table.convertColumnIndexToModel(col);
        bAllSelected[col] = !bAllSelected[col];
        // Cell selections in the column are cleared whether the flag turns on or off.
        models[col].clearSelection();
    }
    
    public boolean isColumnSelectAll(int col) {
        col = tablePane.table.convertColumnIndexToModel(col);
        return bAllSelected[col];
    }
    
    public boolean isRowSelectAll(int row) {
        row = tablePane.rowModel.convertRowIndexToModel(row);
        return rowmodel.isSelectedIndex(row);
    }
    
    public void addSelection(int row, int col) {
        int c1 = tablePane.table.convertColumnIndexToModel(col);
        int r1 = tablePane.rowModel.convertRowIndexToModel(row);
        // The indexes are converted before the pending rectangle is fixed, then the anchor moves
        // to the added cell.
        fixTransientSelection();
        selectionFocus = new int[] { r1, c1 };
        models[c1].addSelectionInterval(r1, r1);
    }
    
    public void shiftPressSelection(int row, int col) {
        // With no anchor, the pressed cell becomes the anchor. Either way the transient corner
        // goes on the pressed cell, so the rectangle starts as that one cell.
        if (selectionFocus.length != 2) {
            setSelection(row, col);
        }
        col = tablePane.table.convertColumnIndexToModel(col);
        row = tablePane.rowModel.convertRowIndexToModel(row);
        transientFocus = new int[] { row, col };
    }
    
    public void fixTransientSelection() {
        // tmpTransient writes into transientFocus itself, but that array is replaced just below,
        // so nothing keeps those view indexes.
        int[] tmpFocus = (int[])selectionFocus.clone();
        int[] tmpTransient = transientFocus;
        if (tmpFocus.length != 2 || tmpTransient.length != 2) {
            return;
        }
        // View indexes go into a copy of the anchor, so selectionFocus keeps its model indexes.
        tmpFocus[0] = tablePane.rowModel.convertRowIndexToView(tmpFocus[0]);
        tmpTransient[0] = tablePane.rowModel.convertRowIndexToView(tmpTransient[0]);
        tmpFocus[1] = tablePane.table.convertColumnIndexToView(tmpFocus[1]);
        tmpTransient[1] = tablePane.table.convertColumnIndexToView(tmpTransient[1]);
        
        transientFocus = new int[0];
        int minCol = Math.min(tmpFocus[1], tmpTransient[1]);
        // The upper bounds are exclusive. For example, an anchor at view (2, 1) and a corner at
        // (4, 3) give rows 2 to 4 and columns 1 to 3, nine cells.
        int maxCol = Math.max(tmpFocus[1], tmpTransient[1]) + 1;
        int minRow = Math.min(tmpFocus[0], tmpTransient[0]);
        int maxRow = Math.max(tmpFocus[0], tmpTransient[0]) + 1;
        for (int i = minCol; i < maxCol; i++) {
            for (int j = minRow; j < maxRow; j++) {
                int modelCol = tablePane.table.convertColumnIndexToModel(i);
                int modelRow = tablePane.rowModel.convertRowIndexToModel(j);
                models[modelCol].addSelectionInterval(modelRow, modelRow);
            }
        }
    }
    
    /**
     * Takes view indexes. It checks the pending rectangle in view space, then the column flag, the
     * whole-row selection and the cell selection in model space.
     */
    public boolean isSelected(int row, int col) {
        int[] tmpFocus = (int[])selectionFocus.clone();
        int[] tmpTransient = (int[])transientFocus.clone();
        if (tmpFocus.length == 2 && tmpTransient.length == 2) {
            tmpFocus[0] = tablePane.rowModel.convertRowIndexToView(tmpFocus[0]);
            tmpTransient[0] = tablePane.rowModel.convertRowIndexToView(tmpTransient[0]);
            tmpFocus[1] = tablePane.table.convertColumnIndexToView(tmpFocus[1]);
            tmpTransient[1] = tablePane.table.convertColumnIndexToView(tmpTransient[1]);
            int minCol = Math.min(tmpFocus[1], tmpTransient[1]);
            int maxCol = Math.max(tmpFocus[1], tmpTransient[1]) + 1;
            int minRow = Math.min(tmpFocus[0], tmpTransient[0]);
            int maxRow = Math.max(tmpFocus[0], tmpTransient[0]) + 1;
            if (row >= minRow && row < maxRow
            && col >= minCol && col < maxCol) {
                return true;
            }
        }
        
        col = tablePane.table.convertColumnIndexToModel(col);
        row = tablePane.rowModel.convertRowIndexToModel(row);
        
        // check all
        if (bAllSelected[col]) {
            return true;
        }
        
        // check rows
        if (rowmodel.isSelectedIndex(row)) {
            return true;
        }
        
        // check cells
        return models[col].isSelectedIndex(row);
    }
    
    public boolean columnContainsSelection(int col) {
        // Any whole-row selection counts for every column. The rectangle is tested on its column
        // span alone.
        if (!rowmodel.isSelectionEmpty()) {
            return true;
        }
        // check transient cells
        int[] tmpFocus = (int[])selectionFocus.clone();
        int[] tmpTransient = (int[])transientFocus.clone();
        if (tmpFocus.length == 2 && tmpTransient.length == 2) {
            tmpFocus[0] = tablePane.rowModel.convertRowIndexToView(tmpFocus[0]);
            tmpTransient[0] = tablePane.rowModel.convertRowIndexToView(tmpTransient[0]);
            tmpFocus[1] = tablePane.table.convertColumnIndexToView(tmpFocus[1]);
            tmpTransient[1] = tablePane.table.convertColumnIndexToView(tmpTransient[1]);
            int minCol = Math.min(tmpFocus[1], tmpTransient[1]);
            int maxCol = Math.max(tmpFocus[1], tmpTransient[1]) + 1;
            if (col < maxCol && col >= minCol) {
                return true;
            }
        }
        // check all
        col = tablePane.table.convertColumnIndexToModel(col);
        if (bAllSelected[col]) {
            return true;
        }
        // check cells
        return !models[col].isSelectionEmpty();
    }
    
    public boolean isEmptySelection() {
        // The pending rectangle is not consulted, only stored selections. The null check covers
        // calls made before init.
        if (rowmodel != null && !rowmodel.isSelectionEmpty()) {
            return false;
        }
        for (int i = 0; i < models.length; i++) {
            if (!models[i].isSelectionEmpty() || bAllSelected[i]) {
                return false;
            }
        }
        return true;
    }
    
    //
    // Private Methods
    //
    
    private void clearAll() {
        for (int i = 0; i < models.length; i++) {
            models[i].clearSelection();
            bAllSelected[i] = false;
        }
        rowmodel.clearSelection();
        // The headers are repainted because ColumnHeading and RowHeaderCell draw the select-all
        // state that was just cleared. The focus arrays are left for callers to reset.
        tablePane.table.getTableHeader().repaint();
        tablePane.rowHeaderPane.repaint();
    }
}
