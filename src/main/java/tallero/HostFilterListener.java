/*
 * Opens the value filter popup for the "host" field when a host-name button is clicked. The popup
 * uses the filter panel's shared filter state and its controller's data. It is placed at a y
 * offset equal to the button height, so it appears directly under the button. The given listener
 * is passed on so it is told when the popup fires.
 */
package tallero;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HostFilterListener
  implements ActionListener
{
  final FilterPanel context;
  private final TextButton hostNameButton;
  private final ActionListener listener;

  HostFilterListener(FilterPanel context, TextButton hostNameButton, ActionListener listener)
  {
    this.context = context;
    this.hostNameButton = hostNameButton;
    this.listener = listener;
  }

  public void actionPerformed(ActionEvent e)
  {
    ValueFilterPanel.showPopup(ResultItem.getOrCreateTestInfo("host"), this.context.filterState, this.context.controller.getData(), this.hostNameButton, new Point(0, this.hostNameButton.getHeight()), this.listener);
  }
}
