/*
 * Mouse listener for a link label in a condition panel: pressing it opens an empty filter criteria
 * popup whose change callback is an AndConditionTask, and hovering swaps the owning panel's cursor
 * between hand and default.
 */
package tallero;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

class AndConditionListener extends MouseAdapter
{
  private final JLabel label;
  final ConditionPanel owner;

  AndConditionListener(ConditionPanel conditionPanel, JLabel label)
  {
    this.owner = conditionPanel; this.label = label;
  }

  @Override
  public void mousePressed(MouseEvent event)
  {
    FilterCriteriaPanel criteriaPanel = new FilterCriteriaPanel(this.owner.owner.filterData);
    criteriaPanel.setOnChange(new AndConditionTask(this, criteriaPanel));
    // The y offset of the label's height places the popup directly under the label.
    criteriaPanel.show(this.label, 0, this.label.getHeight());
  }

  @Override
  public void mouseExited(MouseEvent event)
  {
    this.owner.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }

  @Override
  public void mouseEntered(MouseEvent event)
  {
    this.owner.setCursor(new Cursor(Cursor.HAND_CURSOR));
  }
}
