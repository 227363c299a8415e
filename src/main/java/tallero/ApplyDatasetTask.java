package tallero;

/**
 * Applies the selection panel's query, recording its source as the group label before the data set
 * is replaced.
 */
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
        opener.owner.owner.groupLabel = selectionPanel.getSource();
        opener.owner.owner.replaceDataSet( params );
    }
}
