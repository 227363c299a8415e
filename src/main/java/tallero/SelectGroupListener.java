/*
 * Action listener that ticks the check box of every field in the group selected in the names list.
 * The group id is taken from the same position in the ids vector, and its fields from the owner's
 * fieldsByType map.
 */
package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JList;

class SelectGroupListener implements ActionListener
{
    final FieldVisibilityPanel owner;
    private final JList groupNames;
    private final Vector groupIds;

    SelectGroupListener( FieldVisibilityPanel panel, JList names, Vector ids )
    {
        super();
        owner = panel;
        groupNames = names;
        groupIds = ids;

    }

    public void actionPerformed( ActionEvent evt )
    {
        // With no selection (-1) no group is shown, so nothing is ticked.
        int index = groupNames.getSelectedIndex();
        if( index == -1 )
            return;
        // The names list and the ids vector must be parallel. An id with no entry in fieldsByType
        // gives null, and calling elements() on it throws NullPointerException.
        Enumeration elements = ( (Vector)owner.fieldsByType.get( 
        		groupIds.get( index ) ) ).elements();
        // The loop ends only when the enumeration runs out. Check boxes are only set here, never
        // cleared, so boxes already ticked in other groups stay ticked.
        do
        {
            if( !elements.hasMoreElements() )
                break;
            FieldCheckItem item = ( FieldCheckItem )elements.nextElement();
            item.getCheckBox().setSelected( true );
        } while( true );
    }
}
