/*
 * Shows or hides a node panel's details and extra-info panels together on each mouse press. The
 * label text switches between localized show-more and show-less strings, and the label shows a
 * hand cursor while the mouse is over it.
 */
package tallero;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

class DetailsToggleListener extends MouseAdapter {
    private final JLabel toggleLabel;
    private final JPanel detailsPanel;
    private final JPanel moreInfoPanel;
    final NodePanel owner;
    
    DetailsToggleListener(NodePanel owner, JLabel toggleLabel, JPanel detailsPanel, JPanel moreInfoPanel) {
        this.owner = owner;
        this.toggleLabel = toggleLabel;
        this.detailsPanel = detailsPanel;
        this.moreInfoPanel = moreInfoPanel;
    }
    
    public void mouseEntered(MouseEvent e) {
        toggleLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }
    
    public void mouseExited(MouseEvent e) {
        toggleLabel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    public void mousePressed(MouseEvent e) {
        // Only the details panel's visibility decides the branch, so both panels flip as a pair
        // even if the extra-info panel was changed elsewhere.
        if (detailsPanel.isVisible()) {
            detailsPanel.setVisible(false);
            moreInfoPanel.setVisible(false);
            
            toggleLabel.setText(SummaryPanel.localize("showmoredetails"));
        } else {
            detailsPanel.setVisible(true);
            moreInfoPanel.setVisible(true);
            
            toggleLabel.setText(SummaryPanel.localize("showlessdetails"));

            // Layout is redone only when expanding: the node panel validates, the details panel
            // and the owner's owner are invalidated, and the root validates so the window makes
            // room for the newly visible panels.
            owner.validate();
            detailsPanel.invalidate();
            owner.owner.invalidate();
            SwingUtilities.getRoot(owner).validate();
        }
    } 
}
