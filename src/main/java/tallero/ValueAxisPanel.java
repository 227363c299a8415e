/*
 * Narrow strip drawing the value axis for one selected data column of a graph's plot, registered
 * with the plot when it is built. Each paint shades the strip, then, only when a column is
 * selected and the plot has an axis painter and a scale and the data has columns, it asks the
 * scale for that column's range over the plot's time window and hands it to the painter.
 * setSelectedIndex stores a new column and repaints.
 */
package tallero;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

class ValueAxisPanel extends JPanel {
    /**
     * -1 means no column is selected, so only the shading is drawn.
     */
    int selectedIndex;
    final GraphPanel owner;
    
    public ValueAxisPanel(GraphPanel owner) {
        super();
        
        this.owner = owner;
        selectedIndex = -1;

        setPreferredSize(new java.awt.Dimension(60, 60));
        setMinimumSize(new java.awt.Dimension(60, 60));

        owner.plot.addIntervalComponent(this);
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        Dimension dim = getSize();
        int xSize = dim.width;
        int ySize = dim.height;

        // Shade the area and then paint.
        g.setColor(new Color(224, 235, 248));
        // Filled before any early return, so the strip is shaded even when nothing else is drawn.
        g.fillRect(0, 0, xSize, ySize);

        if (selectedIndex == -1) {
            return;
        }

        ValueAxisPainter axisPainter = owner.plot.getValueAxisPainter();
        RangeCalculator scaler = owner.plot.getScale();
        if (axisPainter == null) {
            return;
        }

        if (scaler == null) {
            return;
        }

        DataSet data = owner.getData();
        if (data == null) {
            return;
        }

        if (data.getColumnCount() == 0) {
            return;
        }

        String yUnits = data.getColumnUnits(selectedIndex);
        // The range spans the plot's current time window, elements 0 and 1 of getTimeRange, for
        // the selected column and its units.
        TypedValue[] yRange = scaler.computeRange(
                owner.plot.getTimeRange()[0],
                owner.plot.getTimeRange()[1],
                yUnits,
                selectedIndex,
                data
        );

        if (axisPainter != null) {
            axisPainter.paint(data, xSize, ySize, yRange[0], yRange[1], yUnits, selectedIndex, true, g);
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        repaint();
    }
}
