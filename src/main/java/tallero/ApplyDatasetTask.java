/*
 * Runnable that applies the data selection panel's query. It builds the parameters, and only when
 * they come back non-null does it hide the dialog, store the panel's source as the controller's
 * group label and replace the controller's dataset.
 */
package tallero;

class ApplyDatasetTask implements Runnable
{
    final HyperlinkOpener opener;
    private final DataSelectionPanel selectionPanel;

    ApplyDatasetTask( HyperlinkOpener hyperlinkOpener, DataSelectionPanel panel )
    {
        super();
        opener = hyperlinkOpener;
        selectionPanel = panel;

    }

    public void run()
    {
        QueryParams params = selectionPanel.buildData();
        // Refused input leaves the dialog open for correction.
        if( params == null )
            return;
        selectionPanel.dialog.setVisible( false );
        opener.owner.controller.groupLabel = selectionPanel.getSource();
        opener.owner.controller.replaceDataSet( params );
    }
}
