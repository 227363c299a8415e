/*
 * Painter for tab strips: draws the selected tab as a white rounded tab with a thick accent
 * border, other tabs as thin outlines, and a null content as the accent baseline only.
 */
package tallero;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

public class BorderRenderer implements Painter {
    private TabPanel model;
    private Color outlineColor = new Color(101, 147, 207);
    private Color accentColor = new Color(0x65, 0x93, 0xcf);

    public BorderRenderer(TabPanel tabPanel) {
        model = tabPanel;
    }

    public void paint(Component component, TabContent tabContent, Graphics graphics) {
        GraphicsUtil.setAntialias(graphics, true);
        int w = component.getSize().width;
        int h = component.getSize().height;
        // A null tab content paints only the baseline across the full width.
        if (tabContent == null) {
            paintBaseline(w, h, graphics);
            return;
        }
        // Content the model does not hold, or a model with no current tab, is left unpainted.
        int index = model.indexOf(tabContent);
        if (index == -1) {
            return;
        }
        int currentIndex = model.getCurrentIndex();
        if (currentIndex == -1) {
            return;
        }
        if (currentIndex == index) {
            graphics.setColor(GraphicsUtil.withAlpha(Color.black, 120));
            graphics.setColor(Color.white);
            // The shape is 20 pixels taller than the component, so its lower rounded corners fall
            // outside the painted area and only the top corners look rounded.
            graphics.fillRoundRect(0, 1, w, h + 20, 20, 20);
            // Each stroke change is put back to 1 afterwards so later drawing on the same Graphics
            // keeps the default width.
            GraphicsUtil.setStrokeWidth(graphics, 3);
            graphics.setColor(accentColor);
            graphics.drawRoundRect(1, 1, w - 3, h + 20, 20, 20);
            GraphicsUtil.setStrokeWidth(graphics, 1);
        } else {
            paintOutline(w, h, graphics);
            paintBaseline(w, h, graphics);
        }
    }

    private void paintOutline(int w, int h, Graphics graphics) {
        graphics.setColor(outlineColor);
        GraphicsUtil.setStrokeWidth(graphics, 2f);
        // The height of h + 2 likewise pushes the bottom edge out of view, leaving an outline open
        // at the bottom.
        graphics.drawRoundRect(1, 1, w - 2, h + 2, 10, 10);
        GraphicsUtil.setStrokeWidth(graphics, 1);
    }

    private void paintBaseline(int w, int h, Graphics graphics) {
        GraphicsUtil.setStrokeWidth(graphics, 3);
        graphics.setColor(accentColor);
        // Drawn at h - 2 so the 3-pixel stroke stays inside the component's bottom edge.
        graphics.drawLine(0, h - 2, w, h - 2);
        GraphicsUtil.setStrokeWidth(graphics, 1);
    }
}
