/*
 * Builds a popup panel that lists each distinct value of one field with its count and a check box,
 * so the user can choose which values pass the filter. showPopup places the panel inside a
 * JPopupMenu under a component. The constructor works on the root data set; when the query is
 * summarised and the field key is not "ts", it shows only an explanation and a Cancel button.
 * Otherwise buildValueList collects values from the value registry into three parallel vectors,
 * which every sort keeps aligned by swapping all three at the same index. Button listeners receive
 * this panel, and fireListeners sends an ACTION_PERFORMED event to the registered listeners.
 */
package tallero;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

public class ValueFilterPanel extends JPanel
{
  TestDescriptor field;
  private DataSet view;
  FilterModel filterState;
  /**
   * checkBoxes, rows and values share indexes: entry i of each describes the same value.
   */
  Vector checkBoxes;
  private Vector rows;
  Vector values;
  private Vector listeners;
  /**
   * Holds the menu most recently opened by showPopup; each call replaces it.
   */
  static JPopupMenu popupMenu;

  public ValueFilterPanel(DataSet view, FilterModel filterState, TestDescriptor field)
  {
    this.checkBoxes = new Vector();
    this.rows = new Vector();
    this.values = new Vector();
    this.listeners = new Vector();

    // Values are read from the root data set when one exists, so the list comes from the top of
    // the chain.
    this.view = view.getRoot() == null ? view : view.getRoot();
    this.field = field;
    this.filterState = filterState;

    if ((this.view.getQuery().getSummary() != null) && (!"ts".equals(field.getKey())))
      buildSummaryLayout();
    else
      buildLayout();
  }

  private void buildSummaryLayout()
  {
    setLayout(new GridBagLayout());
    JPanel popup = new JPanel(new GridBagLayout());
    popup.setOpaque(false);
    // The inner panel fills the whole popup, with both weights set to 1 and fill set to both.
    GraphicsUtil.addWithConstraints(this, popup, 0, 0, "x1y1f3");
    TextButton cancelButton = new TextButton(translate("cancel"));
    cancelButton.addActionListener(new HidePopupListener(this));
    JPanel popupTextPanel = GraphicsUtil.createPanel();
    GraphicsUtil.addWithConstraints(popupTextPanel, GraphicsUtil.createTitleLabel(translate("helpconsln1")),  0, 0, "x1a4");
    GraphicsUtil.addWithConstraints(popupTextPanel, cancelButton, 0, 2, "x1a6");
    GraphicsUtil.addWithConstraints(popup, popupTextPanel, 0, 2, "w2x1a6b3r3t3l3");
  }

  private void buildLayout()
  {
    setLayout(new GridBagLayout());
    JPanel popup = new JPanel(new GridBagLayout());
    popup.setOpaque(false);
    GraphicsUtil.addWithConstraints(this, popup, 0, 0, "x1y1f3");
    GraphicsUtil.addWithConstraints(popup, buildSelectionPanel(), 0, 0, "x1y1f3");
  }

  public void addListener(ActionListener listener)
  {
    this.listeners.add(listener);
  }

  public void fireListeners()
  {
    AppUtil.notifyListeners(this.listeners, new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
  }

  private JPanel buildSelectionPanel()
  {
    JPanel selectionPanel = new JPanel(new GridBagLayout());
    selectionPanel.setOpaque(false);
    JComponent valuesPanel = buildValueList();
    JScrollPane scrollPane = new JScrollPane(valuesPanel,
                                             JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                             JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    // The width is at least 200 and the height at most 200, plus 30 each. For example, a list that
    // prefers 150 by 500 gets a 230 by 230 scroll pane. The minimum size is set to the same value,
    // so the layout cannot shrink it.
    scrollPane.setPreferredSize(new Dimension(Math.max(200, valuesPanel.getPreferredSize().width) + 30,
                                Math.min(200, valuesPanel.getPreferredSize().height) + 30));
    scrollPane.setMinimumSize(new Dimension(Math.max(200, valuesPanel.getPreferredSize().width) + 30,
                                            Math.min(200, valuesPanel.getPreferredSize().height) + 30));
    // Scrolls 40 pixels per arrow click or wheel step.
    scrollPane.getVerticalScrollBar().setUnitIncrement(40);
    TextButton selectAllButton = new TextButton(translate("selectall"));
    selectAllButton.addActionListener(new SelectAllValuesListener(this));
    TextButton deselectAllButton = new TextButton(translate("selectnone"));
    deselectAllButton.addActionListener(new DeselectAllListener(this));
    GraphicsUtil.addWithConstraints(selectionPanel, selectAllButton, 0, 0, "t3l3");
    GraphicsUtil.addWithConstraints(selectionPanel, deselectAllButton, 1, 0, "x1a6t3r3");
    // The scroll pane spans both button columns and takes all spare space.
    GraphicsUtil.addWithConstraints(selectionPanel, scrollPane, 0, 1, "w2x1y1f3t3b3");
    TextButton okButton = new TextButton(translate("apply"));
    okButton.addActionListener(new ApplySelectionListener(this));
    TextButton cancelButton = new TextButton(translate("cancel"));
    cancelButton.addActionListener(new HidePopupListener(this));
    JPanel buttonPanel = GraphicsUtil.createPanel();
    GraphicsUtil.addWithConstraints(buttonPanel, okButton, 0, 0, "x1a6");
    GraphicsUtil.addWithConstraints(buttonPanel, cancelButton, 1, 0, "l3");
    GraphicsUtil.addWithConstraints(selectionPanel, buttonPanel, 0, 2, "w2x1a6b3r3");
    return selectionPanel;
  }

  private JComponent buildValueList()
  {
    JPanel mainPanel = GraphicsUtil.createPanel();
    // Each item is cast to TallyMap; its toString is the value text and total is its count.
    Enumeration allValues = this.view.getValueRegistry().getItemsIn(this.field).elements();
    while (allValues.hasMoreElements())
    {
      TallyMap value = (TallyMap)allValues.nextElement();
      this.rows.add(createRow(value));
      this.values.add(value);
    }

    // Rows are created in registry order but laid out only after sorting, so the display follows
    // the sorted order.
    sortByLabel();
    int y = 0;
    Enumeration rowsEn = this.rows.elements();
    while (rowsEn.hasMoreElements())
      GraphicsUtil.addWithConstraints(mainPanel, (JPanel)rowsEn.nextElement(), 0, y++, "x1a4");
    // y is still 0 only when the registry had no values.
    if (y == 0)
      GraphicsUtil.addWithConstraints(mainPanel, GraphicsUtil.createBodyLabel("<" + translate("novals") + ">"), 0, y++, "x1f1");
    // An empty panel with weighty 1 takes up the extra height, which keeps the rows at the top.
    GraphicsUtil.addWithConstraints(mainPanel, GraphicsUtil.createPanel(), 0, y++, "y1");
    return mainPanel;
  }

  private JPanel createRow(TallyMap value)
  {
    JPanel row = GraphicsUtil.createPanel();
    // A host name is split into the part before its domain, shown in the check box, and the domain
    // shown in bold after it. For example, mail.example.com shows "mail.", then a bold
    // "example.com", then the count.
    if ("host".equals(this.field.getKey()))
    {
      String valueText = value.toString();
      String domain = domainOf(valueText);
      String tail = valueText.substring(0, valueText.length() - domain.length());
      JCheckBox check = new JCheckBox(tail, this.filterState.isEnabled(this.field.getKey(), value.toString()));
      GraphicsUtil.addWithConstraints(row, check, 0, 0, "");
      JLabel boldLabel = GraphicsUtil.createLabel(domain);
      GraphicsUtil.addWithConstraints(row, boldLabel, 1, 0, "");
      JLabel smallLabel = GraphicsUtil.createBodyLabel(" (" + value.total() + ")");
      GraphicsUtil.addWithConstraints(row, smallLabel, 2, 0, "x1a4");
      GraphicsUtil.setSmallFont(check);
      this.checkBoxes.add(check);
    }
    else
    {
      String valueText = value.toString();
      // Empty values get a visible placeholder, but the filter lookup below still uses the empty
      // string.
      if ("".equals(valueText))
        valueText = "<" + translate("blank") + ">";
      JCheckBox check = new JCheckBox(valueText + " (" + value.total() + ")", this.filterState.isEnabled(this.field.getKey(), value.toString()));
      GraphicsUtil.setSmallFont(check);
      this.checkBoxes.add(check);
      GraphicsUtil.addWithConstraints(row, check, 0, 0, "x1a4");
    }
    return row;
  }

  /**
   * Bubble sort by case-sensitive string order, repeated until a pass makes no swap; host fields
   * use a domain-aware order instead.
   */
  private void sortByLabel()
  {
    if ("host".equals(this.field.getKey()))
      sortForHost();
    else
    {
      boolean sorted = false;
      int totalItems = this.values.size();
      while (!sorted)
      {
        sorted = true;
        for (int i = 0; i < totalItems - 1; i++)
          if (this.values.get(i).toString().compareTo(this.values.get(i + 1).toString()) > 0)
          {
            sorted = false;
            // Vector.set returns the old element, so this line swaps entries i and i+1: the inner
            // set puts entry i at i+1 and hands back the old i+1 for position i. The same swap
            // runs on all three vectors to keep them aligned.
            this.values.set(i, this.values.set(i + 1, this.values.get(i)));
            this.checkBoxes.set(i, this.checkBoxes.set(i + 1, this.checkBoxes.get(i)));
            this.rows.set(i, this.rows.set(i + 1, this.rows.get(i)));
          }
      }
    }
  }

  /**
   * Runs in two passes: first groups names by domain, ignoring case, then orders the names within
   * each domain.
   */
  private void sortForHost()
  {
    sortByDomain();
    sortByDomainThenLabel();
  }

  /**
   * Swaps only neighbours whose domains match, so the grouping from sortByDomain is kept; the
   * comparison ignores case.
   */
  private void sortByDomainThenLabel()
  {
    boolean sorted = false;
    int totalItems = this.values.size();
    while (!sorted)
    {
      sorted = true;
      for (int i = 0; i < totalItems - 1; i++)
      {
        String domain1 = domainOf(this.values.get(i).toString());
        String domain2 = domainOf(this.values.get(i + 1).toString());
        String label1 = this.values.get(i).toString();
        String label2 = this.values.get(i + 1).toString();
        if ((domain1.equalsIgnoreCase(domain2)) && (label1.compareToIgnoreCase(label2) > 0))
        {
          sorted = false;
          this.values.set(i, this.values.set(i + 1, this.values.get(i)));
          this.checkBoxes.set(i, this.checkBoxes.set(i + 1, this.checkBoxes.get(i)));
          this.rows.set(i, this.rows.set(i + 1, this.rows.get(i)));
        }
      }
    }
  }

  private void sortByDomain()
  {
    boolean sorted = false;
    int totalItems = this.values.size();
    while (!sorted)
    {
      sorted = true;
      for (int i = 0; i < totalItems - 1; i++)
      {
        String domain1 = domainOf(this.values.get(i).toString());
        String domain2 = domainOf(this.values.get(i + 1).toString());
        if (domain1.compareToIgnoreCase(domain2) > 0)
        {
          sorted = false;
          this.values.set(i, this.values.set(i + 1, this.values.get(i)));
          this.checkBoxes.set(i, this.checkBoxes.set(i + 1, this.checkBoxes.get(i)));
          this.rows.set(i, this.rows.set(i + 1, this.rows.get(i)));
        }
      }
    }
  }

  // Last two labels of a host name, or last three under the listed country codes.
  private static String domainOf(String hostname)
  {
    // Empty or dot-only names yield no labels and are returned unchanged; a name with a single
    // label returns that label.
    StringTokenizer st = new StringTokenizer(hostname, ".");
    String[] d = new String[st.countTokens()];
    for (int i = 0; i < d.length; i++)
      d[i] = st.nextToken();
    int last = d.length - 1;
    if (last == -1)
      return hostname;
    if (last == 0)
      return d[0];
    // Needs at least three labels: "shop.example.co.uk" gives "example.co.uk", while "co.uk" falls
    // through and returns "co.uk".
    if ((last >= 2) && ((d[last].equals("uk")) || (d[last].equals("jp")) || (d[last].equals("au")) || (d[last].equals("br"))))
      return d[(last - 2)] + "." + d[(last - 1)] + "." + d[last];
    return d[(last - 1)] + "." + d[last];
  }

  /**
   * Opens a new popup at the given location relative to parent and registers the listener to be
   * told when the panel fires.
   */
  public static void showPopup(TestDescriptor field, FilterModel filterState, DataSet view, JComponent parent, Point location, ActionListener listener)
  {
    JPopupMenu menu = new JPopupMenu();
    popupMenu = menu;
    ValueFilterPanel valueListPanel = new ValueFilterPanel(view, filterState, field);
    valueListPanel.addListener(listener);
    menu.add(valueListPanel);
    menu.show(parent, location.x, location.y);
    menu.requestFocus();
  }

  /**
   * Returns fixed English strings; an unknown key comes back wrapped as ?key?.
   */
  static String translate(String key)
  {
    if ("selectnone".equals(key))
      return "Select None";
    if ("selectall".equals(key))
      return "Select All";
    if ("blank".equals(key))
      return "Blank";
    if ("apply".equals(key))
      return "Apply";
    if ("cancel".equals(key))
      return "Cancel";
    if ("helpconsln1".equals(key))
      return "The current data is summarized which means this filter is not available.";
    if("helpconsln2".equals(key))
      return "Note: You can change to un-summarized data by clicking modify and removing the current summary interval.";
    if ("novals".equals(key))
      return "All Blank";
    if ("err".equals(key))
      return "Error";
    if ("errempty".equals(key))
      return "At least one item must be selected";
    return "?" + key + "?";
  }
}
