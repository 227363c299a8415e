/*
 * When run, sets the loading panel's visibility to the flag fixed at construction.
 */
package tallero;

class VisibilityRunnable implements Runnable {

	final DataViewPanel panel;

	private final boolean visible;

	VisibilityRunnable(DataViewPanel dataViewPanel, boolean flag) {
		panel = dataViewPanel;
		visible = flag;
	}

	public void run() {
		panel.loadingPanel.setVisible(visible);
	}
}
