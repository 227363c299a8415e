package tallero;

/**
 * Adds the condition from the criteria panel to the rule group of the listener's owner.
 */
class RuleLoader implements Runnable
{
	final LabelPopupListener owner;
	private final FilterCriteriaPanel delegate;
	
	RuleLoader(LabelPopupListener owner, FilterCriteriaPanel delegate)
	{
		this.owner = owner;
		this.delegate = delegate;
	}
	
	public void run()
	{
		Condition cond= delegate.getResult();
			owner.owner.addCondition(new GroupNode(cond));
	}
}
