/*
 * A text field whose minimum size is its preferred size, so layouts that honour minimum sizes
 * never shrink it below its column width.
 */
package tallero;

import java.awt.Dimension;

import javax.swing.JTextField;

class NoShrinkTextField extends JTextField {
    final DataSelectionPanel owner;
    
    NoShrinkTextField(DataSelectionPanel owner, int i) {
        super(i);
        this.owner = owner;
    }
    
    public Dimension getMinimumSize() {
        return super.getPreferredSize();
    }
}
