/*
 * Panel that paints a thick blue horizontal line along its bottom edge.
 */
package tallero;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

class SeparatorPanel extends JPanel {
    SeparatorPanel( SearchPanel owner ) { this.owner = owner; }
    
    public void paintComponent( Graphics g ) {
        super.paintComponent(g);
        int h = getHeight(),
            w = getWidth();
        g.setColor(new Color(0x65, 0x93, 0xCF) );
        GraphicsUtil.setStrokeWidth( g, 3 );
        // At h-2 the 3-pixel stroke stays within the panel; the width is set back to 1 afterwards.
        g.drawLine( 0, h-2, w, h-2 );
        GraphicsUtil.setStrokeWidth( g, 1 );        
    }
    
    final SearchPanel owner;
}
