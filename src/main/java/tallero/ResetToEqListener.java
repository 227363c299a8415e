package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetToEqListener implements ActionListener {
	final FilterPanel owner;
	
	ResetToEqListener(FilterPanel owner) {
		this.owner = owner;
	}
	
	@Override
    public void actionPerformed(ActionEvent e) {
		// Same as the summary reset, but with a data table view.
		owner.controller.currentView = new DataTablePanel();
		owner.controller.viewHolder.removeAll();
		GraphicsUtil.addWithConstraints(owner.controller.viewHolder, owner.controller.currentView.getPanel(), 0, 0, "x1y1f3");
		owner.controller.currentView.setModel(owner.controller.dataSet);
		// Validate makes the new view show.
		owner.controller.viewHolder.validate();
	}
}
