package tallero;

/**
 * Joins the clicked condition and the criteria panel's new one in an "or" group.
 */
class OrConditionTask implements Runnable
{
    final OrConditionListener listener;
    private final FilterCriteriaPanel criteriaPanel;

    OrConditionTask( OrConditionListener handler, FilterCriteriaPanel filterPanel )
    {
        super();
        listener = handler;
        criteriaPanel = filterPanel;
    }

    public void run()
    {
        Condition result = criteriaPanel.getResult();
        // false asks replaceRule for an "or" group, the same value JoinConditionTask passes when
        // the mode is not 0.
        listener.owner.replaceRule( 
        		new GroupNode( result ), false);
    }
}
