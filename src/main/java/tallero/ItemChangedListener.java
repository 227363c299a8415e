/*
 * Forwards every checkbox item change to the plugin panel as a selection-changed notification.
 */
package tallero;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangedListener implements ItemListener {

	final PluginPanel panel;

	ItemChangedListener(PluginPanel pluginPanel) {
		panel = pluginPanel;
	}

	public void itemStateChanged(ItemEvent event) {
		panel.fireSelectionChanged();
	}
}
