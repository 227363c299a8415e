/*
 * Switches the controller's view to a new DataTablePanel: the control panel is emptied, the
 * table's panel is added and given the current data, and the panel is validated to lay it out.
 */
package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewTableListener implements ActionListener {
	final FilterPanel owner;
	
	ViewTableListener(FilterPanel owner) {
		this.owner = owner;
	}
	
	@Override
    public void actionPerformed(ActionEvent e) {
		owner.controller.viewStrategy = new DataTablePanel();
		owner.controller.controlPanel.removeAll();
		GraphicsUtil.addWithConstraints(owner.controller.controlPanel, owner.controller.viewStrategy.getPanel(), 0, 0, "x1y1f3");
		owner.controller.viewStrategy.setModel(owner.controller.currentData);
		owner.controller.controlPanel.validate();
	}
}
