package tallero;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

class PopupMenuHoverListener extends MouseAdapter
{
  private final JLabel label;
  final ConditionPanel owner;

  PopupMenuHoverListener(ConditionPanel conditionPanel, JLabel label)
  {
    this.owner = conditionPanel; this.label = label;
  }

  @Override
  public void mousePressed(MouseEvent event)
  {
    // Each press opens a new criteria popup below the label, not a reused one.
    FilterCriteriaPanel criteriaPanel = new FilterCriteriaPanel(this.owner.owner.filterData);
    criteriaPanel.setOnChange(new ApplyRuleTask(this, criteriaPanel));
    criteriaPanel.show(this.label, 0, this.label.getHeight());
  }

  @Override
  public void mouseExited(MouseEvent event)
  {
    // Cursor type 0 is the default cursor; 12 on entry is the hand cursor.
    this.owner.setCursor(new Cursor(0));
  }

  @Override
  public void mouseEntered(MouseEvent event)
  {
    this.owner.setCursor(new Cursor(12));
  }
}
