/*
 * Wraps the condition built by the provider panel in a new GroupNode and passes it, with true, to
 * the owner's owner's replaceRule.
 */
package tallero;

class AndConditionTask implements Runnable {
	final AndConditionListener owner;
	private final FilterCriteriaPanel provider;

	AndConditionTask(AndConditionListener owner, FilterCriteriaPanel provider) {
		this.owner = owner;
		this.provider = provider;
	}

	@Override
  public void run() {
		Condition result = provider.getResult();
		owner.owner.replaceRule(new GroupNode(result), true);
	}
}
