/*
 * Mouse handling for the row header table. It tracks the row under the mouse for RowHeaderCell's
 * rollover colour and turns presses into whole-row selections: a plain press sets, ctrl toggles
 * and shift extends from the anchor. setTable must be called before events arrive; until then,
 * rollover updates do nothing.
 */
package tallero;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

class RowHeaderListener implements MouseListener, MouseMotionListener {
    private int rowMouseIn;
    private JTable jt;
    final TablePane tablePane;
    
    RowHeaderListener(TablePane tablePane) {
        this.tablePane = tablePane;
        rowMouseIn = -1;
    }
    
    public void reset() {
        rowMouseIn=-1;
    }
    
    public void setTable(JTable jt) {
        this.jt = jt;
    }
    
    public void mouseClicked(MouseEvent e) {}
    
    public void mouseEntered(MouseEvent e) {
        updateMouseIn(e);
    }
    
    public void mouseExited(MouseEvent e) {
        updateMouseIn(e);
    }
    
    public void mousePressed(MouseEvent e) {
        // Right or meta presses leave the selection unchanged.
        if (e.isMetaDown() || SwingUtilities.isRightMouseButton(e)) {
            return;
        }
        // handle selection model
        int row = jt.rowAtPoint(e.getPoint());
        if (row == -1) {
            return;
        }
        // Control is tested before shift, so ctrl+shift toggles a single row.
        if (e.isControlDown()) {
            tablePane.selectionModel.controlSelectRow(row);
        } else if (e.isShiftDown()) {
            tablePane.selectionModel.shiftSelectRow(row);
        } else {
            tablePane.selectionModel.setSelectedRow(row);
        }
        tablePane.selectionPane.repaint();
        tablePane.rowHeaderPane.repaint();
        // Ctrl+C is bound on the table, so the selected rows are copied from there.
        tablePane.table.requestFocusInWindow();
    }
    
    public void mouseReleased(MouseEvent e) {}
    
    public void mouseDragged(MouseEvent e) {
        updateMouseIn(e);
    }
    
    public void mouseMoved(MouseEvent e) {
        updateMouseIn(e);
    }
    
    public int getMouseIn() {
        return rowMouseIn;
    }
    
    private void updateMouseIn(MouseEvent e) {
        if (jt == null) {
            return;
        }
        int row = -1;
        // On exit no row is looked up, so the rollover always clears even if the exit point lies
        // over a row edge.
        if (e.getID() != MouseEvent.MOUSE_EXITED) {
            row = jt.rowAtPoint(e.getPoint());
        }
        // Repaints even when the rollover was already -1, so a stale highlight cannot remain.
        if (row == -1) {
            // mouse is not over a row
            rowMouseIn = -1;
            jt.repaint();
            return;
        }
        // if row is different from rowMouseIn, repaint table
        if (row != rowMouseIn) {
            rowMouseIn = row;
            jt.repaint();
        }
    }
}
