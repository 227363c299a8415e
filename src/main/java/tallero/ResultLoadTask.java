package tallero;

class ResultLoadTask implements Runnable {

	ResultLoadTask(PopupListener2 l,FilterCriteriaPanel criteria,ConditionGroup parentFilter) {
		this.l = l;
		this.criteria = criteria;
		this.parentFilter = parentFilter;
	}
	final PopupListener2 l;
	private final FilterCriteriaPanel criteria;
	private final ConditionGroup parentFilter;

	public void run() {
		Condition condition = criteria.getResult();
		// Adds the condition as a child; the flag is true when the parent filter does not match
		// all.
		l.outer.replaceRule(new GroupNode(condition),(parentFilter.isMatchAll()==false));
	}

}
