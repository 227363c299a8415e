/*
 * Builds a scrollable list of checkboxes, one per server plugin and one per test spec, plus
 * select-all and select-none buttons. Each box starts ticked if the query names it, and all boxes
 * start ticked when the query is null. Each box is recorded in selectionBoxes with its index and a
 * flag for its kind. Listeners added through addSelectionListener get an ActionEvent each time
 * fireSelectionChanged is called.
 */
package tallero;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class PluginPanel extends JPanel
{
	private Vector selectionListeners= new Vector();
	/**
	 * Each entry is Object[]{JCheckBox, Integer index into the server's description and name
	 * arrays, Boolean true for a plugin or false for a test spec}.
	 */
	Vector selectionBoxes= new Vector();
	private QueryParams query;
			
	public PluginPanel(QueryParams query) {
		super(new GridBagLayout());
		
		this.query= query;
		
		buildLayout();
		}		
	
	private void buildLayout() {
		
		
		ParamTable params= TalleRo.getServerParams();
		
		JPanel select= GraphicsUtil.createPanel();
		
	// Plugins
		int y=0;
		String[] pluginDescs= params.getPluginDescs();
		int len=pluginDescs.length;
		for(int i=0; i<len; i++) {
			// The description and the name are looked up by the same index i, so the server's
			// description and name arrays must line up.
			JCheckBox checkBox= new JCheckBox(pluginDescs[i], 
				isPluginSelected(params.getPluginName(i)));
			// Plugin boxes and test-spec boxes get different item listeners.
			checkBox.addItemListener(new ControllerItemListener(this));
			selectionBoxes.add(
				new Object[]{checkBox, new Integer(i), new Boolean(true)});
			
			GraphicsUtil.addWithConstraints(select, checkBox, 0,y++, "x1a4");
			}
			
	// Test Specs
		GraphicsUtil.addWithConstraints(select, GraphicsUtil.createLabel(DataSelectionPanel.getString("testspecs")+":"), 0,y++, "x1a4");
		String[] testSpecDescs= params.getTestspecDescs();
		int len1=testSpecDescs.length;
		for(int i=0; i<len1; i++) {
			JCheckBox checkBox= new JCheckBox(testSpecDescs[i], 
				isTestSpecSelected(params.getTestspecNames()[i]));
			checkBox.addItemListener(new ItemChangedListener(this));
			selectionBoxes.add(
				new Object[]{checkBox, new Integer(i), new Boolean(false)});
			
			GraphicsUtil.addWithConstraints(select, checkBox, 0,y++, "x1a4");
			}
			
		
		JScrollPane scroll= new JScrollPane(select, 
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scroll.getVerticalScrollBar().setUnitIncrement(40);
		
		
		// The height is capped at 200 pixels, so a list that would need 500 scrolls within 200.
		// The width adds 30 pixels to the list's own width.
		scroll.setPreferredSize(new Dimension(select.getPreferredSize().width+30, Math.min(200, select.getPreferredSize().height)));
		GraphicsUtil.addWithConstraints(this, scroll, 0,0, "x1y1f3h2r2");
		
		TextButton selAll=new TextButton(DataSelectionPanel.getString("selectall"));
		selAll.addActionListener(new SelectAllListener(this));
		GraphicsUtil.addWithConstraints(this, selAll, 1,0, "f1");
		TextButton selNone=new TextButton(DataSelectionPanel.getString("selectnone"));
		selNone.addActionListener(new SelectNoneListener(this));
		GraphicsUtil.addWithConstraints(this, selNone, 1,1, "y1a1f1t2");
		}
	
	final void fireSelectionChanged() {
		ActionEvent evt= new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "");
		AppUtil.notifyListeners(selectionListeners, evt);
		}
		
	public void addSelectionListener(ActionListener alistener) {
		selectionListeners.add(alistener);
		}
		
	
	
	private boolean isTestSpecSelected(String testSpecName) {
		// With no query, every test spec and plugin counts as selected.
		if(query==null)
			return true;
		return query.getTestSpecs().contains(testSpecName);
		}
		
	private boolean isPluginSelected(String pluginName) {
		if(query==null)
			return true;
		return query.getPlugins().contains(pluginName);
		}
	}
