/*
 * Mouse handling for the table header. Plain clicks sort by the clicked column, and alt-clicks add
 * it as another sort key. Ctrl-presses toggle whole-column selection, and shift-presses extend
 * column selection from the selection anchor. Moves track the heading under the mouse so
 * ColumnHeading can draw its rollover. m_colMouseIn holds that rollover column, and when it
 * changes only the old and new heading rectangles are repainted.
 */
package tallero;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.SwingUtilities;

class ColumnMouseListener implements MouseListener, MouseMotionListener {
    private Vector hidden;
    private int m_colMouseIn; // column whose heading mouse rolled over
    final TablePane tablePane;

    ColumnMouseListener(TablePane tablePane) {
        this.tablePane = tablePane;
        hidden = new Vector();
        m_colMouseIn = -1;
    }
    
    /**
     * Clears the rollover column along with the hidden list, so a fresh data set starts with no
     * highlighted heading.
     */
    public void reset() {
        hidden.removeAllElements();
        m_colMouseIn = -1;
    }
    
    public int getColMouseIn() {
        return m_colMouseIn;
    }
    
    public void mouseClicked(MouseEvent e) {
        // Ctrl and shift clicks are left to mousePressed, and right or meta clicks are ignored.
        // Alt is not excluded, so an alt-click reaches sortColumn.
        if (e.isControlDown() || e.isMetaDown() || SwingUtilities.isRightMouseButton(e) || e.isShiftDown()) {
            return;
        }
        sortColumn(e);
    	// repaint row header
        tablePane.rowHeaderPane.repaint();
    	// repaint column header
    	tablePane.table.getTableHeader().repaint();
    }
    
    public void mouseEntered(MouseEvent e) {}
    
    public void mouseExited(MouseEvent e) {
        if (m_colMouseIn == -1) {
            return;
        }
        // repaint column as we just exited
        Rectangle r = tablePane.table.getTableHeader().getHeaderRect(m_colMouseIn);
        m_colMouseIn = -1;
        tablePane.table.getTableHeader().repaint(r);
    }
    
    public void mousePressed(MouseEvent e) {
        if (e.isMetaDown() || SwingUtilities.isRightMouseButton(e)) {
            return;
        }
        if (e.isControlDown()) {
            // toggle
            int col = tablePane.table.getTableHeader().columnAtPoint(e.getPoint());
            if (col == -1) {
                return;
            }
            tablePane.selectionModel.toggleSelectAllColumn(col);
            tablePane.selectionPane.repaint();
            tablePane.table.getTableHeader().repaint();
            return;
        } else if (e.isShiftDown()) {
            // Add select
            int col = tablePane.table.getTableHeader().columnAtPoint(e.getPoint());
            if (col == -1) {
                return;
            }
            tablePane.selectionModel.shiftSelectColumn(col);
            tablePane.table.getTableHeader().repaint();
            tablePane.selectionPane.repaint();
            tablePane.table.getTableHeader().repaint();
            return;
        }
    }
    
    public void mouseReleased(MouseEvent e) {}
    
    public void mouseDragged(MouseEvent e) {}
    
    public void mouseMoved(MouseEvent e) {
        // columnAtPoint gives -1 off the headings, so leaving the last heading also counts as a
        // change and clears the rollover.
        boolean colChanged = (m_colMouseIn
                              != tablePane.table.getTableHeader().columnAtPoint(e.getPoint()));
        if (!colChanged) {
            return;
        }
        // column has changed
        Rectangle r1 = null;
        if (m_colMouseIn != -1) {
            // there is a previous column
            r1 = tablePane.table.getTableHeader().getHeaderRect(m_colMouseIn);
        }
        Rectangle r2
                = tablePane.table.getTableHeader().getHeaderRect
                (tablePane.table.getTableHeader().columnAtPoint(e.getPoint()));
        // The new column is stored before repainting, because ColumnHeading reads it while
        // painting.
        m_colMouseIn = tablePane.table.getTableHeader().columnAtPoint(e.getPoint());
        if (r1 != null) {
            tablePane.table.getTableHeader().repaint(r1);
        }
        // repaint roll over
        tablePane.table.getTableHeader().repaint(r2);
    }
    
    /**
     * The column passed on is a view index. ColumnSorter maps it to a model index itself.
     */
    private void sortColumn(MouseEvent e) {
        int col = tablePane.table.getTableHeader().columnAtPoint(e.getPoint());
        if (col == -1) {
            return;
        }
        // Alt adds or flips a secondary key. Otherwise the column becomes the only key, or its
        // direction flips if it already was the only key.
        if (e.isAltDown()) {
            tablePane.columnSorter.addColumn(col);
        } else {
            tablePane.columnSorter.setColumn(col);
        }
    }
}
