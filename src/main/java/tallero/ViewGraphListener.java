package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Switches the view to a graph, which shows the data narrowed to its fields as a newly loaded graph
 * does.
 */
class ViewGraphListener implements ActionListener {
	final FilterPanel owner;

	ViewGraphListener(FilterPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.controller.setViewStrategy(new GraphPanel());
		// Re-applies the current data after the strategy changes, so the new graph starts with it.
		owner.controller.applyFilter(owner.controller.getData());
	}
}
