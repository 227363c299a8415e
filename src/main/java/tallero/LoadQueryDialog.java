/*
 * Shows a modal dialog, owned by the data selection panel's dialog, that lists the saved query
 * names in a combo box with a load button and a cancel button.
 */
package tallero;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

class LoadQueryDialog extends JDialog {
    final DataSelectionPanel panel;

    /**
     * The dialog is modal, so setVisible(true) at the end blocks and the constructor returns only
     * after the dialog is hidden; content is built and packed first so centering uses the final
     * size.
     */
    public LoadQueryDialog(DataSelectionPanel dataselectionpanel) {
        super(dataselectionpanel.dialog, DataSelectionPanel.getString("loadquery"), true);
        panel = dataselectionpanel;
        buildContent();
        pack();
        AppUtil.centerOnScreen(this);
        setVisible(true);
    }

    private void buildContent() {
        JPanel jpanel = GraphicsUtil.createPanel();
        // Names come from the static table in SavedQueries, in Hashtable key order, which is not
        // sorted.
        Vector vector = SavedQueries.getQueryNames();
        JComboBox jcombobox = new JComboBox(vector);
        // Widens the combo box to at least 150 pixels while keeping its height, e.g. a preferred
        // width of 90 becomes 150 and 200 stays 200.
        jcombobox.setPreferredSize(new Dimension(Math.max(150, jcombobox.getPreferredSize().width), jcombobox.getPreferredSize().height));
        GraphicsUtil.addWithConstraints(jpanel, GraphicsUtil.createBodyLabel(DataSelectionPanel.getString("loadlabel")), 0, 0, "l3t3r3");
        GraphicsUtil.addWithConstraints(jpanel, jcombobox, 1, 0, "r3t3");
        TextButton textbutton = new TextButton(DataSelectionPanel.getString("load"));
        textbutton.addActionListener(new DatasetChoiceListener(this, jcombobox));
        JPanel jpanel1 = GraphicsUtil.createPanel();
        GraphicsUtil.addWithConstraints(jpanel1, textbutton, 0, 0, "x1a6r3");
        TextButton textbutton1 = new TextButton(DataSelectionPanel.getString("cancel"));
        textbutton1.addActionListener(new CloseDialogListener(this));
        GraphicsUtil.addWithConstraints(jpanel1, textbutton1, 1, 0, "");
        GraphicsUtil.addWithConstraints(jpanel, jpanel1, 0, 1, "w2x1f1r3b3t3");
        getContentPane().add(jpanel);
    }
}
