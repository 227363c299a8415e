/*
 * Action listener whose event source must be a GroupNode. That node becomes the filter state's
 * root rule, the controller applies the resulting combined rule to the dataset, and the reset
 * label is shown.
 */
package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

class SourceSelectionListener implements ActionListener
{
    final FilterPanel owner;
    private final JLabel resetButton;

    SourceSelectionListener( FilterPanel panel, JLabel label )
    {
        super();
        owner = panel;
        resetButton = label;
    }

    public void actionPerformed( ActionEvent evt )
    {
        // An event from any other kind of source throws ClassCastException.
        GroupNode source = ( GroupNode )evt.getSource();
        owner.filterState.setRootRule( source );
        owner.controller.applyDataSetFilter( owner.filterState.combinedRule() );
        resetButton.setVisible( true );
    }
}
