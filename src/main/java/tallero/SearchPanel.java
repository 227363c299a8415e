/*
 * Builds the main search window: a tab panel whose end component is a taskbar holding a
 * new-results button and a home button. A startup task is started on its own thread once the
 * layout is built. Query parameters come either from the launch parameters (time window, summary,
 * advanced option and a comma-separated plugin list) or, by default, from every plugin and field
 * in the server parameters. Result views are shown in tabs. A view can be detached into a frame
 * recorded in openFrames under the view itself, redocked into a new tab, or removed from wherever
 * it is. translate maps interface keys to English labels.
 */
package tallero;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SearchPanel extends JPanel {

	private TabPanel	tabs = new TabPanel();
    private Hashtable 	openFrames = new Hashtable();
        
	public void initLayout() {        
        setLayout(new GridBagLayout());
        TextButton newdataset = new TextButton(translate("newdata"));
        newdataset.addActionListener(new ShowDialogListener(this));
        JPanel taskbar = new SeparatorPanel(this);
        taskbar.setOpaque(false);        
        taskbar.setLayout(new GridBagLayout());
        GraphicsUtil.addWithConstraints(taskbar,newdataset,0,0,"b3");
        
        TextButton menuitem = new TextButton(translate("home"));
        menuitem.addActionListener(new AdminLinkListener(this));
        GraphicsUtil.addWithConstraints(taskbar,menuitem,1,0,"b3");
        tabs.setEndComponent(taskbar);
        GraphicsUtil.addWithConstraints(this,tabs,1,0,"x1y1f3");
        // The startup task runs on a separate thread, so initLayout returns before loading
        // finishes.
        startBackgroundLoad();
	}

	private void startBackgroundLoad() {
		new Thread(new StartupTask(this)).start();
	}

	/** Query to return all fields of all plugins for a given time */
	final QueryParams buildSearchParams() { 
    	// Any missing or invalid time value, or a plugin list with no known plugin, makes this
    	// return null instead of a partial query.
    	QueryParams newParams = new QueryParams();
        
    	
    	ParamTable serverParams = TalleRo.getServerParams();
        // When neither parameter is given, the default setting is used; timespec is used whenever
        // it is present, and timelast only when timespec is absent.
        if (TalleRo.getParam("timelast")==null && TalleRo.getParam("timespec")==null) {
	 		System.out.println("Time value not specified, using default");
	 		// Integer division by 60000; for example, 5400000 becomes 90, and any value under
	 		// 60000 becomes 0.
	 		long defaultTime = TalleRo.getSetting("ATKDefaultTime",0L)/(1000*60);
	 		newParams.setLast(defaultTime);
        } 
        else if (TalleRo.getParam("timespec")!=null) {
	 		String value = TalleRo.getParam("timespec");
	 		// timespec must be two longs joined at the first '-'; for example, "1000-2000" gives
	 		// from 1000 and to 2000. A leading '-' leaves an empty first part, which fails to
	 		// parse and returns null.
	 		int separatorIndex = value.indexOf('-');
	 		if (separatorIndex==-1) {
	 			System.out.println("Time value not valid: '" + value + "'");
	 			return null;
	 		}
	 		long dateFrom = 0, dateTo = 0;
	 		try {
	 			dateFrom = Long.parseLong(value.substring(0,separatorIndex));
	 			dateTo = Long.parseLong(value.substring(separatorIndex+1));
	 		} catch (Exception ex) {
	 			System.out.println("Time value not valid: '" + value + "'");
	 			return null;
	 		}
	 		newParams.setRange(dateFrom,dateTo);
        } 
        // If the last parameter was specified instead of the 'from/to'
        else {
	 		// A timelast that is not numeric makes the whole query null.
	 		String value = TalleRo.getParam("timelast");
	 		long timeLast = 0;
	 		try {
	 			timeLast = Long.parseLong(value);
	 		} catch (Exception ex) { 
	 			System.out.println("Time value invalid '" + value + "'");
	 			return null;
	 		}
	 		newParams.setLast(timeLast);
        }
        // summary and advanced are copied into the query only when they are given.
        String summaryField = TalleRo.getParam("summary");
        if (summaryField!=null) {
        	newParams.setSummary(summaryField);
        }
        String sAdvanced = TalleRo.getParam("advanced");
        if (sAdvanced!=null) {
        	newParams.setAdvanced(sAdvanced);
        }
	 
	 // Check all the plugin names are valid
	 String pluginNames = TalleRo.getParam("plugin");
	 // Without a plugin parameter no query is built at all.
	 if (pluginNames==null) {
		 System.out.println("No plugins specified");
		 return null;
	 }
	 
     boolean foundOneOrMore = false;
     // Each comma-separated name the server knows adds its plugin and all of that plugin's fields.
     // Unknown names are reported and skipped.
     StringTokenizer tokens = new StringTokenizer(pluginNames,",");
     while (tokens.hasMoreTokens()) {
    	 String pluginName = tokens.nextToken();
    	 int pluginIndex = serverParams.indexOfPlugin(pluginName);
    	 if (pluginIndex!=-1) {
    		 foundOneOrMore = true;
    		 newParams.addPlugin(pluginName);
    		 int numberOfFields = serverParams.getFieldCount(pluginIndex);
    		 for(int i=0;i<numberOfFields;i++) {
    			 newParams.addField(serverParams.getFieldName(pluginIndex, i));
    		 }
    	 }
    	 else {
    		 System.out.println("Unrecognised plugin '" + pluginName + "'");
    	 }
     }
     // Without a summary, every global field is added; with one, only the "ts" field is added
     // besides the plugin fields.
     if (newParams.getSummary()==null) {
    	 int count = serverParams.getGlobalDescs().length;
    	 for(int i=0;i<count;i++) {
    		 newParams.addField(serverParams.getGlobalName(i));
    	 }
     } else {
    	 newParams.addField("ts");
     }
     // The null return comes only after all fields have been added, so a query with no known
     // plugin is thrown away.
     if (foundOneOrMore==false) {
      return null;
     }
     return newParams;		
	}
	
	final QueryParams buildDefaultParams() {
        QueryParams newParams = new QueryParams();
        // Unlike buildSearchParams, this ignores the launch parameters and adds every plugin,
        // every plugin field and every global field.
        newParams.setLast(TalleRo.getSetting("ATKDefaultTime",1L)/(1000*60));
        ParamTable serverParams = TalleRo.getServerParams();
        int count = serverParams.getPluginCount();
        for(int i=0;i<count;i++) {
        	newParams.addPlugin(serverParams.getPluginName(i));
    		 int numberOfFields = serverParams.getFieldCount(i);
    		 for(int f=0;f<numberOfFields;f++) {
    			 newParams.addField(serverParams.getFieldName(i, f));
    		 }
        }
  		 int globalCount = serverParams.getGlobalDescs().length;
  		 for(int i=0;i<globalCount;i++) {
  			 newParams.addField(serverParams.getGlobalName(i));
  		 }	 		          
        return newParams;
	}
	
	public void showTab(DataViewPanel panel) {
		// The docked wrapper is built with false, while detachTab builds its wrapper with true.
		FramedPanel framed = new FramedPanel(panel,false); 
		tabs.addTab(new TabContent(framed,createTabHeader(framed)));
	}
	
	private Component createTabHeader(FramedPanel framed) {
		JPanel retVal = new JPanel(new GridBagLayout());
		retVal.setOpaque(false);
		// Label
		JLabel label = new JLabel(new ImageIcon(framed.getContent().getIcon()));
		label.setOpaque(false);		
		label.setFont(TalleRo.FONT_BIG_BOLD);		
		// Detach button
		ImageButton detachButton = new ImageButton(TalleRo.getInstance().getImageFromJar("detach.gif"),20, 20, 1, null, null);
		detachButton.setOpaque(false);
		// Close button
		ImageButton closeButton = new ImageButton(TalleRo.getInstance().getImageFromJar("close.gif"),20, 20, 1, null, null);
		closeButton.setOpaque(false);
		
		detachButton.addActionListener(new DetachTabListener(SearchPanel.this,framed));
		closeButton.addActionListener(new CloseTabListener(SearchPanel.this,framed));
		
		JPanel panel = new OwnedPanel(this,new GridBagLayout());		
		panel.setBackground(Color.white);
		int col = 0;
		// col++ places the label and the two buttons left to right in one row, and only the label
		// takes extra width.
		GraphicsUtil.addWithConstraints(panel,label,col++,0,"x1a4l4");
		GraphicsUtil.addWithConstraints(panel,detachButton,col++,0,"y1a2");
		GraphicsUtil.addWithConstraints(panel,closeButton,col++,0,"y1a2");		
		GraphicsUtil.addWithConstraints(retVal,panel,0,0,"x1y1f3t5b5l4r4");		
		return retVal; 
	}
	
	/**
	 * Does nothing unless the panel is in a detached frame; otherwise disposes the frame and returns
	 * the panel to a new tab.
	 */
	public void redockTab(DataViewPanel dataViewPanel){
		JFrame frame = null;
		// Frames are looked up by the view itself, the same key detachTab stores them under; a
		// view that is still docked is left as it is.
		if ((frame = (JFrame)openFrames.get(dataViewPanel)) == null){
			return;
		}
		//remove the object from the list of openFrames.
		openFrames.remove(dataViewPanel); 
		// The frame is disposed, and the view then goes into a new tab inside a new FramedPanel.
		frame.dispose();
		//also move the dataViewPanel into the tab again.
		showTab(dataViewPanel);
	}
	
	//Present a frame outside of the tabbed panel (undocked)
	public void detachTab(final DataViewPanel dataViewPanel){
		JFrame frame = null;
		
		// A view that is already detached keeps its frame; it is only made visible again, not
		// wrapped a second time.
		if ((frame = (JFrame)openFrames.get(dataViewPanel)) != null){
			frame.setVisible(true);
			return;
		}
		//remove the dataViewPanel from the tab
		removeTab(dataViewPanel);
		// removeTab has already taken the view out of its tab, which matters because a Swing
		// component can sit in only one container at a time.
		FramedPanel framed = new FramedPanel(dataViewPanel,true);
		
		frame = new DetachedTabFrame(framed,dataViewPanel);
		frame.setSize(500,500);
		// Recording the frame lets redockTab, removeTab and later detachTab calls find it.
		openFrames.put(dataViewPanel,frame);
		frame.setVisible(true);
		frame.requestFocusInWindow();
	}
		
	static String translate(String key) {
		if ("newdataset".equals(key)) {
			return "Search Results";
		} else if ("newdata".equals(key)) {
			return "New Results Tab...";
		} else if ("errtime".equals(key)) {
			return "The time interval is not valid.";
		} else if ("errplugin".equals(key)) {
			return "At least one test type must be selected.";
		} else if ("home".equals(key)) {
			return "Home";
		} else if ("to".equals(key)) {
			return "to";
		} else if ("mins".equals(key)) {
			return "minutes";
		} else if ("hrs".equals(key)) {
			return "hours";
		} else if ("days".equals(key)) {
			return "days";
		} else if ("lasttimechoice".equals(key)) {
			return "Results for the last";
		} else if ("spectimechoice".equals(key)) {
			return "Results between two dates";
		} else if ("viewexp".equals(key)) {
			return "Open results as";
		} else if ("graph".equals(key)) {
			return "Graph";
		} else if ("table".equals(key)) {
			return "Table";
		} else if ("clear".equals(key)) {
			return "Clear";	
		} else if ("none".equals(key)) {
			return "None";				
		} else if ("test".equals(key)) {
			return "Test";
		} else if ("summary".equals(key)) {
			return "Summary";
		} else if ("donotsumdata".equals(key)) {
			return "Do not summarize data";
		} else if ("chooseplugins".equals(key)) {
			return "Choose test types";
		} else if ("customfilter".equals(key)) {
			return "Custom Filter";
		} else if ("threshold".equals(key)) {
			return "Threshold";
		} else if ("newlivedataset".equals(key)) {
			return "Live Results";
		} else if ("createlivedataset".equals(key)) {
			return "Create Live Feed";	
		} else if ("errinit".equals(key)) {
			return "The specified initial parameters are incorrect.";
		} else if ("err".equals(key)) {
			return "Error";	
		}
		// Unknown keys come back wrapped in question marks, so "foo" gives "?foo?", which makes a
		// missing label easy to spot.
		return "?"+key+"?";
	}

	public void removeTab(DataViewPanel dataViewPanel) {
		JFrame frame = null;
		// A detached view's frame is only hidden and forgotten here; docked views are searched tab
		// by tab instead.
		if ((frame = (JFrame)openFrames.get(dataViewPanel)) != null){
			frame.setVisible(false);
			openFrames.remove(dataViewPanel);			
			return;
		}
		
		int tabCount = tabs.getTabCount();
		for(int i=0;i<tabCount;i++) {
			TabContent tabContent = tabs.getTab(i);
			Component comp = tabContent.getTitleComponent();
			// Only a tab whose title component is a FramedPanel holding this very view instance is
			// removed, and the loop stops at the first match.
			if (comp instanceof FramedPanel) {
				FramedPanel framedPanel = (FramedPanel)comp;
				if (dataViewPanel==framedPanel.getContent()) {
					tabs.removeTab(tabContent);
					break;
				}
			}
		}
		
	}
}
