/*
 * Hides the shared static popup of the field visibility panel without copying any checkbox state
 * into the settings, which stay as they were.
 */
package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideDialogListener implements ActionListener {
    final FieldVisibilityPanel panel;

    HideDialogListener(FieldVisibilityPanel fieldvisibilityPanel) {
        super();
        panel = fieldvisibilityPanel;
    }

    public void actionPerformed(ActionEvent actionevent) {
        if (FieldVisibilityPanel.popupMenu != null) {
            FieldVisibilityPanel.popupMenu.setVisible(false);
        }
    }
}
