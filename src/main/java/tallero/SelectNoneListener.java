/*
 * Clears every check box in the owning plugin panel when its action fires.
 */
package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JCheckBox;

class SelectNoneListener implements ActionListener {
  SelectNoneListener( PluginPanel panel ) { owner = panel; }
  
  public void actionPerformed( ActionEvent ev ) {
    // unmark every instance
    for (Enumeration en = owner.selectionBoxes.elements(); en.hasMoreElements();) {
      // Each selectionBoxes element is an Object array with the check box in its first slot.
      JCheckBox checkBox = (JCheckBox) ((Object[]) en.nextElement())[0];
      checkBox.setSelected(false);
    }
  }

  final PluginPanel owner;
}
