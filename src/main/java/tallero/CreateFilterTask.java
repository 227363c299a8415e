/*
 * Change callback for a criteria popup: reads the popup's result and, when one exists, sets it on
 * the filter pane as a new group node.
 */
package tallero;

class CreateFilterTask implements Runnable {
	final FilterLabelListener owner;
	private final FilterCriteriaPanel popup;

	CreateFilterTask(FilterLabelListener listener, final FilterCriteriaPanel popup) {
		owner = listener;
        this.popup = popup;
	}

	public void run() {
		Condition rule = popup.getResult();
		if (rule == null)
			return;
		owner.owner.setExpression(new GroupNode(rule), true);
	}
}
