/*
 * Text field whose minimum size equals its preferred size, so layouts keep its column width.
 */
package tallero;

import java.awt.Dimension;

import javax.swing.JTextField;

class SizedTextField extends JTextField {
  final DataSelectionPanel owner;

  SizedTextField(DataSelectionPanel owner, int width) {
    super(width);
    this.owner = owner;
  }

  public Dimension getMinimumSize() {
    return super.getPreferredSize();
  }
}
