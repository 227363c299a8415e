/*
 * Forwards every item event, whether a selection or a deselection, to the plugin panel's
 * fireSelectionChanged without inspecting the event.
 */
package tallero;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ControllerItemListener
  implements ItemListener
{
  final PluginPanel controller;

  ControllerItemListener(PluginPanel controller)
  {
    this.controller = controller;
  }

  public void itemStateChanged(ItemEvent e)
  {
    this.controller.fireSelectionChanged();
  }
}
