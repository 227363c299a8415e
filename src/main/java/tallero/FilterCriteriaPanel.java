/*
 * Builds a popup form for one filter criterion: the user picks a plugin or the "Global" entry,
 * then a test, an operator and a value, and commit turns these into a Condition. Selecting a
 * plugin triggers ColumnListListener, which holds the test list's model; selecting a test triggers
 * FilterOperatorListener; the buttons and the Enter key lead into commit or hide the popup. commit
 * checks each input in turn and reopens the popup after every error. On success it stores the
 * Condition in result, hides the popup and runs the onChange callback. When the panel is built
 * with an existing filter, the first show preselects that filter's plugin, test, operator and
 * value.
 */
package tallero;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class FilterCriteriaPanel extends JPanel {
	
	private JList pluginList;
	private JList testList;
	JList comparatorList;
	JTextField valueField;
	JLabel hintLabel;
	/**
	 * Plugin indexes to offer; null offers every plugin the server parameters report.
	 */
	private Vector allowedIds = null;
	/**
	 * Null until commit succeeds; read through getResult.
	 */
	private Condition result;
	/**
	 * Set only by the edit constructor; show reads it to preselect the form.
	 */
	private Condition filter;
	private Runnable onChange;
	/**
	 * True when editing an existing filter, which labels the commit button Update instead of Add.
	 */
	private boolean updateMode = false;
	/**
	 * Popup created by the latest show; commit hides it, and show preselects only while it is
	 * still null.
	 */
	JPopupMenu popupMenu;
	/**
	 * Static, so owner and location are shared by every instance and hold whatever the last
	 * completed show used; redisplay reopens the popup there.
	 */
	private static JComponent owner;
	private static Point location;
	
	public FilterCriteriaPanel(Condition filter, Vector allowedIds) {
		this(true,allowedIds);
		// Assigned after buildLayout has run, which works because only show reads it.
		this.filter = filter;
	}

	public FilterCriteriaPanel(Vector allowedIds) {
		this(false,allowedIds);
	}

	private FilterCriteriaPanel(boolean updateMode, Vector allowedIds) {
		super(new GridBagLayout());
		this.allowedIds = allowedIds;
		this.updateMode = updateMode;
		buildLayout();
	}

	private void buildLayout() {
		GraphicsUtil.addWithConstraints(this,buildHeaderPanel(),0,0,"x1f1w2");
		// Order matters: buildPluginPanel creates testList, and buildComparatorPanel then attaches
		// a listener to it.
		GraphicsUtil.addWithConstraints(this,buildPluginPanel(),0,1,"");
		GraphicsUtil.addWithConstraints(this,buildComparatorPanel(),1,1,"x1f1l2");
		GraphicsUtil.addWithConstraints(this,buildButtonPanel(),0,2,"x1f1w2");
	}
	
	// returns -2 when nothing is selected
	final int getSelectedTestId() {
		Object test = testList.getSelectedValue();
		if (test==null) {
			// Uses -2, not -1, to match getSelectedPluginId, where -1 belongs to the Global entry.
			return -2;
		} else {
			return ((LabeledItem)test).getIndex();
		}
	}
	
	// returns -2 when nothing is selected, -1 for the global entry
	final int getSelectedPluginId() {
		Object plugin = pluginList.getSelectedValue();
		if (plugin==null) {
			return -2;
		} else {
			return ((LabeledItem)plugin).getIndex();
		}
	}

	private JPanel buildHeaderPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setOpaque(false);
		GraphicsUtil.addWithConstraints(panel,GraphicsUtil.createTitleLabel(getString("createfilter")),0,0,"x1a4");
		GraphicsUtil.addWithConstraints(panel,GraphicsUtil.createBodyLabel(getString("createfilterexp")),0,1,"x1a4l5");
		return panel;
	}

	private JPanel buildPluginPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setOpaque(false);
		int count = TalleRo.getServerParams().getPluginCount();
		DefaultListModel plugins = new DefaultListModel();
		// Global comes first with index -1; commit treats its tests as string fields and names
		// them through getGlobalName.
		plugins.addElement(new LabeledItem(-1,"Global"));
		for(int i=0;i<count;i++) {
			// Containment is checked with Integer objects, so allowedIds must hold Integers; for
			// example, 0 and 2 out of four plugins lists Global, plugin 0 and plugin 2.
			if (allowedIds!=null) {
				if (allowedIds.contains(new Integer(i))) {
					plugins.addElement(new LabeledItem(i,TalleRo.getServerParams().getPluginName(i)));
				}
			} else {
				plugins.addElement(new LabeledItem(i,TalleRo.getServerParams().getPluginName(i)));	
			}				
		}
		pluginList = new JList(plugins);
		JScrollPane pane = new JScrollPane(pluginList,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// Width leaves 30 pixels for the vertical scrollbar, which is always shown; height fits
		// the list but stops at 100 pixels.
		pane.setPreferredSize(new Dimension(pluginList.getPreferredSize().width+30,Math.min(pluginList.getPreferredSize().height,100)));
		pane.setMinimumSize(new Dimension(pluginList.getPreferredSize().width+30,Math.min(pluginList.getPreferredSize().height,100)));
		GraphicsUtil.addWithConstraints(panel,pane,0,1,"x1y1f2a4");
		DefaultListModel testModel = new DefaultListModel();
		testList = new JList(testModel);
		JScrollPane tests = new JScrollPane(testList,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		tests.setPreferredSize(new Dimension(100,100));
		tests.setMinimumSize(new Dimension(100,100));
		// The test list starts empty, and this listener is handed its model.
		pluginList.addListSelectionListener(new ColumnListListener(this,testModel));
		GraphicsUtil.addWithConstraints(panel,tests,1,1,"x1y1f2a4l2");
		return panel;
	}
	

	private JPanel buildComparatorPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setOpaque(false);
		DefaultListModel comparators = new DefaultListModel();
		comparators.addElement(new LabeledItem(Condition.EQ,getString("equal")));
		comparators.addElement(new LabeledItem(Condition.NE,getString("notequal")));
		comparators.addElement(new LabeledItem(Condition.GE,getString("greatereq")));
		comparators.addElement(new LabeledItem(Condition.GT,getString("greater")));
		comparators.addElement(new LabeledItem(Condition.LE,getString("lesseq")));
		comparators.addElement(new LabeledItem(Condition.LT,getString("less")));
		comparatorList = new JList(comparators);
		// Operator list and value field start disabled, and nothing in this class enables them, so
		// only the attached listeners can.
		comparatorList.setEnabled(false);
		testList.addListSelectionListener(new FilterOperatorListener(this,comparators));
		comparatorList.addListSelectionListener(new SelectionEnabler(this));
		valueField = new JTextField(15);
		valueField.setEnabled(false);
		valueField.addActionListener(new CommitOnEnterListener(this));
		hintLabel = GraphicsUtil.createBodyLabel("");
		JScrollPane pane = new JScrollPane(comparatorList,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		pane.setPreferredSize(new Dimension(comparatorList.getPreferredSize().width+30,100));
		pane.setMinimumSize(new Dimension(comparatorList.getPreferredSize().width+30,100));
		GraphicsUtil.addWithConstraints(panel,pane,0,0,"y1f2");
		GraphicsUtil.addWithConstraints(panel,valueField,1,0,"x1f1y1a1l2");
		GraphicsUtil.addWithConstraints(panel,hintLabel,2,0,"y1a2");
		return panel;
	}

	private JPanel buildButtonPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setOpaque(false);
		// One button serves both modes and always runs commit, which builds a new Condition either
		// way.
		TextButton add = new TextButton(updateMode?getString("update"):getString("add"));
		add.addActionListener(new CommitCriteriaListener(this));
		GraphicsUtil.addWithConstraints(panel,add,0,0,"x1a6b3r3");
		TextButton cancel = new TextButton(getString("cancel"));
		cancel.addActionListener(new HideAction(this));
		GraphicsUtil.addWithConstraints(panel,cancel,1,0,"b3r3");
		return panel;
	}

	final void commit() {
		int plugin = getSelectedPluginId();
		int test = getSelectedTestId();
		// Checks run in this order and stop at the first failure: plugin and test chosen, operator
		// chosen, value not empty, and for non-string fields a number.
		if (plugin==-2 || test==-2) {
			JOptionPane.showMessageDialog(this,getString("errorplug"),getString("error"),JOptionPane.ERROR_MESSAGE);
			redisplay();
			return;
		}		
		if (comparatorList.getSelectedIndex() == -1) {
			JOptionPane.showMessageDialog(this,getString("errorcomp"),getString("error"),JOptionPane.ERROR_MESSAGE);
			redisplay();
			return;			
		}
		String val = valueField.getText();
		if (val.length()==0) {
			JOptionPane.showMessageDialog(this,getString("errorval"),getString("error"),JOptionPane.ERROR_MESSAGE);
			redisplay();
			return;			
		}
		// Global tests always count as strings; for a plugin field, any type other than "s" needs
		// text that Double.parseDouble accepts, so "12.5" passes and "abc" shows the value error.
		String tt = plugin==-1?"s":TalleRo.getServerParams().getFieldType(plugin,test);
		if ("s".equals(tt) == false) {
			try {
				Double.parseDouble(val);
			} catch (Exception e) {
				JOptionPane.showMessageDialog(this,getString("errorval"),getString("error"),JOptionPane.ERROR_MESSAGE);
				redisplay();
				return;
			}
		}
		LabeledItem comp = (LabeledItem)comparatorList.getSelectedValue();
		// The value is stored as the raw text typed, not as the parsed number.
		result = new Condition(comp.getIndex(),plugin==-1?TalleRo.getServerParams().getGlobalName(test):TalleRo.getServerParams().getFieldName(plugin,test),val);
		if (popupMenu != null) {
			popupMenu.setVisible(false);
		}
		if (onChange != null) {
			onChange.run();
		}
	}
	
	/**
	 * Callback run after a successful commit, once the popup has been hidden.
	 */
	public void setOnChange(Runnable onChange) {
		this.onChange = onChange;
	}
	
	public Condition getResult() {
		return result;
	}

	private void redisplay() {
		// Needs an earlier completed show, because owner and location are set only there.
		show(owner, location.x, location.y);
	}
	
	public void show(JComponent owner,int x, int y) {
		// If the filter's plugin is not in the list, the error is shown and the popup is not
		// opened. Only the first show preselects, so redisplay keeps the user's edits.
		if (filter!=null && popupMenu==null) {
			// Matching uses the LabeledItem index, not the list position, because allowedIds can
			// leave gaps in the plugin list.
			TestDescriptor td = filter.getAttribute();
			int plugin = td.getGroupIndex();
			boolean fail = true;
			DefaultListModel plList = (DefaultListModel)pluginList.getModel();
			int size = plList.getSize();
			for (int i = 0 ;i < size; i++) {
				if (((LabeledItem) plList.get(i)).getIndex() == plugin) {
					fail = false;
					pluginList.setSelectedIndex(i);
					break;
				}
			}
			// An unavailable plugin returns before owner, location or popupMenu are set, so
			// nothing opens and a later show tries to preselect again.
			if (fail) {
				JOptionPane.showMessageDialog(owner,getString("errorinvalidplug"),getString("error"),JOptionPane.ERROR_MESSAGE);
				return;
			}
			DefaultListModel tList = (DefaultListModel)testList.getModel();
			size = tList.getSize();
			for (int i = 0 ;i < size; i++) {
				// Relies on the plugin selection above having filled the test model; an unmatched
				// test or operator simply leaves no selection.
				if (((LabeledItem) tList.get(i)).getIndex() == td.getItemIndex()) {
					testList.setSelectedIndex(i);
					break;
				}
			}
			DefaultListModel cList = (DefaultListModel)comparatorList.getModel();
			size = cList.getSize();
			for (int i = 0 ;i < size; i++) {
				if (((LabeledItem) cList.get(i)).index == filter.getOperator()) {
					comparatorList.setSelectedIndex(i);
					break;
				}
			}
			valueField.setText(filter.getValue());
		}
		this.owner = owner;
		this.location = new Point(x,y);
		// Creates a new popup on every call and moves the panel into it.
		JPopupMenu popup = new JPopupMenu();
		popupMenu = popup;
		popup.add(this);
		popup.show(owner,x,y);
	}

	static String getString(String key) {
		if ("createfilter".equals(key)) {
			return "Create Filter Criteria";	
		}
		if ("field".equals(key)) {
			return "Field";
		}
		if ("criteria".equals(key)) {
			return "Criteria";
		}
		if ("createfilterexp".equals(key)) {
			return "Select test, field, operator and value for this filter then click 'add'";
		}
		if ("update".equals(key)) {
			return "Update";
		}
		if ("add".equals(key)) {
			return "Add";
		}
		if ("cancel".equals(key)) {
			return "Cancel";
		}
		if ("notequal".equals(key)) {
			return "Not equal to";
		}
		if ("equal".equals(key)) {
			return "Equal to";
		}
		if ("greatereq".equals(key)) {
			return "Greater than or equal to";
		}
		if ("greater".equals(key)) {
			return "Greater than";
		}
		if ("lesseq".equals(key)) {
			return "Less than or equal to";
		}
		if ("less".equals(key)) {
			return "Less than";
		}
		if ("error".equals(key)) {
			return "Error";
		}
		if ("errorinvalidplug".equals(key)) {
			return "The test for this filter criteria is not in the requested results. Add the test to the results or remove this criteria.";
		}
		if ("errorplug".equals(key)) {
			return "No plugin field has been selected";
		}
		if ("errorcomp".equals(key)) {
			return "No comparitor has been selected";
		}
		if ("errorval".equals(key)) {
			return "The value entered is not valid";
		}
		// Unknown keys come back wrapped, so "foo" gives "?foo?".
		return "?"+key+"?";
	}
}
