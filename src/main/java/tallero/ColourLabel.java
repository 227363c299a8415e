/*
 * JLabel that, when a colour is set, fills its background with a vertical gradient of that colour
 * before drawing its text. A null colour leaves plain label painting.
 */
package tallero;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JLabel;

// label painted over a colour gradient
class ColourLabel extends JLabel {
    private Color colour;
    
    public ColourLabel(String txt) {
        super(txt);
        colour = null;
    }
    
    public void setColour(Color clr) {
        colour = clr;
    }
    
    public void paintComponent(Graphics g) {
        if (colour != null) {
            int w = getSize().width;
            int h = getSize().height - 1;
            
            // Alpha for the top and bottom stops. For example, with h = 20 the stops are at 0, 14
            // and 20, so the band is full colour at 14 and fades to alpha 180 at both edges.
            int ALPHA_MAX = 180;
            
            GraphicsUtil.setAntialias(g, true);
            g.setColor(colour);
            
            // draw vertical gradient background
            GraphicsUtil.drawVerticalGradient(g, h, w,
            new int[] { 0, (int)(h * 0.7), h },
            new Color[] { GraphicsUtil.withAlpha(colour, ALPHA_MAX),
            colour,
            GraphicsUtil.withAlpha(colour, ALPHA_MAX) },
            true);
            
        }
        // The text is painted after the gradient, so it sits on top of the background.
        super.paintComponent(g);
    }
}
