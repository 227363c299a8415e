/*
 * Opens the save query dialog for the panel's current selections, tagged with the view chosen in
 * the panel's view combo box.
 */
package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenSaveDialogListener implements ActionListener {
    final DataSelectionPanel panel;

    OpenSaveDialogListener(DataSelectionPanel dataselectionpanel) {
        super();
        panel = dataselectionpanel;
    }

    public void actionPerformed(ActionEvent actionevent) {
        QueryParams queryparams = panel.buildData();
        // When buildData returns null, no dialog opens.
        if (queryparams == null) {
            return;
        }
        // Index 1 maps to "table" and 2 to "threshold"; index 0 and any other index keep "graph".
        String s = "graph";
        if (panel.viewCombo.getSelectedIndex() == 1) {
            s = "table";
        } else if (panel.viewCombo.getSelectedIndex() == 2) {
            s = "threshold";
        }
        new SaveQueryDialog(panel, panel.source, s, queryparams);
    }
}
