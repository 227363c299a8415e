package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action that hides the popup menu of its criteria panel each time it fires.
 */
class HideAction implements ActionListener {
	final FilterCriteriaPanel owner;

	HideAction(FilterCriteriaPanel filterCriteriaPanel) {
        owner = filterCriteriaPanel;
    }

	public void actionPerformed(ActionEvent e) {
        owner.popupMenu.setVisible(false);
	}
}
