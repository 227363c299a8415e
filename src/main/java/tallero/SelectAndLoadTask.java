package tallero;

/**
 * Loads the filter panel's condition as a group, appending only when the owner's mode is 0.
 */
class SelectAndLoadTask implements Runnable
{
    final FilterOwner filterOwner;
    private final FilterCriteriaPanel criteriaPanel;

    SelectAndLoadTask( FilterOwner parent, FilterCriteriaPanel filterPanel )
    {
        super();
        filterOwner = parent;
        criteriaPanel = filterPanel;
    }

    public void run()
    {
        Condition result = criteriaPanel.getResult();
        filterOwner.owner.replaceRule( 
        		new GroupNode( result ), filterOwner.owner.mode == 0 );
    }
}
