/*
 * Hides the owning load-query dialog on any action event; the listener itself loads nothing and
 * changes no dialog contents.
 */
package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the load-query dialog without loading anything.
 */
class CloseDialogListener implements ActionListener {

    final LoadQueryDialog owner;

    CloseDialogListener(LoadQueryDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.setVisible(false);
    }
}
