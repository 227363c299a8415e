/*
 * Mouse listener for a condition label: pressing it opens a filter criteria popup below the label,
 * filled in with the rule's condition, and runs an UpdateLabelTask on change. Hovering turns the
 * label blue with a hand cursor, and leaving restores black and the default cursor.
 */
package tallero;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

class EditConditionListener extends MouseAdapter
{
  private final JLabel label;
  final ConditionPanel owner;

  EditConditionListener(ConditionPanel conditionPanel, JLabel label)
  {
    this.owner = conditionPanel; this.label = label;
  }

  @Override
  public void mousePressed(MouseEvent event)
  {
    // The popup opens with the rule's current condition, unlike the and, or and add links, whose
    // popups start empty.
    FilterCriteriaPanel criteriaPanel = new FilterCriteriaPanel((Condition)this.owner.rule.getDelegate(), this.owner.owner.filterData);
    criteriaPanel.setOnChange(new UpdateLabelTask(this, criteriaPanel, this.label));
    criteriaPanel.show(this.label, 0, this.label.getHeight());
  }

  @Override
  public void mouseExited(MouseEvent event)
  {
    this.label.setForeground(Color.black);
    this.owner.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }

  @Override
  public void mouseEntered(MouseEvent event)
  {
    this.label.setForeground(Color.blue);
    this.owner.setCursor(new Cursor(Cursor.HAND_CURSOR));
  }
}
