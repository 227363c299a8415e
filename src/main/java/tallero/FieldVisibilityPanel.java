package tallero;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Popup for choosing which fields a view shows: a list of field groups, the check items of the
 * chosen group, select all / none for that group, OK and Cancel. OK copies every group's ticks
 * into the settings and notifies the close listener; Cancel only hides the popup.
 */
public class FieldVisibilityPanel extends JPanel {

	// the one popup shown at a time
	static JPopupMenu popupMenu = null;

	// group key -> Vector of FieldCheckItem
	Hashtable fieldsByType = new Hashtable();

	FilterModel settings;

	ActionListener closeListener;

	// false locks the fields that the view cannot show (see FieldCheckItem)
	boolean allowApply;

	/**
	 * Each check item reads the settings once, here, for its initial tick.
	 */
	FieldVisibilityPanel(DataSet data, FilterModel settings, ActionListener closeListener, boolean allowApply) {
		super(new GridBagLayout());
		this.settings = settings;
		this.closeListener = closeListener;
		this.allowApply = allowApply;

		// A filtered copy holds only the shown columns; its root holds every loaded field.
		DataSet source = (data.getRoot() != null) ? data.getRoot() : data;
		// keys holds group names in order of first appearance; the list rows and the select
		// listeners index into it.
		Vector keys = new Vector();
		Vector added = new Vector();
		ResultItem[] columns = source.getColumns();
		for (int i = 0; i < columns.length; i++) {
			TestDescriptor td = columns[i].getTestInfo();
			// A descriptor shared by several columns gets one check item; contains compares with
			// equals.
			if (added.contains(td)) {
				continue;
			}
			added.add(td);
			String key = td.getGroupName();
			// Every descriptor needs a group name: Hashtable rejects a null key.
			Vector items = (Vector) fieldsByType.get(key);
			if (items == null) {
				items = new Vector();
				fieldsByType.put(key, items);
				keys.add(key);
			}
			items.add(new FieldCheckItem(this, td));
		}

		JList groups = new JList(keys);
		groups.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane groupScroll = new JScrollPane(groups);
		groupScroll.setPreferredSize(new Dimension(160, 220));

		JPanel rows = new JPanel(new GridBagLayout());
		rows.setBackground(Color.white);
		JScrollPane rowScroll = new JScrollPane(rows);
		rowScroll.setPreferredSize(new Dimension(280, 220));
		groups.addListSelectionListener(new GroupSelectionListener(this, groups, rows, keys, rowScroll));

		TextButton selectAll = new TextButton(DataViewPanel.getLabel("selectall"));
		selectAll.addActionListener(new SelectGroupListener(this, groups, keys));
		TextButton selectNone = new TextButton(DataViewPanel.getLabel("selectnone"));
		selectNone.addActionListener(new DeselectGroupListener(this, groups, keys));
		JPanel groupButtons = new JPanel(new GridBagLayout());
		GraphicsUtil.addWithConstraints(groupButtons, selectAll, 0, 0, "r4");
		GraphicsUtil.addWithConstraints(groupButtons, selectNone, 1, 0, "");

		TextButton ok = new TextButton(DataViewPanel.getLabel("ok"));
		ok.addActionListener(new CloseAndNotifyListener(this));
		TextButton cancel = new TextButton("Cancel");
		cancel.addActionListener(new HideDialogListener(this));
		JPanel closeButtons = new JPanel(new GridBagLayout());
		GraphicsUtil.addWithConstraints(closeButtons, ok, 0, 0, "r4");
		GraphicsUtil.addWithConstraints(closeButtons, cancel, 1, 0, "");

		GraphicsUtil.addWithConstraints(this, GraphicsUtil.createTitleLabel(DataViewPanel.getLabel("fields")), 0, 0, "w2i4");
		GraphicsUtil.addWithConstraints(this, groupScroll, 0, 1, "x1y1f3l4r4");
		GraphicsUtil.addWithConstraints(this, rowScroll, 1, 1, "x1y1f3r4");
		GraphicsUtil.addWithConstraints(this, groupButtons, 1, 2, "a6t4r4");
		GraphicsUtil.addWithConstraints(this, closeButtons, 0, 3, "w2a6i4");

		// Done after the selection listener is attached, so it sees this first selection; with no
		// groups nothing is selected.
		if (keys.size() > 0) {
			groups.setSelectedIndex(0);
		}
	}

	/**
	 * Opens the popup at the given point of the invoker.
	 */
	public static void show(JComponent invoker, int x, int y, DataSet data, FilterModel settings,
			ActionListener closeListener, boolean allowApply) {
		// A popup left open by an earlier call is hidden before its replacement is shown.
		if (popupMenu != null) {
			popupMenu.setVisible(false);
		}
		popupMenu = new JPopupMenu();
		popupMenu.add(new FieldVisibilityPanel(data, settings, closeListener, allowApply));
		popupMenu.show(invoker, x, y);
	}

	/**
	 * Shows the check boxes of the given items, one a row, in the panel.
	 */
	void fillRows(JPanel panel, Vector items) {
		// The check boxes live in their items, so ticks survive moving between groups; removeAll
		// only takes them off this panel.
		panel.removeAll();
		int row = 0;
		for (int i = 0; i < items.size(); i++) {
			JComponent box = ((FieldCheckItem) items.get(i)).getCheckBox();
			// Not opaque, so the white of the rows panel shows behind each box.
			box.setOpaque(false);
			GraphicsUtil.addWithConstraints(panel, box, 0, row++, "x1f1l4r4");
		}
		// takes the space left below the rows
		GraphicsUtil.addWithConstraints(panel, GraphicsUtil.createPanel(), 0, row, "x1y1f3");
		panel.revalidate();
	}
}
