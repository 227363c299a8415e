/*
 * Refills a list model with the columns of whatever is selected in the filter criteria panel. Each
 * column is wrapped in a LabeledItem that holds its position and its description from the server
 * parameters.
 */
package tallero;

import javax.swing.DefaultListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ColumnListListener implements ListSelectionListener
{
    final FilterCriteriaPanel owner;
    private final DefaultListModel items;

    ColumnListListener( FilterCriteriaPanel panel, DefaultListModel model )
    {
        super();
        owner = panel;
        items = model;
    }

    public void valueChanged( ListSelectionEvent evt )
    {
        int selectedIndex = owner.getSelectedPluginId();
        // -2 returns before the model is cleared, so the current entries stay as they are.
        if( selectedIndex == -2 )
            return;
        items.removeAllElements();
        // -1 lists the global descriptions instead of one plugin's fields. Items are numbered from
        // 0 in both branches, so an item's index alone does not tell which set it came from.
        if( selectedIndex == -1 )
        {
            int globals = TalleRo.getServerParams().
            		getGlobalDescs().length;
            for( int i = 0; i < globals; i++ )
                items.addElement( new LabeledItem( i, TalleRo.getServerParams().getGlobalDesc( i ) ) );

            return;
        }
        int fields = TalleRo.getServerParams().getFieldCount( selectedIndex );
        for( int i = 0; i < fields; i++ )
            items.addElement( new LabeledItem( i, 
            		TalleRo.getServerParams().getFieldDesc( selectedIndex, 
            				i ) ));

    }
}
