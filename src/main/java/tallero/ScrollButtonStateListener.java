/*
 * Keeps a horizontal scroll panel's left and right buttons in step with its scroll bar. Left is
 * disabled at position zero, and right is disabled when the scroll position plus the visible width
 * exactly equals the items panel's preferred width.
 */
package tallero;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class ScrollButtonStateListener implements AdjustmentListener
{
  final HorizontalScrollPanel owner;

  ScrollButtonStateListener(HorizontalScrollPanel scrollPanel)
  {
    this.owner = scrollPanel;
  }

  public void adjustmentValueChanged(AdjustmentEvent event)
  {
    if (this.owner.scrollPane.getHorizontalScrollBar().getValue() == 0)
    {
      this.owner.leftButton.setEnabled(false);
    }
    else
    {
      this.owner.leftButton.setEnabled(true);
    }

    if (this.owner.scrollPane.getHorizontalScrollBar().getValue() + this.owner.scrollPane.getSize().width == this.owner.itemsPanel.getPreferredSize().width)
    {
      this.owner.rightButton.setEnabled(false);
    }
    else
    {
      this.owner.rightButton.setEnabled(true);
    }
  }
}
