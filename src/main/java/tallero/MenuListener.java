package tallero;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens a context menu for the panel's data set just below the button, with a listener that
 * removes items.
 */
class MenuListener implements ActionListener {

	final SummaryPanel panel;

	private final TextButton button;

	MenuListener(SummaryPanel summaryPanel, TextButton textButton) {
		panel = summaryPanel;
		button = textButton;
	}

	public void actionPerformed(ActionEvent event) {
		// Before the data arrives there is no grouping to change.
		if (panel.getDataSet() == null) {
			return;
		}
		ContextMenu contextMenu = new ContextMenu(panel.getDataSet());
		contextMenu.addChangeListener(new ApplyGroupingListener(this));
		contextMenu.showPopup(button, new Point(0, button.getHeight()));
	}
}
