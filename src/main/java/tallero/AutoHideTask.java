package tallero;

/** Hides the progress panel once the data is ready and has rows. */
class AutoHideTask implements Refreshable {
	final LoadingOverlay owner;
	private final DataSet data;

    AutoHideTask(LoadingOverlay progressPanel, DataSet dataSet) {
        owner = progressPanel;
        data = dataSet;
    }

	public void refresh() {
		// Once hidden, it stops repainting and checking.
		if (!owner.isVisible()) return;
		owner.repaint(200);
		// The panel stays up while data is busy, not ready or empty.
		if (!data.isReady() || data.isBusy() || data.getRowCount() <= 0) return;
		owner.setVisible(false);
	}
}
