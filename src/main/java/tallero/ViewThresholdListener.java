/*
 * Switches the controller's view to a new SummaryPanel: the control panel is emptied, the
 * summary's panel is added and given the current data, and the panel is validated to lay it out.
 */
package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewThresholdListener implements ActionListener {
	final FilterPanel owner;
	
	ViewThresholdListener(FilterPanel owner) {
		this.owner = owner;
	}
	
	@Override
    public void actionPerformed(ActionEvent e) {
		owner.controller.viewStrategy = new SummaryPanel();
		owner.controller.controlPanel.removeAll();
		GraphicsUtil.addWithConstraints(owner.controller.controlPanel, owner.controller.viewStrategy.getPanel(), 0, 0, "x1y1f3");
		owner.controller.viewStrategy.setModel(owner.controller.currentData);
		owner.controller.controlPanel.validate();
	}
}
