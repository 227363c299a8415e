/*
 * Panel that paints a 3-pixel light-blue frame around itself, starting 8 pixels down.
 */
package tallero;

import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JPanel;

class HighlightPanel extends JPanel {
    final LegendPanel outer;
    private final JComponent target;

    HighlightPanel(LegendPanel outer, LayoutManager layoutManager, JComponent compo) {
        super(layoutManager);
        this.outer = outer;
        this.target = compo;
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        int w = getWidth();
        int h = getHeight();
        g.setColor(TalleRo.COLOUR_LIGHT_BLUE);
        GraphicsUtil.setStrokeWidth(g, 3.0f);
        // When the target is visible, the whole area is outlined. When it is hidden, only the top
        // edge line is drawn.
        if (target.isVisible())
            g.drawRect(0, 8, w - 3, h - 3 - 8);
        else
            g.drawLine(0, 8, w - 3, 8);
        // Restores a 1-pixel stroke so that any later drawing on g is not thick.
        GraphicsUtil.setStrokeWidth(g, 1.0f);
    }
}
