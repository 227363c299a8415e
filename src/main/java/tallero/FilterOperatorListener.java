/*
 * Fills the comparator list model for the column selected in the filter criteria panel. The
 * operators offered depend on the column's type code from the server parameters, and the column's
 * units are shown in the hint label.
 */
package tallero;

import javax.swing.DefaultListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class FilterOperatorListener implements ListSelectionListener
{
    final FilterCriteriaPanel owner;
    private final DefaultListModel comparators;

    FilterOperatorListener( FilterCriteriaPanel panel, DefaultListModel model )
    {
        super();
        owner = panel;
        comparators = model;
    }

    public void valueChanged( ListSelectionEvent evt )
    {
        int selectedIndex = owner.getSelectedTestId();
        // -2 disables the comparator list and clears its selection, but leaves the model's entries
        // as they were.
        if( selectedIndex == -2 )
        {
            owner.comparatorList.setEnabled( false );
            owner.comparatorList.clearSelection();
            return;
        }
        comparators.removeAllElements();
        int pluginIdx = owner.getSelectedPluginId();
        // When the plugin id is -1 (the global columns), the type defaults to "s" and the units to
        // empty. Global columns therefore only ever get equal and not-equal.
        String type = pluginIdx != -1 ? 
        		TalleRo.getServerParams().getFieldType(pluginIdx, selectedIndex ) : "s";
        String units = pluginIdx != -1 ? TalleRo.getServerParams().
        		getFieldUnits( pluginIdx, selectedIndex ) : "";
        owner.hintLabel.setText( units );
        // Any type code other than "s" counts as ordered and gets all six comparisons; "s" gets
        // only the two equality tests.
        boolean numeric = !"s".equals( type );
        if( numeric )
        {
            comparators.addElement( new LabeledItem( Condition.EQ, FilterCriteriaPanel.getString( "equal" )));
            comparators.addElement( new LabeledItem( Condition.NE, FilterCriteriaPanel.getString( "notequal" )));
            comparators.addElement( new LabeledItem( Condition.GE, FilterCriteriaPanel.getString( "greatereq" )));
            comparators.addElement( new LabeledItem( Condition.GT, FilterCriteriaPanel.getString( "greater" )));
            comparators.addElement( new LabeledItem( Condition.LE, FilterCriteriaPanel.getString( "lesseq" )));
            comparators.addElement( new LabeledItem( Condition.LT, FilterCriteriaPanel.getString( "less" )));
        } else
        {
            comparators.addElement( new LabeledItem( Condition.EQ, FilterCriteriaPanel.getString( "equal" )));
            comparators.addElement( new LabeledItem( Condition.NE, FilterCriteriaPanel.getString( "notequal" )));
        }
        // Re-enabling after every refill undoes the disabling done in the -2 branch.
        owner.comparatorList.setEnabled( true );
    }
}
