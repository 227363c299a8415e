/*
 * Moves the selected entry of the grouping editor's available list into the target model and
 * removes it from the source model, then updates buttons and selections so another move can follow
 * at once. The index comes from availableList but is removed from sourceModel, so these must be
 * the same list's model.
 */
package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;

class ListTransferListener implements ActionListener
{
    final GroupingEditor owner;
    private final DefaultListModel targetModel;
    private final DefaultListModel sourceModel;
    private final TextButton removeButton;
    private final TextButton addButton;

    ListTransferListener( GroupingEditor menu, DefaultListModel to, DefaultListModel from, TextButton remove, TextButton add )
    {
        super();
        owner = menu;
        targetModel = to;
        sourceModel = from;
        removeButton = remove;
        addButton = add;
    }

    public void actionPerformed( ActionEvent evt )
    {
        int index = owner.availableList.getSelectedIndex();
        if( index == -1 )
            return;
        targetModel.addElement( owner.availableList.getSelectedValue() );
        sourceModel.remove( index );
        // When the entry lands in an empty target list, it becomes the selection there.
        if( targetModel.getSize() == 1 )
            owner.currentList.setSelectedIndex( 0 );
        removeButton.setEnabled( true );
        // Once the source model is empty, the add button is disabled and no selection is set.
        if( sourceModel.getSize() == 0 )
        {
            addButton.setEnabled( false );
        } else
        {
            // The selection stays at the same position and steps back one when the last entry was
            // taken. For example, moving index 4 of 5 leaves 4 entries and selects index 3.
            int newIndex = index < sourceModel.getSize() ? index : index - 1;
            owner.availableList.setSelectedIndex( newIndex );
        }
    }
}
