package tallero;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Enables the value field once a comparator is chosen, and disables it when none is.
 */
class SelectionEnabler implements ListSelectionListener
{
    final FilterCriteriaPanel owner;

    SelectionEnabler( FilterCriteriaPanel panel )
    {
        super();
        owner = panel;
    }

    public void valueChanged( ListSelectionEvent evt )
    {
        // An index of -1 means no selection, and any other index enables the field.
        owner.valueField.setEnabled( owner.comparatorList.getSelectedIndex() != -1 );
    }
}
