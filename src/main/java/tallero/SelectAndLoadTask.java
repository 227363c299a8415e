package tallero;

/**
 * Loads the filter panel's condition as a group, appending only when the owner's mode is 0.
 */
class SelectAndLoadTask implements Runnable
{
    final JoinConditionListener listener;
    private final FilterCriteriaPanel criteriaPanel;

    SelectAndLoadTask( JoinConditionListener listener, FilterCriteriaPanel filterPanel )
    {
        super();
        this.listener = listener;
        criteriaPanel = filterPanel;
    }

    public void run()
    {
        Condition result = criteriaPanel.getResult();
        listener.owner.replaceRule( 
        		new GroupNode( result ), listener.owner.mode == 0 );
    }
}
