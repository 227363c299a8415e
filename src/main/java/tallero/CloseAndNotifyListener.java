/*
 * Copies every checkbox state from the field visibility panel into its settings, then notifies the
 * panel's close listener and hides the shared popup.
 */
package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

class CloseAndNotifyListener implements ActionListener {
    final FieldVisibilityPanel panel;

    CloseAndNotifyListener(FieldVisibilityPanel fieldvisibilityPanel) {
        super();
        panel = fieldvisibilityPanel;
    }

    public void actionPerformed(ActionEvent actionevent) {
        Enumeration groups = panel.fieldsByType.elements();
        do {
            if (!groups.hasMoreElements()) {
                break;
            }
            // Each element of fieldsByType is a Vector of FieldCheckItem; any other element type
            // fails the cast.
            for (Enumeration items = ((Vector) groups.nextElement()).elements(); items.hasMoreElements();) {
                FieldCheckItem item = (FieldCheckItem) items.nextElement();
                panel.settings.setOption(item.getField(), item.isChecked());
            }

        } while (true);
        // Settings are written before this call, so the close listener already sees the new
        // options; the event it gets has this listener as source and an empty command.
        if (panel.closeListener != null) {
            panel.closeListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
        }
        if (FieldVisibilityPanel.popupMenu != null) {
            FieldVisibilityPanel.popupMenu.setVisible(false);
        }
    }
}
