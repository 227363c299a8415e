package tallero;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

/**
 * Panel for editing the row grouping: groups move between an available list and an ordered current
 * list, and the update button applies them. It is meant to be shown inside a popup through
 * showPopup.
 */
public class GroupingEditor extends JPanel {

    /** Inset around the main container. */
    private static final int DEF_INSET = 3;
    
    /** The dataset class instance associated with this panel. */
    private DataSet dataSet;

    /**
     * Kept as fields, not just locals in buildGroupingPanel, so the listeners given this panel can
     * reach both lists.
     */
    JList currentList;
    JList availableList;

    /** Those objects that want to know when changes are made to the row grouping. */
    private Vector listeners = new Vector();

    /** The popup menu that we are contained in. */
    static JPopupMenu popupMenu;
    
    /**
     * Create a new GroupingEditor for the given dataset.
     * 
     * @param ds The DataSet to adjust
     */ 
    public GroupingEditor(DataSet ds) {
        // Must be assigned before buildLayout, because the list models are filled from
        // dataSet.getBuilder() while the layout is built.
        dataSet = ds;
        buildLayout();
    }

    /** Create the layout for this panel. */
    private void buildLayout() {
        setLayout(new GridBagLayout());

        // outer container holding the title, grouping and update rows
        JPanel mainContainer = new JPanel(new GridBagLayout());
        // Transparent, so the background of the enclosing popup shows through; the inner panels
        // are made non-opaque for the same reason.
        mainContainer.setOpaque(false);
        
        // add main container to grid
        GraphicsUtil.addWithConstraints(this, mainContainer,0, 0, "x1y1f3l" + DEF_INSET+ "t" + DEF_INSET+ "b" + DEF_INSET+ "r" +DEF_INSET);
        
        // Rows are stacked top to bottom: title, grouping editor, update button. Only the grouping
        // row has the y1 weight, so only it takes extra height.
        int y = 0;
        GraphicsUtil.addWithConstraints(mainContainer, buildChangePanel(), 0, y++, "x1f1");
        GraphicsUtil.addWithConstraints(mainContainer, buildGroupingPanel(), 0, y++, "t5x1y1f3");
        GraphicsUtil.addWithConstraints(mainContainer, buildUpdatePanel(), 0, y++, "t5x1f1");
    }

    /** 
     * Build up the update panel for the dialog.
     * 
     * @return The component to add to the panel 
     */ 
    private JComponent buildUpdatePanel() {
        JPanel buttonPanel = new JPanel(new GridBagLayout());
        buttonPanel.setOpaque(false);

        TextButton updateButton = new TextButton(localize("update"));
        // The listener gets this panel rather than a list. It reaches the lists through the
        // currentList and availableList fields.
        updateButton.addActionListener(new UpdateGroupingListener(this));

        // layout
        GraphicsUtil.addWithConstraints(buttonPanel, updateButton, 0, 0, "x1a6");
        return buttonPanel;
    }
    
    /**
     * Register a listener to be notified when the grouping changes.
     * 
     * @param listener The listener to add
     */ 
    public void addChangeListener(ActionListener listener) {
        // There is no duplicate check, so the same listener added twice is stored twice.
        listeners.add(listener);
    }

    /**
     * Request that the supported listeners received an action event.
     * 
     * @param tree The source of the event
     */ 
    final void fireActionPerformed(GroupingTree tree) {
        // build up event, and broadcast it to suporters
        ActionEvent ev = new ActionEvent(tree, ActionEvent.ACTION_PERFORMED, "");
        // The event source is the grouping tree, not this panel, so listeners take the new tree
        // from getSource().
        AppUtil.notifyListeners(listeners, ev);
    }

    /**
     * Fill up the given model with the current set of queries.
     * 
     * @param res The model to fill with GroupingEntry items
     */ 
    private void fillCurrentModel(DefaultListModel res) {
        // Each root is copied, so edits made in the list never touch the builder's roots. copy()
        // also clears the value, so list entries hold no value.
        Vector vv = dataSet.getBuilder().getRoots();
        for (Enumeration en = vv.elements(); en.hasMoreElements();) {
            FilterGroup txt = (FilterGroup) en.nextElement();
            res.addElement(new GroupingEntry(this, txt.copy()));
        }
    }

    /**
     * Fill the given model with those groups that have no equivalent
     * in the current grouping.
     * 
     * @param res The model to fill 
     */ 
    private void fillAvailableModel(DefaultListModel res) {
        Vector vv = dataSet.getBuilder().getRoots();
        // getAll() returns one shared cached array, so each entry is copied before it goes into
        // the model. Groups that match a current root are left out.
        int len = FilterGroup.getAll().length;
        for (int i = 0; i < len; i++) {
            // len is read once before the loop, so the array from getAll() is expected to keep the
            // same length while the loop runs.
            FilterGroup qry = FilterGroup.getAll()[i].copy();
            if (!containsEquivalent(vv, qry)) {
                res.addElement(new GroupingEntry(this, qry));
            }
        }
    }

    /** 
     * Determine if the given vector has an entry that matches the given query. 
     * 
     * @param vv The vector to find the value in
     * @param qry The query to find the value of 
     * @return True if there is a match, false otherwise
     */ 
    private boolean containsEquivalent(Vector vv, FilterGroup qry) {
        // A linear scan that returns on the first match. An empty vector gives false, so every
        // known group becomes available.
        for (Enumeration en = vv.elements(); en.hasMoreElements();) {
            FilterGroup txt = (FilterGroup) en.nextElement();
            if (txt.matches(qry)) {
                return true;
            }
        }
        return false;
    }

    
    /** Build up the panel for editing the row grouping. */
    private JComponent buildGroupingPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setOpaque(false);

        // row
        int y = 0;
        
        // build up the subordinate left panel
        JPanel left = new JPanel(new GridBagLayout());
        left.setOpaque(false);
        TextButton moveUp = new TextButton(localize("moveup"));
        TextButton moveDown = new TextButton(localize("movedown"));
        TextButton addRow = new TextButton("<<");
        TextButton removeRow = new TextButton(">>");

        // build up models
        final DefaultListModel currModel = new DefaultListModel();
        DefaultListModel avModel = new DefaultListModel();
        fillCurrentModel(currModel);
        fillAvailableModel(avModel);

        // create list areas
        final JList current;
        current = new JList(currModel);
        final JList available = new JList(avModel);

        // Published after both lists exist and before any listener can fire.
        currentList = current;
        availableList = available;
        
        // Listeners are registered before the initial selections below. setSelectedIndex then
        // fires them, and they set the starting button states.
        available.addListSelectionListener(new SelectionToggleListener(this, current,
                addRow, removeRow));
        current.addListSelectionListener(new ListButtonStateListener(this, moveUp,
                currModel, moveDown));
        addRow.addActionListener(new ListMoveAction(this, avModel, currModel,
                removeRow, addRow));
        removeRow.addActionListener(new ListTransferListener(this, currModel, avModel,
                addRow, removeRow));
        moveUp.addActionListener(new MoveUpListener(this, currModel));
        moveDown.addActionListener(new RowMoveDownListener(this, currModel));

        // initial states
        if (currModel.getSize() == 0) {
            addRow.setEnabled(false);
            moveUp.setEnabled(false);
            moveDown.setEnabled(false);
        } else {
            // This selection fires ListButtonStateListener, which sets the move buttons for row 0.
            // With no rows there is no event, so the branch above sets them directly.
            current.setSelectedIndex(0);
        }
        if (avModel.getSize() == 0) {
            removeRow.setEnabled(false);
            // No selection is made to run SelectionToggleListener, so >> is hidden here as it would
            // be, leaving << alone in the cell they share.
            removeRow.setVisible(false);
        } else {
            // This selection fires SelectionToggleListener, which sets up the << and >> pair for
            // the first available entry.
            available.setSelectedIndex(0);
        }

        // layout
        int dy = 0;
        // dy is not advanced here, so >> and << share row 0 of the button column. moveUp then
        // lands on row 1 and moveDown on row 2.
        GraphicsUtil.addWithConstraints(left, removeRow, 0, dy, "x1f1");
        GraphicsUtil.addWithConstraints(left, addRow, 0, dy++, "x1f1");
        GraphicsUtil.addWithConstraints(left, moveUp, 0, dy++, "x1f1");
        // Only moveDown has y1, so any extra height in the button column goes to the last row,
        // below the other buttons.
        GraphicsUtil.addWithConstraints(left, moveDown, 0, dy++, "x1y1a2f1t3");

        // build up list panels
        JScrollPane curr = new JScrollPane(current, 
                                           JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                           JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // Preferred and minimum size are both fixed. This keeps an empty list visible, and stops
        // GridBagLayout from collapsing the pane when the popup is short of room.
        curr.setPreferredSize(new Dimension(100,100));
        curr.setMinimumSize(new Dimension(100,100));

        JScrollPane avail = new JScrollPane(available, 
                                           JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                           JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // Same fixed size as the current pane, so both lists keep equal widths either side of the
        // buttons.
        avail.setPreferredSize(new Dimension(100,100));
        avail.setMinimumSize(new Dimension(100,100));
        GraphicsUtil.addWithConstraints(panel, 
                GraphicsUtil.createLabel(localize("avgroups") + ":"), 0, y, "a2");
        // Available list in column 0, buttons in column 1, current list in column 2, all on row 1.
        // The labels sit on row 0.
        GraphicsUtil.addWithConstraints(panel, avail, 0, ++y, "x1y1f3");
        // The button column shares row y with both lists, so the buttons sit between them.
        GraphicsUtil.addWithConstraints(panel, left, 1, y, "y1f2");
        
        // The row is the literal 0 because y is already 1 here. The label lines up with the
        // available label above the lists.
        GraphicsUtil.addWithConstraints(panel, 
                GraphicsUtil.createLabel(localize("currgrouping") + ":"), 2, 0, "x11f1a4w2");
        GraphicsUtil.addWithConstraints(panel, curr, 2, y, "x1y1f3");
        return panel;
    }


    /**
     * Build up the label identifying the goal of this dialog
     * @return The component representing the top of the dialog
     */
    private JComponent buildChangePanel() {

        // layout
        JPanel ret = new JPanel(new GridBagLayout());
        ret.setOpaque(false);
        GraphicsUtil.addWithConstraints(ret,
                GraphicsUtil.createTitleLabel(localize("changegroup")), 0, 0, "x1a4");
        return ret;
    }

    /** 
     * Display this panel as a popup per the given parameters. 
     * 
     * @param parent The component to reside on top of
     * @param pt The point to locate the popup
     */ 
    public void showPopup(JComponent parent, Point pt) {
        // A new popup is made on every call. The static field is shared by all instances, so it
        // always refers to the most recently shown menu.
        JPopupMenu menu = new JPopupMenu();
        popupMenu = menu;
        // A Swing component has only one parent, so adding this panel removes it from any earlier
        // popup.
        menu.add(this);
        // pt is taken in parent's coordinate space, not the screen's.
        menu.show(parent, pt.x, pt.y);
    }

    /**
     * Localize the specified string.
     * 
     * @param str The string to localize
     * @return The localized string
     */
    public static String localize(String str) {
        // Fixed English strings. Unknown keys come back as "?key?" so a missing entry shows up on
        // screen.
        if ("changegroup".equals(str)) {
            return "Change Grouping";
        } else if ("currgrouping".equals(str)) {
            return "Current Grouping";
        } else if ("avgroups".equals(str)) {
            return "Available Groups";
        } else if ("add".equals(str)) {
            return "Add";
        } else if ("remove".equals(str)) {
            return "Remove";
        } else if ("moveup".equals(str)) {
            return "Move Up";
        } else if ("movedown".equals(str)) {
            return "Move Down";
        } else if ("addgroup".equals(str)) {
            return "Add a new group";
        } else if ("err".equals(str)) {
            return "Error";      
        } else if ("errempty".equals(str)) {
            return "At least one item must be selected";      
        } else if ("update".equals(str)) {
            return "Update";
        } else if ("exp".equals(str)) {
            // Nested call, so the button name quoted in this text always matches the update
            // button's label.
            return "The results are currently grouped using the ordering below. Use the controls "
                   + "below if you wish to change the grouping and then click '"
                   + localize("update") + "'.";
        }
        
        return "?" + str + "?";
    }
}
