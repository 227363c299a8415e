/*
 * Permutation between view rows and data set rows: map[view] gives the model row and
 * inv_map[model] gives the view row. init resets both to the identity for the data set's row
 * count, and switchRows swaps two view positions and patches the inverse. For example, after
 * switchRows(0, 1) on three rows both arrays are {1, 0, 2}.
 */
package tallero;

class RowModel {
    RowModel() {
        len = 0;
    }
    
    public void init(DataSet ds) {
        int n = ds.getRowCount();
        map = new int[n];
        for (int i = 0; i < map.length; i++) {
            map[i] = i;
        }
        inv_map = new int[n];
        for (int i = 0; i < inv_map.length; i++) {
            inv_map[i] = i;
        }
        len = n;
    }
    
    public int getRowCount() {
        return len;
    }
    
    // model index to view index
    public int convertRowIndexToView(int row) {
        // Indexes past the end give -1.
        if (row >= inv_map.length) return -1;
        return inv_map[row];
    }
    
    // view index to model index
    public int convertRowIndexToModel(int row) {
        if (row >= map.length) {
            return -1;
        }
        return map[row];
    }
    
    // called by ColumnSorter to switch rows
    public void switchRows(int showRow1, int showRow2) {
        if (showRow1 >= map.length && showRow2 >= map.length) {
            return;
        }
        // SWITCH
        int temp = map[showRow1];
        map[showRow1] = map[showRow2];
        map[showRow2] = temp;
        // The inverse is patched only for the two moved model rows, which keeps map and inv_map
        // mutual inverses.
        inv_map[map[showRow1]] = showRow1;
        inv_map[map[showRow2]] = showRow2;
    }
    
    //
    // Internal Methods/Fields
    //
    
    private int[] map; // sorted array
    private int[] inv_map; // inverse order
    private int len;
}
