package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetToUxListener implements ActionListener {
	final FilterPanel owner;
	
	ResetToUxListener(FilterPanel owner) {
		this.owner = owner;
	}
	
	@Override
    public void actionPerformed(ActionEvent e) {
		owner.controller.currentView = new SummaryPanel();
		// The old view is dropped before the summary panel is added, so the holder only ever shows
		// one view.
		owner.controller.viewHolder.removeAll();
		GraphicsUtil.addWithConstraints(owner.controller.viewHolder, owner.controller.currentView.getPanel(), 0, 0, "x1y1f3");
		owner.controller.currentView.setModel(owner.controller.dataSet);
		// Validate lays out the newly added panel; without it the swap would not show.
		owner.controller.viewHolder.validate();
	}
}
