/*
 * Transparent overlay that paints the selection. For each cell in the visible range it asks the
 * selection model whether the cell is selected and adds its rectangle to one Area. It fills that
 * area translucent blue and outlines it in black, so adjoining cells share a single outer border.
 */
package tallero;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Area;

import javax.swing.JPanel;

//
// transparent overlay that paints the selected cells
class SelectionPane extends JPanel {
    final TablePane tablePane;
    
    public SelectionPane(TablePane tablePane) {
        super();
        this.tablePane = tablePane;
        setOpaque(false);
    }
    
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (tablePane.selectionModel.isEmptySelection()) {
            return;
        }
        
        // minmax[0] is the first visible {row, col} and minmax[1] the exclusive end. An empty
        // array means nothing is visible.
        int[][] minmax = tablePane.visibleRange();
        if (minmax.length == 0) {
            return;
        }
        
        Area selected = new Area();
        Rectangle all = null;
        for (int i = minmax[0][1]; i < minmax[1][1]; i++) {
            for (int j = minmax[0][0]; j < minmax[1][0]; j++) {
                if (tablePane.selectionModel.isSelected(j, i)) {
                    all = tablePane.table.getCellRect(j, i, true);
                    selected.add(new Area(all));
                }
            }
        }
        
        // fill and outline the selected area
        g.setColor(new Color(0, 0, 255, 25));
        ((Graphics2D)g).fill(selected);
        g.setColor(Color.black);
        ((Graphics2D)g).draw(selected);
    }
}
