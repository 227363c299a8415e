/*
 * Scroll pane that always reports a fixed width of 100 for its preferred and minimum sizes, with
 * the height taken from the owner's items panel, so its height follows that panel's content.
 */
package tallero;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;

class FixedWidthScrollPane extends JScrollPane {

    final HorizontalScrollPanel owner;

    FixedWidthScrollPane(HorizontalScrollPanel owner,
         Component view, int vsbPolicy, int hsbPolicy) {
        super(view, vsbPolicy, hsbPolicy);
        this.owner = owner;
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(100, this.owner.itemsPanel.getPreferredSize().height);
        }
    @Override
    public Dimension getMinimumSize() {
        return new Dimension(100, this.owner.itemsPanel.getPreferredSize().height);
        }
}
