/*
 * Panel that paints a light blue background and then a value axis drawn by an AxisRenderer. The
 * axis runs from zero to the owner model's maximum count for the owner's series, multiplied by
 * 100.
 */
package tallero;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

class PercentAxisPanel extends JPanel {
    private AxisRenderer renderer; // to draw y axis
    final HistogramPanel owner;

    PercentAxisPanel(HistogramPanel histogramPanel) {
        owner = histogramPanel;
        renderer = new AxisRenderer(histogramPanel);
    }

    @Override
    public void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        int w = getWidth(), h = getHeight();
        TypedValue min = new TypedValue(0);
        // For example, a maximum count of 0.25 gives an axis top of 25.0.
        TypedValue max = new TypedValue(owner.model.getMaxCount(owner.seriesIndex) * 100.0);
        graphics.setColor(new Color(224, 235, 248));
        graphics.fillRect(0, 0, w, h);

        renderer.drawAxis(w, h, min, max, "", true, graphics);
    }

}
