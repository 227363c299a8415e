package tallero;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Editor of a custom filter: a link that creates the first criterion, then the tree of the root
 * GroupNode drawn by ConditionPanel. Listeners get an ActionEvent whose source is the root.
 */
public class CreateFilterPane extends JPanel {
	/**
	 * Plugin indexes (Integer) the criteria popups offer; null for any.
	 */
	Vector filterData = null;
	private GroupNode root = null;
	private Vector listeners = new Vector();

	public CreateFilterPane() {
		super(new GridBagLayout());
		setOpaque(false);
		// Starts with the create link, as root is still null.
		rebuild();
	}

	/**
	 * Called after every change of root: removeAll leaves the panel empty, and revalidate and
	 * repaint make the new child show.
	 */
	private void rebuild() {
		removeAll();
		if (root == null) {
			JLabel createLabel = new JLabel(DataViewPanel.getLabel("createfilter"));
			createLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
			createLabel.setForeground(Color.blue);
			createLabel.addMouseListener(new FilterLabelListener(this, createLabel));
			GraphicsUtil.addWithConstraints(this, createLabel, 0, 0, "x1a4");
		} else {
			GraphicsUtil.addWithConstraints(this, new ConditionPanel(this, root), 0, 0, "x1a4");
		}
		revalidate();
		repaint();
	}

	public void addListener(ActionListener listener) {
		listeners.add(listener);
	}

	/**
	 * Call only while a root is set: the event's source is the root, and an event with a null
	 * source cannot be made.
	 */
	public void fireFilterChanged() {
		AppUtil.notifyListeners(listeners, new ActionEvent(root, ActionEvent.ACTION_PERFORMED, ""));
	}

	/**
	 * Shows this tree; with notify the listeners are told of the new filter.
	 */
	public void setExpression(GroupNode expression, boolean notify) {
		root = expression;
		rebuild();
		if (notify) {
			fireFilterChanged();
		}
	}

	/**
	 * @return the root of the filter, or null when there is none
	 */
	public GroupNode getExpression() {
		return root;
	}

	public void setAllowedIds(Vector ids) {
		filterData = ids;
	}

	/**
	 * Listeners are not told of the change.
	 */
	public void clearFilters() {
		root = null;
		rebuild();
	}

	static String localize(String key) {
		if ("anyof".equals(key)) {
			return "any of";
		}
		if ("allof".equals(key)) {
			return "all of";
		}
		if ("add".equals(key)) {
			return "add";
		}
		if ("and".equals(key)) {
			return "and";
		}
		if ("or".equals(key)) {
			return "or";
		}
		if ("tooltipedit".equals(key)) {
			return "Click to edit this criteria";
		}
		if ("tooltiprem".equals(key)) {
			return "Remove this criteria";
		}
		// An unknown key comes back marked; for example, "foo" gives "?foo?".
		return "?" + key + "?";
	}
}
