/*
 * A Swing panel for building a data query. The user picks a time window (either the last N
 * minutes, hours or days, or an explicit start and end), a summary interval, data types from a
 * plugin table, an optional custom filter expression and a view, and the panel turns these into a
 * QueryParams. The constructor builds every widget, filling them from the given QueryParams, or
 * defaulting to the last hour when it is null. The many small listener classes are each
 * constructed with this panel. updateSummarySelection changes the summary choice when the time
 * span would yield too many entries. buildData validates the inputs, shows error or confirmation
 * dialogs, and returns null on any failure. show() wraps the panel in a modal dialog, and the
 * dialog field stays null until then.
 */
package tallero;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Panel that contains the various widgets for selecting the data the user wants to load (or 
 * fetch). The DataSelectionPanel won't show anything until you {@link #show} 
 * it, which creates (and shows) a {@link javax.swing.JDialog}.
 */ 
public class DataSelectionPanel extends JPanel {
				
	/**
	 * Modal dialog created by show(). It parents the error messages in buildData; before show() it
	 * is null.
	 */
	JDialog dialog;

	/**
	 * Index 0 means no summary; server summary interval i sits at combo index i+1.
	 */
	JComboBox summaryCombo;
	/**
	 * When selected, the relative "last N" mode is used; otherwise the explicit start and end
	 * fields are read.
	 */
	JRadioButton lastTimeRadio;
	
	private JTextField startField;
	private JTextField endField;
	
	private JTextField intervalField;
	private JComboBox unitCombo;
	
	JComboBox viewCombo;
	
	private JLabel loadedFromLabel;
	private PluginPanel pluginTable;
	CreateFilterPane filterPane;
	
	/**
	 * Text shown after the "Loaded From" label; null at construction hides the label.
	 */
	String source;
	
	/**
	 * Query used to prefill the widgets. Null marks a new query, which also picks the dialog title
	 * and whether the view combo is laid out.
	 */
	QueryParams data = null;
	
	/**
	 * Within this class it is only read by the view-combo condition in buildSummaryPanel.
	 */
	Runnable onChange = null;

	/**
	 * source and data must be assigned before buildLayout, because every build method reads them.
	 */
	public DataSelectionPanel(String source, QueryParams data) {
		super(new GridBagLayout());
		this.data = data;
		this.source = source;
		buildLayout();
	}

	/**
	 * Add all components to the panel
	 */
	final void buildLayout() {		
		 // Rows go top to bottom: the source label, the time window, the summary/data/filter
		 // section, and then the buttons.
		 GraphicsUtil.addWithConstraints(this, buildLoadedFromPanel(), 0, 0, "x1f1t5");
		 GraphicsUtil.addWithConstraints(this, buildIntervalPanel(), 0, 1, "x1f1t5");
		 GraphicsUtil.addWithConstraints(this, buildSummaryPanel(), 0, 2, "l10x1f1t5r3l3");
		 
		 GraphicsUtil.addWithConstraints(this, buildButtonPanel(), 0, 3, "x1f1t5r3b3l3");
	}
	
	/**
	 * Create the loaded from panel, contains only a label indicating the source of this data
	 */
	private JComponent buildLoadedFromPanel() {
			
			JPanel p = GraphicsUtil.createPanel();
			loadedFromLabel = GraphicsUtil.createTitleLabel("");
			GraphicsUtil.addWithConstraints(p, loadedFromLabel, 0, 0, "x1a4l5");
			// setLoadedFrom writes into loadedFromLabel, so it can only run after the label is
			// created above.
			if (source != null) {
				setLoadedFrom(source);		
			} else {
				loadedFromLabel.setVisible(false);
			}
			return p;
	}
	
	/**
	 * Hands the work to PackWindowTask on the Swing event thread through invokeLater, so the
	 * caller need not be on that thread.
	 */
	final void showLoadedFromLater(String source) {
		SwingUtilities.invokeLater(new PackWindowTask(this, source));
	}
	
	/**
	 * Also replaces the value returned by getSource, and makes the label visible even if it was
	 * hidden at construction.
	 */
	final void setLoadedFrom(String source) {
		this.source = source;
		loadedFromLabel.setText(getString("loadedfrom") + ": "+source);
		loadedFromLabel.setVisible(true);
	}
	
	/**
	 * Builds the interval panel
	 */
	private JComponent buildIntervalPanel() {
		
		JPanel p = new JPanel(new GridBagLayout());
		p.setOpaque(false);
		
		// Order matters: indexes 0, 1 and 2 (minutes, hours, days) are set below, and buildData
		// and updateSummarySelection match the selected text against these same strings.
		final JComboBox unit = new JComboBox(new String[] {getString("mins"), getString("hrs"), getString("days")});		
		final JTextField interval = new NoShrinkTextField(this, 5);
		
		final JTextField startTime = new SizedTextField(this, 15);
		final JTextField endTime = new SizedTextField(this, 15);
		
		JRadioButton lastButton = new JRadioButton(getString("lasttimechoice")); 
		JRadioButton timeButton = new JRadioButton(getString("spectimechoice"));
		
		lastButton.setOpaque(false);
		timeButton.setOpaque(false);
		
		ButtonGroup group = new ButtonGroup();
		group.add(lastButton); group.add(timeButton);
		
		// Kept in fields so that updateSummarySelection and buildData can read the inputs later.
		this.lastTimeRadio = lastButton;
		this.startField = startTime;
		this.endField = endTime;		
		this.intervalField = interval;
		this.unitCombo = unit;
		
		// One shared listener watches all three text documents.
		DocumentChangeListener docListener = new DocumentChangeListener(this);
		unitCombo.addActionListener(new SelectOptionListener(this));
		unitCombo.addMouseListener(new SelectOnPressListener(this));
		
		intervalField.addMouseListener(new SelectOnPressListener(this));
		startTime.addMouseListener(new RadioSelectListener(this, timeButton));
		endTime.addMouseListener(new RadioSelectListener(this, timeButton));
		

		intervalField.getDocument().addDocumentListener(docListener);
		startTime.getDocument().addDocumentListener(docListener);
		endTime.getDocument().addDocumentListener(docListener);
		unitCombo.addItemListener(new ItemChangeListener(this));
		
		GraphicsUtil.setSmallFont(lastButton);
		GraphicsUtil.setSmallFont(timeButton);
		GraphicsUtil.setSmallFont(interval);
		GraphicsUtil.setSmallFont(unit);
		GraphicsUtil.setSmallFont(endTime);
		GraphicsUtil.setSmallFont(startTime);
		
		// updateSummarySelection and buildData parse with the same pattern, so text written here
		// parses back there; changing only one of them makes parsing fail.
		SimpleDateFormat std = new SimpleDateFormat("d MMM yyyy HH:mm:ss Z");
		
		if (data == null) {
			
			// Default to the last hour
			lastButton.setSelected(true);
			interval.setText("1");
			// Index 1 is hours, so the default reads "1 hours".
			unit.setSelectedIndex(1);
			
			long highTime = System.currentTimeMillis();
			
			// 3,600,000 ms is one hour, so the start is one hour before the end.
			startTime.setText(std.format(new Date(highTime - 3600000L)));
			endTime.setText(std.format(new Date(highTime)));
			
		} else if (data.getLast()!=-1) {
			
			lastButton.setSelected(true);
			// The query stores minutes; pick the largest unit that divides them exactly, e.g. 180
			// becomes 3 hours, 2880 becomes 2 days and 90 stays 90 minutes.
			long mins = data.getLast();
			if (mins<60 || mins%60!=0) 	 unit.setSelectedIndex(0);
			else if (mins<1440 || mins%1440!=0) { unit.setSelectedIndex(1); mins = mins / 60; }
			else { unit.setSelectedIndex(2); mins = mins/1440;	}
			interval.setText(""+mins);			
			
			// The explicit fields also get the equivalent window ending now; for example,
			// getLast() 180 puts the start 10,800,000 ms before the end.
			long dt = System.currentTimeMillis();
			startTime.setText(std.format(new Date(dt - (data.getLast() * 60 * 1000))));
			endTime.setText(std.format(new Date(dt)));				
			
			
		} else { // time specified
			
			timeButton.setSelected(true);
			
			// getRange holds start and end in milliseconds at indexes 0 and 1.
			long[] ab = data.getRange();				
			startTime.setText(std.format(new Date(ab[0])));
			endTime.setText(std.format(new Date(ab[1])));
			
			// Show the given range as an interval in the largest fitting unit
			long mins = Math.max(1, (ab[1]-ab[0])/60000);
						
			// Unlike the relative case, division here truncates. For example, a 90-minute range
			// shows as 1 hour, and 2 days 5 hours shows as 2 days; spans under a minute show 1
			// minute because of the max above.
			if (mins<60) 	 { unit.setSelectedIndex(0); } 
			else if (mins<1440) { unit.setSelectedIndex(1); mins = mins / 60; }
			else { unit.setSelectedIndex(2); mins = mins/1440;	}
			interval.setText(""+mins);
			
		}// else time-specified			

		
		JPanel lastPanel = new JPanel(new GridBagLayout());		
		lastPanel.setOpaque(false);
		GraphicsUtil.addWithConstraints(lastPanel, lastButton, 0, 0, "");
		GraphicsUtil.addWithConstraints(lastPanel, interval, 1, 0, "");
		GraphicsUtil.addWithConstraints(lastPanel, unit, 2, 0, "x1a4");

		JPanel timePanel = new JPanel(new GridBagLayout());
		timePanel.setOpaque(false);
		GraphicsUtil.addWithConstraints(timePanel, timeButton, 0, 0, "");
		GraphicsUtil.addWithConstraints(timePanel, startTime, 1, 0, "");					
		GraphicsUtil.addWithConstraints(timePanel, GraphicsUtil.createBodyLabel(getString("and")), 0, 1, "a6r4");
		GraphicsUtil.addWithConstraints(timePanel, endTime, 1, 1, "");					

		GraphicsUtil.addWithConstraints(p, lastPanel, 0, 0, "a4");
		GraphicsUtil.addWithConstraints(p, timePanel, 0, 1, "a4t3");				
		
		GraphicsUtil.addWithConstraints(p, GraphicsUtil.createPanel(), 1, 0, "x1f1");
		GraphicsUtil.addWithConstraints(p, GraphicsUtil.createPanel(), 0, 2, "y1f2");
		
		return p;

	}

	
	/**
	 * Create the summary panel, 
	 */
	private JComponent buildSummaryPanel() {
		
		JPanel p = new JPanel(new GridBagLayout());
		p.setOpaque(false);
						
		// Summary intervals from the server, in minutes, as formatMinutes and the
		// minute-to-millisecond conversions elsewhere use them.
		long[] summaryIntervals = TalleRo.getServerParams().getSummaryIntervals();
								
		// The "do not summarize" entry goes first, which sets up the i+1 offset used throughout
		// the class.
		JComboBox summaryCB = new JComboBox();
		summaryCB.addItem(getString("donotsumdata"));
		for (int i=0; i<summaryIntervals.length; i++) {
			summaryCB.addItem(AppUtil.formatMinutes((int)summaryIntervals[i]));		
		}
		
		this.summaryCombo = summaryCB;
		
		// Set the index
		if (data != null && data.getSummary()!=null) {
			// getSummary is text. A non-numeric value, or one matching no server interval, leaves
			// index 0 selected.
			try { 
				int sum = Integer.parseInt(data.getSummary());
				for (int i=0, len=summaryIntervals.length; i<len; i++) {
					if (sum == (int)summaryIntervals[i]) {
						summaryCB.setSelectedIndex(i+1);
						break; 
					}
				}
			} catch (Exception e) {
				// Keep the default selection
			}
		}
		GraphicsUtil.setSmallFont(summaryCB);
		GraphicsUtil.addWithConstraints(p, GraphicsUtil.createBodyLabel(getString("summary")), 0, 0, "a4");
		GraphicsUtil.addWithConstraints(p, summaryCB, 1, 0, "x1a4");
		
		
		GraphicsUtil.addWithConstraints(p, GraphicsUtil.createBodyLabel(getString("test")), 0, 1, "y1a1t5");		
		// Its selectionBoxes are later read by getSelectedTypeIds and buildData.
		pluginTable = new PluginPanel(data);
		GraphicsUtil.addWithConstraints(p, pluginTable, 1, 1, "x1f1t5");
		
		JLabel customFilterLabel = (GraphicsUtil.createBodyLabel(getString("customfilter")));
		JLabel clear = new JLabel("("+getString("clear")+")");
		clear.setFont(new Font("Dialog", Font.BOLD, 10));
		clear.setForeground(Color.blue);
		// The clear link starts hidden; ShowLabelListener and SettingsVisibilityListener receive
		// it.
		clear.setVisible(false);
		
		GraphicsUtil.addWithConstraints(p, customFilterLabel, 0, 3, "a4t5");
		GraphicsUtil.addWithConstraints(p, clear, 0, 4, "a5");
		GraphicsUtil.addWithConstraints(p, GraphicsUtil.createPanel(), 0, 5, "y1f2");
		
		filterPane = new CreateFilterPane();		
		GraphicsUtil.addWithConstraints(p, filterPane, 1, 3, "h3x1a4t5");
		
		// Turn on/off the visibility of the custom filer stuff
		if (summaryCombo.getSelectedIndex()>0) {
			customFilterLabel.setVisible(false);
			clear.setVisible(false);
			filterPane.setVisible(false);
		}
		
		// Add the visibility listener before the allowed-types listener first runs
		summaryCombo.addItemListener(new SettingsVisibilityListener(this, customFilterLabel, clear));
		
		// Add the listener			
		ActionListener updateList = new AllowedTypesListener(this);
		pluginTable.addSelectionListener(updateList);
		// Runs once straight away with a null event to apply the initial plugin selection, so
		// AllowedTypesListener is called with a null event here.
		updateList.actionPerformed(null);

		
		JLabel viewExpLabel	= GraphicsUtil.createBodyLabel(getString("viewexp"));
		// The view choice is only laid out for a new query, also when a saved query is loaded into
		// it; when modifying, the combo exists but is not shown.
		viewCombo = new JComboBox(new String[]{getString("graph"), getString("table"), getString("threshold")});
		
		// && binds tighter than ||. During construction dialog is still null, so then only data ==
		// null decides; the second clause only matters if buildLayout runs after show().
		if (data == null || dialog != null && onChange == null) { 
			GraphicsUtil.addWithConstraints(p, viewExpLabel, 0, 6, "a4t5");
			GraphicsUtil.addWithConstraints(p, viewCombo, 1, 6, "x1a4t5");
		}
		
		filterPane.addListener(new ShowLabelListener(this, clear));
		
		
		// If we already have explicit advanced settings, we need to apply them here...
		if (data!=null && data.getAdvanced() != null) {
			// A saved expression string is parsed back into a tree; a null parse result leaves the
			// filter empty.
			GroupNode e = ExpressionParser.parse(data.getAdvanced());
			if (e!=null) {
				filterPane.setExpression(e, true);
			}
		}
		
		clear.addMouseListener(new ClearFilterMouseAdapter(this, clear));
			
		return p;
		
	}

	/**
	 * Get the list of selected test IDs, so we can figure out valid settings for the expression 
	 */
	final Vector getSelectedTypeIds() {
				
		// Each selectionBoxes entry is an Object[] of {JCheckBox, Integer index, Boolean isGroup}.
		// A ticked group entry adds its own index. A ticked test spec adds the plugin index of
		// each plugin it names. The result is the Vector of Integer plugin indexes that buildData
		// passes to GroupNode.acceptsAll.
		ParamTable params = TalleRo.getServerParams();
		
		Vector settings = this.pluginTable.selectionBoxes;
		Vector files = new Vector();		
		for (int i=0, len = settings.size(); i<len; i++) {
			Object[] a = (Object[]) settings.get(i);
			JCheckBox check = (JCheckBox)a[0]; Integer index = (Integer)a[1]; boolean group = ((Boolean)a[2]).booleanValue();
			if (group && check.isSelected()) {
				// The contains checks keep each index once, so a plugin ticked directly and also
				// through a test spec appears only once.
				if (!files.contains(index)) files.add(index);							
			} else if (!group && check.isSelected()) {
				// Add the plugins of the test spec
				String[] plugins = params.getTestspecPlugins(index.intValue());
				for (int j=0, len2=plugins.length; j<len2; j++) {
					Integer a2 = new Integer(params.indexOfPlugin(plugins[j]));
					if (!files.contains(a2)) files.add(a2);
				}
			}

		}
		return files;
	}

	/**
	 * Create the buttons at the bottom of the panel
	 */	
	private JComponent buildButtonPanel() {
		
		JPanel p = GraphicsUtil.createPanel();
		// Column counter: load, save, OK and cancel go left to right in columns 0 to 3.
		int index=0;
		
		// Load/Save queries
		TextButton loadQueryButton = new TextButton(getString("load") + "...");
		loadQueryButton.addActionListener(new OpenWindowAction(this));
		GraphicsUtil.addWithConstraints(p, loadQueryButton, index++, 0, "r3");
		
		TextButton saveQueryButton = new TextButton(getString("save") + "...");
		saveQueryButton.addActionListener(new OpenSaveDialogListener(this));
		GraphicsUtil.addWithConstraints(p, saveQueryButton, index++, 0, "x1a4");
		
		TextButton okButton = (new TextButton(getString("ok")));
		okButton.addActionListener(new RunActionListener(this));
		GraphicsUtil.addWithConstraints(p, okButton, index++, 0, "x1a6"); 
		
		TextButton cancel =	new TextButton(getString("cancel"));	
		cancel.addActionListener(new CancelSelectionListener(this));
		GraphicsUtil.addWithConstraints(p, cancel, index++, 0, "l3");
		return p;

	}

	/**
	 * If there is a summary interval selected and the amount of time is predicted to
	 * take too long to load, this method can be called to check and set the summary
	 * index appropriately.
	 */
	final void updateSummarySelection() {

		// Returns without changes until the widgets it reads exist.
		if (summaryCombo==null || lastTimeRadio==null || startField==null || endField==null || unitCombo==null) return;
		
		long interval=0; // The candidate 
		
		if (lastTimeRadio.isSelected()) {
			
			int time = AppUtil.parseInt(intervalField.getText(), -1);		
			// A count that is unparsable or negative (parseInt's default of -1) leaves the
			// selection alone.
			if (time<0) return;
			String u = unitCombo.getSelectedItem().toString();
			// Units are matched by their display text, and any text other than minutes or hours is
			// treated as days. For example, 2 days becomes 2*24*60 = 2880 minutes, which is
			// 172,800,000 ms.
			if (getString("mins").equals(u)) {
				// Don't change the time
			} else if (getString("hrs").equals(u)) {
				time = time * 60;
			} else {
				time = time * 24 * 60;
			}
			interval = (time) *60; interval = interval * 1000;
			
		} else {
			
			String s = startField.getText();
			String e = endField.getText();
			
			SimpleDateFormat std = new SimpleDateFormat("d MMM yyyy HH:mm:ss Z");			
			try {
				long timeStart = std.parse(s).getTime();
				long timeEnd = std.parse(e).getTime();
				if (timeEnd<timeStart) {
					// A reversed range is swapped, so the interval is not negative for parseable
					// input.
					long t = timeStart; timeStart = timeEnd; timeEnd = t;
				}				
				interval = timeEnd-timeStart; 
				
			} catch (Exception e2) {
				// Can't do anything
				return;
			}
			
		}
	
		ParamTable params = TalleRo.getServerParams();
			
		int summOption = summaryCombo.getSelectedIndex();
		long summaryInterval;
		if (summOption==0) {
			summaryInterval = 0;
		} else {
			// Combo index minus one gives the server interval, converted from minutes to
			// milliseconds.
			summaryInterval = params.getSummaryInterval(summOption-1)*60L*1000L; // in millis (from minutes)
		}
		
		// Maximum number of summary buckets allowed; the setting defaults to 1.
		int maxDataEntries = TalleRo.getSetting("ATKMaxDataEntries", 1);
		
		// No summary selected and the candidate interval is below the warning time,
		// leave the option (do not change the selected index)
		if (summaryInterval==0l && interval < TalleRo.getSetting("ATKWarnTime", 0l)) {			
			return;			
		}
		
		// For summary data, make sure the interval is not unmanageable
		if (summaryInterval>0) {
			
			// Number of buckets is span divided by bucket length; for example, one day with a
			// 60-minute summary gives 24.
			int count = (int) (interval / summaryInterval);
			
			// Keep the option
			if (count<=maxDataEntries) {			
				return;
			}			
		} 
										
		// Do a search for a summary time option that is okay
		int send=params.getSummaryIntervals().length-1; // defaults to the biggest index
					
		for (int i=0, len=params.getSummaryIntervals().length; i<len; i++) {
			long sumTime = (long)params.getSummaryInterval(i)*60*1000;
			int count = (int) (interval / sumTime);
			if (count<=maxDataEntries) {
				send=i;
				break;				
			}			
		}
			// The +1 maps back to a combo index (index 2 in the example, or 0 for "do not
			// summarize" when send is -1). The change fires the combo's item listeners, including
			// SettingsVisibilityListener.
			summaryCombo.setSelectedIndex(send+1);	

	}


	public void setOnChange(Runnable r) {
			this.onChange = r;
	}
	
	public String getSource() {
		return source;
	}
	
	/**
	 * Builds the query in this order: time window, plugins and their fields, summary, global
	 * fields or "ts", size warning, test specs, the at-least-one check, and the filter. Each error
	 * dialog or declined warning returns null, discarding the partly built query.
	 */
	public QueryParams buildData() {
		QueryParams q = new QueryParams(); 

		if (lastTimeRadio.isSelected()) {
			// Relative mode stores minutes, for example 3 hours becomes 180.
			int time = AppUtil.parseInt(intervalField.getText(), -1);
						
			if (time<0) {
				JOptionPane.showMessageDialog(this.dialog, getString("errtime"), getString("err"), JOptionPane.ERROR_MESSAGE);
				return null;
			}
			
			String u = unitCombo.getSelectedItem().toString();		
			if (getString("mins").equals(u)) {
				// Don't change the time
			} else if (getString("hrs").equals(u)) {				
				time = time*60;
			} else {
				time = time*24*60;
			}
			
			q.setLast(time);
			
		} else {
				
			String s = startField.getText();
			String e = endField.getText();
			
			SimpleDateFormat std = new SimpleDateFormat("d MMM yyyy HH:mm:ss Z");
			
			try {
				long startTime = std.parse(s).getTime();
				long endTime = std.parse(e).getTime();				
				if (endTime<startTime) {
					// swap
					long t = startTime; startTime = endTime; endTime = t;
				}								
				// Explicit mode stores the range in milliseconds, with start not after end.
				q.setRange(startTime, endTime);
			} catch (Exception e2) {
				JOptionPane.showMessageDialog(this.dialog, getString("errtime"), getString("err"), JOptionPane.ERROR_MESSAGE);
				return null;
			}
			
		}
		
		ParamTable params = TalleRo.getServerParams();

		
		// Now... get the files
		Vector settings = this.pluginTable.selectionBoxes;
		int selected = 0;
		// First pass: only ticked group entries, each adding its plugin name and all its fields.
		// selected counts fields, so a plugin with zero fields adds nothing to the count.
		for (int i=0, len = settings.size(); i<len; i++) {
			Object[] a = (Object[]) settings.get(i);
			JCheckBox check = (JCheckBox)a[0]; Integer index = (Integer)a[1]; boolean group = ((Boolean)a[2]).booleanValue();			 
			if (group && check.isSelected()) {
					// Add the plugin and its fields
					String gname = params.getPluginName(index);
					q.addPlugin(gname);
					
					int fieldCount = params.getFieldCount(index);
					for (int j=0; j<fieldCount; j++) {
						String fieldName = params.getFieldName(index, j);
						q.addField(fieldName);
						selected++;
					}
			}
		}

		// The summary is stored as its minute value in text form, the same form buildSummaryPanel
		// parses back.
		int summOption = summaryCombo.getSelectedIndex();
		if (summOption!=0) {
			q.setSummary(""+params.getSummaryInterval(summOption-1));
		}
		
		// Unsummarized queries request every global field; summarized ones add only "ts".
		if (q.getSummary()==null) {
			// Select all the global fields
			for (int j=0, len=params.getGlobalDescs().length; j<len; j++) {
				String fieldName = params.getGlobalName(j);
				q.addField(fieldName);
			}
		} else {
			// Add ts
			q.addField("ts");
		}
		
		// Warn if the requested time span may result in too much data
		if (q.getSummary()==null) {
			long span;
			if (q.isAbsoluteRange()) {
				long[] range = q.getRange();
				span = range[1]-range[0];
			} else {
				span = q.getLast()*60L*1000L;
			}
			// The confirmation only appears when the span exceeds ATKWarnTime. Only "No" aborts;
			// closing the dialog returns CLOSED_OPTION, and the query continues.
			if (span > TalleRo.getSetting("ATKWarnTime", 0l)
					&& JOptionPane.showConfirmDialog(this, getString("warntimeint"), getString("warn"),
							JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION) {
				return null;
			}
		} else {
			int maxDataEntries = TalleRo.getSetting("ATKMaxDataEntries", 1);
			long span;
			if (q.isAbsoluteRange()) {
				long[] range = q.getRange();
				span = range[1]-range[0];
			} else {
				span = q.getLast()*60L*1000L;
			}
			// Falls back to 1 ms when the summary text does not parse, so the division below never
			// divides by zero. Example: a 7-day span with summary 60 gives 168 entries, which are
			// compared with ATKMaxDataEntries.
			long sumInter = 1; 
			try { 
				sumInter = Integer.parseInt(q.getSummary())*60*1000L; 
			} catch (Exception ex) {
				// Keep the default interval
			}
			if ((int) (span/sumInter) > maxDataEntries
					&& JOptionPane.showConfirmDialog(this, getString("warntimesum"), getString("warn"),
							JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION) {
				return null;
			}
		}
		
		// Now add the test specs
		for (int i=0, len = settings.size(); i<len; i++) {
			Object[] a = (Object[]) settings.get(i);
			JCheckBox check = (JCheckBox)a[0]; Integer index = (Integer)a[1]; boolean group = ((Boolean)a[2]).booleanValue();			 
			if (!group && check.isSelected()) {
				String name = params.getTestspecNames()[index.intValue()];
				q.addTestSpec(name);
				
				selected++;
			}
		}

		// Zero means no plugin fields and no test specs were chosen.
		if (selected==0) {
			JOptionPane.showMessageDialog(this.dialog, getString("errplugin"), 
					getString("err"), JOptionPane.ERROR_MESSAGE);
			return null;
		}

		// Custom filter
		GroupNode gn = null;
		
		// A hidden filter, as when a summary is chosen, contributes nothing.
		if (filterPane.isVisible()) {
			gn = filterPane.getExpression();
		}


		if (gn!=null){


			Vector ids = this.getSelectedTypeIds();

			// The filter is only kept if it accepts every selected plugin index; otherwise the
			// query is rejected.
			if (gn.acceptsAll(ids)) {
				String newExpr = gn.getLabel();
				System.out.println("adv="+newExpr);				
				q.setAdvanced(newExpr);
			} else {
				JOptionPane.showMessageDialog(this.dialog, getString("errfilter"),
						getString("err"), JOptionPane.ERROR_MESSAGE);
				return null;
			}

		} 
		
		return q;
		
	}

	@Override
	public void show() {
		// Modal with no owner frame, so show() blocks until the dialog closes. The title depends
		// on whether data was given.
		dialog = new JDialog((Frame) null, data == null ? getString("newdata") : getString("modify"), true);
		dialog.getContentPane().add(this);
		dialog.pack();
		AppUtil.centerOnScreen(dialog);
		dialog.show();
	}
	
	/**
	 * Fixed English lookup where the first matching key wins. An unknown key comes back wrapped in
	 * question marks, for example "?foo?".
	 */
	final static String getString(String key) {
		
		if ("newdata".equals(key)) { return "New Results";
		} else if ("modify".equals(key)) { return "Modify";
		} else if ("errtime".equals(key)) { return "The time interval is not valid.";
		} else if ("errplugin".equals(key)) { return "At least one data type must be selected.";
		} else if ("errfilter".equals(key)) { 
			return "The filter contains criteria based on tests that are not in the requested data. Remove the criteria or add more tests to the results.";
		} else if ("clearfiltercomfirm".equals(key)) { return "Are you sure you want to clear this filter?";
		} else if ("confirm".equals(key)) { return "Confirm clear...";
		} else if ("testspecs".equals(key)) { return "Test Combinations";
		} else if ("selectall".equals(key)) { return "Select All";
		} else if ("selectnone".equals(key)) { return "Select None";
		} else if ("loadedfrom".equals(key)) { return "Loaded From";
		} else if ("loadquery".equals(key)) { return "Load Query";
		} else if ("savequery".equals(key)) { return "Save Query";
		} else if ("savedqueries".equals(key)) { return "Saved Queries";
		} else if ("savename".equals(key)) { return "Enter a name for this query";
		} else if ("and".equals(key)) { return "and";
		} else if ("delete".equals(key)) { return "Delete";
		} else if ("ok".equals(key)) { return "OK";
		} else if ("to".equals(key)) { return "to";
		} else if ("mins".equals(key)) { return "minutes";
		} else if ("hrs".equals(key)) { return "hours";
		} else if ("days".equals(key)) { return "days";
		} else if ("lasttimechoice".equals(key)) { return "Results for the last";
		} else if ("spectimechoice".equals(key)) { return "Results between";
		} else if ("viewexp".equals(key)) { return "View in";
		} else if ("graph".equals(key)) { return "Graph";
		} else if ("table".equals(key)) { return "Table";
		} else if ("clear".equals(key)) { return "Clear";
		} else if ("none".equals(key)) { return "None";
		} else if ("name".equals(key)) { return "Name";
		} else if ("save".equals(key)) { return "Save";
		} else if ("load".equals(key)) { return "Load";
		} else if ("loadlabel".equals(key)) { return "Choose Query";
		} else if ("ok".equals(key)) { return "OK";
		} else if ("cancel".equals(key)) { return "Cancel";
		} else if ("test".equals(key)) { return "Data";
		} else if ("summary".equals(key)) { return "Summary";
		} else if ("donotsumdata".equals(key)) { return "Do not summarize data";
		} else if ("chooseplugins".equals(key)) { return "Choose test types";
		} else if ("customfilter".equals(key)) { return "Custom Filter";
		} else if ("threshold".equals(key)) { return "Threshold";
		} else if ("newlivedataset".equals(key)) { return "Live Results";
		} else if ("createlivedataset".equals(key)) { return "Create Live Feed";
		} else if ("saving".equals(key)) { return "Saving";
		} else if ("errinit".equals(key)) { return "The specified initial parameters are incorrect.";
		} else if ("err".equals(key)) { return "Error";
		} else if ("errsaveblank".equals(key)) { return "The name for this query cannot be blank";
		} else if ("errsavebadname".equals(key)) { return "The name is invalid (It cannot contain '|' or ',')";
		} else if ("errsavefailed".equals(key)) { 
			return "There was a problem connecting to the server, the query has not been saved. " +
			"Check the server is up and try again.";
		} else if ("errsaveusedname".equals(key)) { return "The name is already used, do you want to overwrite?";
		} else if ("errdelfailed".equals(key)) { 
			return "There was a problem connecting to the server, the query has not been deleted. " +
			"Check the server is up and try again.";
		} else if ("warn".equals(key)) { return "Warning";
		} else if ("warntimeint".equals(key)) { 
			return "The time interval selected may cause the requested data to be too large, it's advised you apply a summary interval. Do you want to continue?";
		} else if ("warntimesum".equals(key)) { 
			return "The time span and summary interval selected will " +
			"result in the requested data being too large. Do you want to continue?";
		} else {			
			return "?"+key+"?";
		}		
	}
	

}
