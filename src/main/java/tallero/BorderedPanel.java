package tallero;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

/**
 * Frame of one field row in the summary view: a light background inside a rounded outline.
 */
class BorderedPanel extends JPanel {
    final SummaryPanel owner;

    BorderedPanel(SummaryPanel summaryPanel) {
        super(new GridBagLayout());
        owner = summaryPanel;
        // Not opaque, so the parent shows through at the corners outside the rounded shape.
        setOpaque(false);
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        int w = getWidth();
        int h = getHeight();
        GraphicsUtil.setAntialias(g, true);
        g.setColor(new Color(245, 249, 253));
        // Starting at 1 and taking 3 off the size keeps the outline inside the bounds on every
        // side. Both arcs are 10 pixels.
        g.fillRoundRect(1, 1, w - 3, h - 3, 10, 10);
        g.setColor(TalleRo.COLOUR_LIGHT_BLUE);
        g.drawRoundRect(1, 1, w - 3, h - 3, 10, 10);
    }
}
