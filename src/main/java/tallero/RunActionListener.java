package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunActionListener implements ActionListener { 
	final DataSelectionPanel owner;

	RunActionListener(DataSelectionPanel dataselectionpanel) {
		owner = dataselectionpanel;
	}

	/**
	 * Runs a custom onChange task if set, otherwise the open-results task, on a new thread; the task
	 * hides the dialog once the input is valid, so refused input can be corrected.
	 */
	public void actionPerformed(ActionEvent e) {
		OpenResultsTask action = new OpenResultsTask(this);
		
		Thread loader = new Thread(owner.onChange==null?action:owner.onChange);
		loader.start();
	}	
}
