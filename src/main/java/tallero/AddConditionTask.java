/*
 * Runnable that reads the condition from a FilterCriteriaPanel and adds it, wrapped in a new
 * GroupNode, through the owner field of its AddConditionListener.
 */
package tallero;

class AddConditionTask implements Runnable
{
	final AddConditionListener owner;
	private final FilterCriteriaPanel delegate;
	
	AddConditionTask(AddConditionListener owner, FilterCriteriaPanel delegate)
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
