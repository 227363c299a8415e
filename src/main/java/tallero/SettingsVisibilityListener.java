package tallero;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;

/**
 * Shows the filter area only when the summary combo is on its first entry, and repacks the dialog
 * when this changes.
 */
class SettingsVisibilityListener
  implements ItemListener
{
  final DataSelectionPanel settings;
  private final JLabel summaryLabel;
  private final JLabel detailLabel;

  SettingsVisibilityListener(DataSelectionPanel settings, JLabel summaryLabel, JLabel detailLabel)
  {
    this.settings = settings;
    this.summaryLabel = summaryLabel;
    this.detailLabel = detailLabel;
  }

  public void itemStateChanged(ItemEvent e)
  {
    boolean visible = true;
    if (this.settings.summaryCombo.getSelectedIndex() > 0)
      visible = false;
    // Nothing happens when the visibility is already right, which avoids repacking.
    if (visible == this.summaryLabel.isVisible())
      return;
    if (visible)
    {
      this.summaryLabel.setVisible(true);
      // The detail label comes back only when a filter is set.
      if (this.settings.filterPane.getExpression() != null)
        this.detailLabel.setVisible(true);
      this.settings.filterPane.setVisible(true);
      this.settings.dialog.pack();
    }
    else
    {
      this.summaryLabel.setVisible(false);
      this.detailLabel.setVisible(false);
      this.settings.filterPane.setVisible(false);
      this.settings.dialog.pack();
    }
  }
}
