/*
 * A text field that reports its preferred size as its minimum, so layouts cannot shrink it below
 * its column width.
 */
package tallero;

import java.awt.Dimension;

import javax.swing.JTextField;

class SizedTextField2 extends JTextField {
    final DataSelectionPanel panel;

    SizedTextField2(DataSelectionPanel dataselectionpanel, int i) {
        super(i);
        panel = dataselectionpanel;
    }

    public Dimension getMinimumSize() {
        return super.getPreferredSize();
    }
}
