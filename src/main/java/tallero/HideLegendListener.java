/*
 * Mouse listener for a legend label that shows a hand cursor while hovering.
 */
package tallero;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

class HideLegendListener extends MouseAdapter
{
    final LegendPanel outer;
    private final JLabel label;

    HideLegendListener(LegendPanel outer, JLabel jLabel) {
        super();
        this.outer = outer;
        this.label = jLabel;
    }

    @Override
    public void mouseEntered(MouseEvent evt) {
        label.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    @Override
    public void mouseExited(MouseEvent evt) {
        label.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * A press hides the whole legend panel and shows the owner's collapsed legend in its place.
     */
    @Override
    public void mousePressed(MouseEvent evt) {
        outer.setVisible(false);
        outer.owner.collapsedLegend.setVisible(true);
    }
}
