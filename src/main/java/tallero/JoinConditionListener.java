/*
 * Mouse handler for a condition label: pressing opens a FilterCriteriaPanel built from the outer
 * owner's filterData, and hovering switches the owning panel's cursor to a hand until the mouse
 * leaves.
 */
package tallero;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

class JoinConditionListener extends MouseAdapter {
  public void mousePressed(MouseEvent e) {
    FilterCriteriaPanel pnl = new FilterCriteriaPanel(owner.owner.filterData);

    pnl.setOnChange(new JoinConditionTask(this,pnl));
    
    // Offsetting by the label's height places the popup just below the label's left edge.
    pnl.show(label, 0, label.getHeight());
  }

  public void mouseExited(MouseEvent e) { owner.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));    }
  public void mouseEntered(MouseEvent e) { owner.setCursor(new Cursor(Cursor.HAND_CURSOR));       }

  JoinConditionListener( ConditionPanel owner, JLabel label ) { this.owner = owner; this.label=label; }

  final ConditionPanel owner;
  private final JLabel label;
}
