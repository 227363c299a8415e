/*
 * Mouse listener for a condition label. Pressing it opens a criteria popup just below the label,
 * built from the owner's filter data. The popup's change callback is a WrapGroupTask for this
 * condition group.
 */
package tallero;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

class WrapGroupListener
extends MouseAdapter
{
    final ConditionPanel outer;
    private final JLabel label;
    private final ConditionGroup group;

    WrapGroupListener(ConditionPanel outer, JLabel jLabel, ConditionGroup group) {
        super();
        this.outer = outer;
        this.label = jLabel;
        this.group = group;
    }

    @Override
    public void mousePressed(MouseEvent evt) {
        FilterCriteriaPanel criteriaPanel = new FilterCriteriaPanel(outer.owner.filterData);
        criteriaPanel.setOnChange(new WrapGroupTask(this, criteriaPanel, group));
        criteriaPanel.show(label, 0, label.getHeight());
    }

    @Override
    public void mouseExited(MouseEvent evt) {
        // The cursor changes on the whole condition panel, not just the label.
        outer.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    @Override
    public void mouseEntered(MouseEvent evt) {
        outer.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }
}
