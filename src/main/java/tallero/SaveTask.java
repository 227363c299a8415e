package tallero;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

class SaveTask implements Runnable {
	final SaveAction owner;
	private final String queryName;

	SaveTask(SaveAction saveAction, String name) {
        owner = saveAction;
		queryName = name;
	}

	public void run() {
		// On failure the error is shown and the dialog hidden, and HideAndRunTask is not queued.
		if (!SavedQueries.saveQuery(queryName, owner.outer.queryText, owner.outer.dataset)) {
			// Queued on the Swing event thread too, as run is called from a worker thread.
			SwingUtilities.invokeLater(() -> {
				JOptionPane.showMessageDialog(owner.outer, DataSelectionPanel.getString("errsavefailed"), DataSelectionPanel.getString("err"),
                    JOptionPane.ERROR_MESSAGE);
				owner.outer.setVisible(false);
			});
			return;
		}
		// Queued on the Swing event thread because run may be called from a worker thread.
		SwingUtilities.invokeLater(new HideAndRunTask(this, queryName));
	}
}
