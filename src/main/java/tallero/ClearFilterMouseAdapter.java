/*
 * Mouse handler for a clickable label that asks the user to confirm, then clears the filters in
 * the owner's filter pane and hides the label. Hovering over the label shows a hand cursor, and
 * leaving it restores the default cursor.
 */
package tallero;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * clear all filters after the user confirms.
 */
class ClearFilterMouseAdapter extends MouseAdapter {
    final DataSelectionPanel owner;
    private final JLabel label;

    ClearFilterMouseAdapter(DataSelectionPanel dataSelectionPanel, JLabel jLabel) {
        owner = dataSelectionPanel;
        label = jLabel;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        int option = JOptionPane.showConfirmDialog(label, DataSelectionPanel.getString("clearfiltercomfirm"), DataSelectionPanel.getString("confirm"),
                                                   JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        // Any answer other than yes, including closing the dialog, leaves the filters untouched.
        if (option != JOptionPane.YES_OPTION)
            return;
        owner.filterPane.clearFilters();
        // The label is hidden only after the filters are cleared, and nothing here shows it again.
        label.setVisible(false);
    }

    @Override
    public void mouseExited(MouseEvent event) {
        label.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    @Override
    public void mouseEntered(MouseEvent event) {
        label.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }
}
