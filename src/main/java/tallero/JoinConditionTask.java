package tallero;

/**
 * Joins the clicked condition and the criteria panel's new one in a group: "and" when the
 * owner's mode is 0, else "or".
 */
class JoinConditionTask implements Runnable
{
    final JoinConditionListener listener;
    private final FilterCriteriaPanel criteriaPanel;

    JoinConditionTask( JoinConditionListener listener, FilterCriteriaPanel filterPanel )
    {
        super();
        this.listener = listener;
        criteriaPanel = filterPanel;
    }

    public void run()
    {
        // The result is read when the task runs, not when it is built, so it holds the popup's
        // latest choice.
        Condition result = criteriaPanel.getResult();
        listener.owner.replaceRule( 
        		new GroupNode( result ), listener.owner.mode == 0 );
    }
}
