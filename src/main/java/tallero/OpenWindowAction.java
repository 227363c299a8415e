/*
 * Each action creates a new LoadQueryDialog for the owning data selection panel and keeps no
 * reference to it.
 */
package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenWindowAction implements ActionListener {
    final DataSelectionPanel owner;
    
    OpenWindowAction(DataSelectionPanel owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent e) {
        new LoadQueryDialog(owner);
    }
}
