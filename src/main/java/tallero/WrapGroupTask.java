/*
 * Takes the condition built in a criteria panel, wraps it in a group node and has the listener's
 * outer object replace the rule with it, passing whether the parent group is not match-all.
 */
package tallero;

class WrapGroupTask implements Runnable {

	WrapGroupTask(WrapGroupListener listener,FilterCriteriaPanel criteria,ConditionGroup parentFilter) {
		this.listener = listener;
		this.criteria = criteria;
		this.parentFilter = parentFilter;
	}
	final WrapGroupListener listener;
	private final FilterCriteriaPanel criteria;
	private final ConditionGroup parentFilter;

	public void run() {
		Condition condition = criteria.getResult();
		listener.outer.replaceRule(new GroupNode(condition),(parentFilter.isMatchAll()==false));
	}

}
