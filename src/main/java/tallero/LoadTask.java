package tallero;

/**
 * Loads the filter panel's condition as a group without appending.
 */
class LoadTask implements Runnable
{
    final OrConditionListener hoverHandler;
    private final FilterCriteriaPanel criteriaPanel;

    LoadTask( OrConditionListener handler, FilterCriteriaPanel filterPanel )
    {
        super();
        hoverHandler = handler;
        criteriaPanel = filterPanel;
    }

    public void run()
    {
        Condition result = criteriaPanel.getResult();
        hoverHandler.owner.replaceRule( 
        		new GroupNode( result ), false);
    }
}
