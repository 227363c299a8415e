/*
 * Opens the ValueFilterPanel popup for the "isp" test with the filter panel's state and current
 * data. It anchors the popup just below the button's bottom edge and passes the given listener
 * through.
 */
package tallero;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IspFilterListener implements ActionListener {

	final FilterPanel panel;

	private final TextButton button;

	private final ActionListener listener;

	IspFilterListener(FilterPanel filterPanel, TextButton textButton, ActionListener actionListener) {
		panel = filterPanel;
		button = textButton;
		listener = actionListener;
	}

	public void actionPerformed(ActionEvent event) {
		ValueFilterPanel.showPopup(ResultItem
				.getOrCreateTestInfo("isp"), panel.filterState,
				panel.controller.getData(), button, new Point(0, button
						.getHeight()), listener);
	}
}
