/*
 * Action listener that hides the owning data selection panel's dialog without building or applying
 * any query parameters.
 */
package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelSelectionListener implements ActionListener
{
    final DataSelectionPanel owner;

    CancelSelectionListener( DataSelectionPanel panel )
    {
        super();
        owner = panel;

    }

    public void actionPerformed( ActionEvent evt )
    {
        owner.dialog.setVisible( false );
    }
}
