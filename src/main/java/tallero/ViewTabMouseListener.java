/*
 * Makes a label act as a link. Pressing it opens a new tab with a fresh view of the controller's
 * data, in the same mode as the current view and with its filters copied. The cursor turns into a
 * hand while the pointer is over the label.
 */
package tallero;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

class ViewTabMouseListener extends MouseAdapter {

	ViewTabMouseListener(FilterPanel filterpanel,JLabel jlabel) {
		owner = filterpanel;
		label = jlabel;
	}
	final FilterPanel owner;
	private final JLabel label;

	public void mousePressed(MouseEvent e) {
		// The class of the current view picks the mode string, either table, graph or threshold;
		// any other view class does nothing.
		if (owner.controller.viewStrategy instanceof DataTablePanel) {
			DataViewPanel newView = new DataViewPanel(owner.controller.getData(),"table"); 
			newView.copyFilters(owner.controller);
			TalleRo.getInstance().getAppPanel().showTab(newView);
		} else if (owner.controller.viewStrategy instanceof GraphPanel) {
			DataViewPanel newView = new DataViewPanel(owner.controller.getData(),"graph"); 
			newView.copyFilters(owner.controller);
			TalleRo.getInstance().getAppPanel().showTab(newView);						
		} else if (owner.controller.viewStrategy instanceof SummaryPanel) {
			DataViewPanel newView = new DataViewPanel(owner.controller.getData(),"threshold"); 
			newView.copyFilters(owner.controller);
			TalleRo.getInstance().getAppPanel().showTab(newView);						
		} 

	}
	
	public void mouseEntered(MouseEvent e) {
		label.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}
	
	public void mouseExited(MouseEvent e) {
		label.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}


}
