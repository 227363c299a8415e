/*
 * Rebuilds a SummaryPanel for a new data set. It clears the group panel, stores the data and a
 * Histogram of it, then adds a vertically scrolling panel that holds a NodePanel above a filler.
 */
package tallero;

import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

class ViewRebuildTask implements Runnable {

	private final DataSet data;

	final SummaryPanel owner;

	ViewRebuildTask(SummaryPanel owner, DataSet ds) {
		this.owner = owner;
		this.data = ds;
	}

	public void run() {
		owner.groupPanel.removeAll();
		owner.dataSet = data; // set before creating all the thresholds
		owner.dataView = new Histogram(owner.getDataSet());

		// scrollable panel holding the view content
		JPanel controlsPanel = new ViewContentPanel(this, new GridBagLayout());
		JScrollPane sp = new JScrollPane(controlsPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// increase the scrolling speed
		sp.getVerticalScrollBar().setUnitIncrement(40);
		owner.scrollPane = sp;
		NodePanel an = new NodePanel(owner);

		controlsPanel.setOpaque(false);
		GraphicsUtil.addWithConstraints(controlsPanel, an, 0, 0, "x1f1");
		JPanel filler = new JPanel();
		filler.setOpaque(false);
		GraphicsUtil.addWithConstraints(controlsPanel, filler, 0, 1,
				"y1");

		GraphicsUtil.addWithConstraints(owner.groupPanel, sp, 0, 1, "x1y1f3");

		// With no root the new content is still added, and only the validate and repaint steps are
		// skipped.
		if (SwingUtilities.getRoot(owner) == null) {
			return;
		}

		SwingUtilities.getRoot(owner).validate();
		owner.repaint();
	}
}
