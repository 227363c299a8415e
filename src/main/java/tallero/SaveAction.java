/*
 * Checks the name typed in the save dialog and, if it is accepted, starts saving the query on a
 * new thread. A blank name, or a name containing '|' or ',', shows an error and stops. Reusing
 * another saved query's name asks for confirmation, and only a No answer stops. The status panel's
 * contents are replaced by a "saving..." label and the dialog is repacked. SaveTask then runs off
 * the event thread, so the dialog stays responsive.
 */
package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

class SaveAction
implements ActionListener
{
    final SaveQueryDialog outer;
    private final JTextField nameField;
    private final JPanel statusPanel;

    SaveAction(SaveQueryDialog outer, JTextField jTextField, JPanel jPanel) {
        super();
        this.outer = outer;
        this.nameField = jTextField;
        this.statusPanel = jPanel;
    }

    public void actionPerformed(ActionEvent evt) {
        String name = nameField.getText();
        if (name.length() == 0) {
            JOptionPane.showMessageDialog(outer, DataSelectionPanel.getString("errsaveblank"), DataSelectionPanel.getString("err"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (name.indexOf('|') >= 0 || name.indexOf(',') >= 0) {
            JOptionPane.showMessageDialog(outer, DataSelectionPanel.getString("errsavebadname"), DataSelectionPanel.getString("err"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Keeping the query's own current name is not treated as a clash.
        if (!name.equals(outer.name) && SavedQueries.getQueryNames().contains(name)) {
            int result = JOptionPane.showConfirmDialog(outer, DataSelectionPanel.getString("errsaveusedname"), DataSelectionPanel.getString("err"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (result == JOptionPane.NO_OPTION) {
                return;
            }
        }
        statusPanel.removeAll();
        GraphicsUtil.addWithConstraints(statusPanel, GraphicsUtil.createLabel("saving..."), 0, 0, "l3r3t3b3");
        outer.pack();
        new Thread(new SaveTask(this, name)).start();
    }
}
