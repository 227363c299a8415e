package tallero;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the grouping editor for the panel's data set in a popup just below the button, with a
 * listener that applies the chosen grouping.
 */
class OpenGroupingEditorListener implements ActionListener {

	final SummaryPanel panel;

	private final TextButton button;

	OpenGroupingEditorListener(SummaryPanel summaryPanel, TextButton textButton) {
		panel = summaryPanel;
		button = textButton;
	}

	public void actionPerformed(ActionEvent event) {
		// Before the data arrives there is no grouping to change.
		if (panel.getDataSet() == null) {
			return;
		}
		// A new editor and listener are built on each click, and nothing is kept between opens.
		GroupingEditor editor = new GroupingEditor(panel.getDataSet());
		// The listener gets this object rather than the panel and reaches the panel through it.
		editor.addChangeListener(new ApplyGroupingListener(this));
		editor.showPopup(button, new Point(0, button.getHeight()));
	}
}
