/*
 * Puts the provider's new condition into the owner's rule, shows the rule's text in the label,
 * revalidates the window and then signals the filter change.
 */
package tallero;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

class UpdateLabelTask implements Runnable {
	final EditConditionListener owner;
	private final FilterCriteriaPanel provider;
	private final JLabel label;
	
	UpdateLabelTask(EditConditionListener owner, FilterCriteriaPanel provider, JLabel label) {
		this.owner = owner;
		this.provider = provider;
		this.label = label;
	}

	@Override
  public void run() {
		owner.owner.rule.setDelegate(provider.getResult());
		label.setText(owner.owner.rule.toString());
		SwingUtilities.getRoot(owner.owner).validate();
		owner.owner.owner.fireFilterChanged();
	}
}
