package tallero;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * Opens a criteria popup under the label and shows a hand cursor while the pointer is over it.
 */
class PopupListener2
extends MouseAdapter
{
    final ConditionPanel outer;
    private final JLabel label;
    private final ConditionGroup menuModel;

    PopupListener2(ConditionPanel outer, JLabel jLabel, ConditionGroup group) {
        super();
        this.outer = outer;
        this.label = jLabel;
        this.menuModel = group;
    }

    @Override
    public void mousePressed(MouseEvent evt) {
        FilterCriteriaPanel criteriaPanel = new FilterCriteriaPanel(outer.owner.filterData);
        // The popup's change callback gets this listener, the panel and the filter group.
        criteriaPanel.setOnChange(new ResultLoadTask(this, criteriaPanel, menuModel));
        criteriaPanel.show(label, 0, label.getHeight());
    }

    @Override
    public void mouseExited(MouseEvent evt) {
        outer.setCursor(new Cursor(0));
    }

    @Override
    public void mouseEntered(MouseEvent evt) {
        outer.setCursor(new Cursor(12));
    }
}
