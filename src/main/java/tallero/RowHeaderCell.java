/*
 * Renderer and editor for the single-column row header. Each cell is an empty panel whose
 * background colour shows that row's state.
 */
package tallero;

import java.awt.Component;
import java.awt.GridBagLayout;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

// row header cell editor and renderer
class RowHeaderCell extends AbstractCellEditor implements TableCellEditor, TableCellRenderer {
    Object o_curr;
    private JPanel jp;
    private JLabel jl;
    final TablePane tablePane;
    
    public RowHeaderCell(TablePane tablePane) {
        super();
        this.tablePane = tablePane;
        o_curr = null;
        // The panel holds one empty label placed with the GridBag constraint string "x1y1a5"; all
        // state is carried by the background colour.
        jp = new JPanel(new GridBagLayout());
        jl = new JLabel("");
        GraphicsUtil.addWithConstraints(jp, jl, 0, 0, "x1y1a5");
    }
    
    public Component getTableCellEditorComponent(JTable table,
    Object value, boolean isSelected, int row, int column) {
        // While editing, the cell always shows the header border colour, the same as a rollover.
        jp.setBackground(tablePane.headerBorderColor);
        return jp;
    }
    
    public Object getCellEditorValue() {
        return o_curr;
    }
    
    public Component getTableCellRendererComponent(JTable table, Object value,
    boolean isSelected, boolean hasFocus, int row, int column) {
        // The one panel is reused for every row, so its background is set on each call. Rollover
        // wins over a row select-all, and row indexes are view rows that the selection model maps
        // itself.
        if (tablePane.rowHeaderListener.getMouseIn() == row) {
            // mouse in; use header color
            jp.setBackground(tablePane.headerBorderColor);
        } else if (tablePane.selectionModel.isRowSelectAll(row)) {
            // row is 'all-selected'
            jp.setBackground(tablePane.selectionBorderColor);
        } else {
            // default; use row header color
            jp.setBackground(tablePane.rowColor);
        }
        return jp;
    }
}
