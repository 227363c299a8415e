/*
 * Shows the filter label, the filter pane and possibly the clear label only while the summary
 * combo has its first entry selected, hides all three otherwise, and repacks the dialog after each
 * change.
 */
package tallero;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;

class SettingsVisibilityListener
  implements ItemListener
{
  final DataSelectionPanel settings;
  private final JLabel filterLabel;
  private final JLabel clearLabel;

  SettingsVisibilityListener(DataSelectionPanel settings, JLabel filterLabel, JLabel clearLabel)
  {
    this.settings = settings;
    this.filterLabel = filterLabel;
    this.clearLabel = clearLabel;
  }

  public void itemStateChanged(ItemEvent e)
  {
    boolean visible = true;
    // Any index above 0 hides the filter controls; index 0, or -1 when nothing is selected, keeps
    // them.
    if (this.settings.summaryCombo.getSelectedIndex() > 0)
      visible = false;
    // Returns early when the filter label already has the wanted visibility, so repeated events do
    // not repack the dialog.
    if (visible == this.filterLabel.isVisible())
      return;
    if (visible)
    {
      this.filterLabel.setVisible(true);
      // The clear label comes back only when a filter is set.
      if (this.settings.filterPane.getExpression() != null)
        this.clearLabel.setVisible(true);
      this.settings.filterPane.setVisible(true);
      this.settings.dialog.pack();
    }
    else
    {
      this.filterLabel.setVisible(false);
      this.clearLabel.setVisible(false);
      this.settings.filterPane.setVisible(false);
      this.settings.dialog.pack();
    }
  }
}
