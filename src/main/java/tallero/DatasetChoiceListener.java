/*
 * Loads the saved query named by the combo box into the dialog's data selection panel. The panel
 * is cleared, given the stored parameters and that name as its source, rebuilt and switched to the
 * saved view; then its dialog is resized and the load dialog closes.
 */
package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class DatasetChoiceListener implements ActionListener
{
    final LoadQueryDialog owner;
    private final JComboBox options;

    DatasetChoiceListener( LoadQueryDialog dialog, JComboBox box )
    {
        super();
        owner = dialog;
        options = box;

    }

    public void actionPerformed( ActionEvent evt )
    {
        String name = ( String )options.getSelectedItem(  );
        QueryParams params = SavedQueries.getQueryData( name );
        DataSelectionPanel panel = owner.panel;
        // Clearing before buildLayout makes the rebuilt components replace the old ones instead of
        // being added beside them.
        panel.removeAll(  );
        panel.data = params;
        panel.source = name;
        panel.buildLayout(  );
        // The loaded query opens in the view it was saved with.
        panel.viewCombo.setSelectedItem( DataSelectionPanel.getString( SavedQueries.getSavedQuery( name ).getView() ) );
        // Packing after the rebuild sizes the dialog to the new layout.
        owner.panel.dialog.pack(  );
        owner.setVisible( false );
    }
}
