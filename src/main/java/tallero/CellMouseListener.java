/*
 * Mouse handling for the body of a TablePane's table. Presses set, extend or add to the cell
 * selection, drags extend it, and clicks on the time column open a record detail. Moves switch to
 * a hand cursor over that column when a detail can open. Each handler that reads a cell first
 * converts the event into the table's coordinates, because the source component can differ from
 * the table. Right-button or meta presses build a popup with copy actions and, for non-text data
 * columns, a graph action that switches the enclosing DataViewPanel to a graph of that column.
 * Selection state lives in the pane's selection model, so handlers repaint the selection pane
 * after they change it.
 */
package tallero;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

class CellMouseListener implements MouseListener, MouseMotionListener {
    final TablePane tablePane;
    
    CellMouseListener(TablePane tablePane) {
        this.tablePane = tablePane;
    }
    
    public void mouseClicked(MouseEvent e) {
    	// must re-map point to underlying component
        e = SwingUtilities.convertMouseEvent(e.getComponent(), e, tablePane.table);
        // Right-button or meta-down presses are the popup trigger, handled in mousePressed; a click
        // must not also open a detail.
        if (e.isMetaDown() || SwingUtilities.isRightMouseButton(e)) {
            return;
        }
        int row = tablePane.table.rowAtPoint(e.getPoint());
        int col = tablePane.table.columnAtPoint(e.getPoint());
        // Only the time column of a row opens a detail, and only for sets of a kind other than 1
        // whose owner has no share id.
        if (col == 0 && row != -1) {
            // The view row is mapped to a data set row because the column sorter reorders rows
            // only through the RowModel, and getValue is indexed by data set row.
            row = tablePane.rowModel.convertRowIndexToModel(row);
            DataSet curr = tablePane.getDataSet();
            if (curr == null) {
                return;
            }
            if (curr.getKind() != 1) {
                QueryParams owner = curr.getQuery();
                if (owner.getShareId() == null) {
                    // The columns are scanned for the key "recid". If more than one column
                    // matches, the last one wins, and its value at the model row becomes the
                    // detail id.
                    TypedValue recid = null;
                    ResultItem[] items = curr.getColumns();
                    for (int i = 0, n = items.length; i < n; i++) {
                        ResultItem item = items[i];
                        if ("recid".equals(item.getKey())) {
                            recid = curr.getValue(i, row);
                        }
                    }
                    // With no recid column, or a null value in it, the problem is logged and no
                    // detail opens.
                    if (recid == null) {
                        AppUtil.logError("Problem opening detail for "
                                     + "row=" + row + ", col=" + col);
                        return;
                    }
                    TalleRo.getInstance().openDetail(recid.toString());
                }
            }
        }
    }
    
    public void mouseEntered(MouseEvent e) {}
    
    /**
     * Restores the default cursor so a hand cursor set by mouseMoved does not stay after the mouse
     * leaves.
     */
    public void mouseExited(MouseEvent e) {
        tablePane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
    
    public void mousePressed(MouseEvent e) {
    	// must re-map point to underlying component
        e = SwingUtilities.convertMouseEvent(e.getComponent(), e, tablePane.table);
        if (e.isMetaDown() || SwingUtilities.isRightMouseButton(e)) {
            showPopup(e);
        } else {
            int row = tablePane.table.rowAtPoint(e.getPoint());
            int col = tablePane.table.columnAtPoint(e.getPoint());
            if (row == -1 || col == -1) {
                return;
            }
            // Control is tested before shift, so a ctrl+shift press adds a cell instead of
            // extending a range.
            if (e.isControlDown()) {
                // append
                tablePane.selectionModel.addSelection(row, col);
            } else if (e.isShiftDown()) {
                // shift-press select
                tablePane.selectionModel.shiftPressSelection(row, col);
            } else {
                // simple select
                tablePane.selectionModel.setSelection(row, col);
            }
            tablePane.selectionPane.repaint();
        }
    }
    
    public void mouseReleased(MouseEvent e) {}
    
    void showPopup(MouseEvent e) {
        // These are view indexes, -1 when off the grid. They are final so the menu listeners below
        // can capture them.
        final int row = tablePane.table.rowAtPoint(e.getPoint());
        final int col = tablePane.table.columnAtPoint(e.getPoint());
        
        JPopupMenu popup = new JPopupMenu();
        JMenuItem menuitem = new JMenuItem(tablePane.localize("copyall"));
        popup.add(menuitem);
        menuitem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                tablePane.copyAll();
            }
        });
        
        menuitem = new JMenuItem(tablePane.localize("copyselected"));
        // Copy selected is disabled when the selection model reports nothing selected.
        menuitem.setEnabled(!tablePane.selectionModel.isEmptySelection());
        popup.add(menuitem);
        menuitem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                tablePane.copySelected();
            }
        });
        
        menuitem = new JMenuItem(tablePane.localize("copycell"));
        popup.add(menuitem);
        // Copy cell needs a real cell under the pointer. The row stays a view index because the
        // table model maps rows itself, but the column must be converted to a model index here.
        menuitem.setEnabled(row != -1 && col != -1);
        menuitem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Object obj
                = tablePane.tableModel.getJustValueAt(row, tablePane.table.convertColumnIndexToModel(col));
                if (obj != null) {
                    tablePane.copyToClipboard(obj.toString());
                }
            }
        });
        
        // View column 0 is the time column, so the model index minus 1 gives the data set column.
        // The time column and points off the grid have none.
        final ResultItem resultItem = col <= 0 ? null : tablePane.getDataSet()
        .getColumn(tablePane.table.convertColumnIndexToModel(col) - 1);
        // Only non-text data columns get a graph action, and the time column never does.
        if (resultItem != null && !ParamTable.isTextType(resultItem.getType())) {
            // add graph this item option
            popup.addSeparator();
            JMenuItem graphit = new JMenuItem(tablePane.localize("graphthis"));
            popup.add(graphit);
            graphit.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // If the table is not inside a DataViewPanel, the action does nothing.
                    DataViewPanel panel = DataViewPanel.findPanel(tablePane);
                    if (panel == null) {
                        return;
                    }
                    panel.setViewStrategy(new GraphPanel());
                    
                    FilterModel filterModel = panel.getFilterModel();
                    DataSet curr = tablePane.getDataSet();
                    // Each column whose test info matches the clicked column's is switched on and
                    // every other column is switched off, so the graph shows only the clicked
                    // item. Columns that share its test info are the exception and are also shown.
                    for (int i = 0, n = curr.getColumnCount(); i < n; i++) {
                        if (curr.getColumn(i).getTestInfo()
                        .isSameAs(resultItem.getTestInfo())) {
                            // match
                            filterModel.setOption(resultItem.getTestInfo(), true);
                        } else {
                            // no match
                            filterModel.setOption(curr.getColumn(i).getTestInfo(), false);
                        }
                    }
                    
                    // update filter options
                    panel.applyFieldVisFilter(filterModel.getOptions());
                }
            });
        }
        
        // The point comes from the event already converted by mousePressed, so the popup appears
        // at the click position in table coordinates.
        popup.show(tablePane.table, e.getPoint().x, e.getPoint().y);
    }
    
    public void mouseDragged(MouseEvent e) {
    	// must re-map point to underlying component
        e = SwingUtilities.convertMouseEvent(e.getComponent(), e, tablePane.table);
        int row = tablePane.table.rowAtPoint(e.getPoint());
        int col = tablePane.table.columnAtPoint(e.getPoint());
        if (row == -1 || col == -1) {
            return;
        }
        // A drag moves only the transient corner of the rectangle. The anchor set by the press
        // stays in place, so the selection spans from the press to the current cell.
        tablePane.selectionModel.shiftPressSelection(row, col);
        tablePane.selectionPane.repaint();
    }
    
    public void mouseMoved(MouseEvent e) {
    	// must remap point to underlying table component
        e = SwingUtilities.convertMouseEvent(e.getComponent(), e, tablePane.table);
        int row = tablePane.table.rowAtPoint(e.getPoint());
        int col = tablePane.table.columnAtPoint(e.getPoint());
        if (row == -1 || col == -1) {
            return;
        }
        
        // The hand cursor appears under the same conditions that let mouseClicked open a detail:
        // the time column, a kind other than 1, and no share id.
        if (col == 0) {
            DataSet curr = tablePane.getDataSet();
            if (curr.getKind() != 1) {
                QueryParams owner = curr.getQuery();
                if (owner.getShareId() == null) {
                    tablePane.setCursor(new Cursor(Cursor.HAND_CURSOR));
                } else {
                    tablePane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            } else {
                tablePane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        } else {
            tablePane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
