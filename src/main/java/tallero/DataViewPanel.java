package tallero;

import java.awt.Container;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Panel showing a data set together with its filter controls and the selected view of the data.
 */
public class DataViewPanel extends JPanel {

	/**
	 * Reference to the current data.
	 */
	DataSet currentData = null;

	/**
	 * Handles asynchronous data updates.
	 */
	DataLoader updater = new DataLoader(this);

	/**
	 * The filter options and source description.
	 */
	FilterPanel resultsView = null;

	/**
	 * Displays whether data is loading.
	 */
	LoadingOverlay loadingPanel = null;

	/**
	 * A label describing the filter applied to the viewed data.
	 */
	String groupLabel;

	// the view currently used to display the data
	Viewable viewStrategy;

	/**
	 * Component containing the controls for the data.
	 */
	JPanel controlPanel;

	/**
	 * @param ds the data to display
	 * @param vtype the view type: "table", "threshold" or otherwise a graph
	 */
	public DataViewPanel(DataSet ds, String vtype) {
		// Any value other than "table" or "threshold", including null, falls through to the graph
		// view.
		if ("table".equals(vtype)) {
			viewStrategy = new DataTablePanel();
		} else if ("threshold".equals(vtype)) {
			viewStrategy = new SummaryPanel();
		} else { // "graph"
			viewStrategy = new GraphPanel();
		}

		setLayout(new GridBagLayout());
		controlPanel = GraphicsUtil.createPanel(); // component containing all graph level controls

		this.currentData = ds;
		resultsView = new FilterPanel(this, ds, ds.getColour());
		loadingPanel = new LoadingOverlay(this);

		// set the filter parameters to match the data
		resultsView.filterState.setAllowedIds(getParamIndexes(ds.getQuery()));

		// The view's panel goes into controlPanel, which setViewStrategy later empties and
		// refills, so swapping views never touches the filter panel or overlay.
		GraphicsUtil.addWithConstraints(controlPanel, viewStrategy.getPanel(), 0, 0,
				"x1y1f3");

		OverlayPane overlayPane = new OverlayPane();
		GraphicsUtil.addWithConstraints(this, resultsView, 0, 0, "x1f1");
		GraphicsUtil.addWithConstraints(this, overlayPane, 0, 1, "x1y1f3");
		// The loading overlay is added before the controls so both share the overlay pane's area;
		// setBusy toggles the overlay's visibility.
		overlayPane.addComponent(loadingPanel);
		overlayPane.addComponent(controlPanel);

		// Shows the loading overlay both while the data set is still loading and when it is ready
		// but has no rows; only a ready, non-empty set is drawn straight away.
		if (!ds.isReady() || ds.isReady() && ds.getRowCount() == 0) { // start by displaying the load symbol
			loadingPanel.setVisible(true);
		} else { // use data set imported in constructor
			showData(ds);
		}
		// Registered after the initial display so that later changes to this data set reach the
		// panel through the listener, not through the constructor path.
		ds.addListener(new ApplyFilterOnReady(this, ds));
	}

	/**
	 * Only graph views get their field options rewritten and the data narrowed; other views
	 * receive the data set unchanged.
	 */
	final void applyFilter(DataSet ds) {
		// apply filter to showing results
		if (viewStrategy instanceof GraphPanel) {
			ResultItem[] rset = ds.getColumns();
			int cnt = 0;
			// Columns titled "s" or "e" are skipped entirely. Among grouped columns (group index
			// not -1) only the first two stay enabled; ungrouped columns are always enabled. With
			// grouped columns A, B, C the options become A on, B on, C off.
			for (ResultItem ritem1 : rset) {
				TestDescriptor ti = ritem1.getTestInfo();
				// ignore status and error information
				if ("s".equals(ti.getType()) || "e".equals(ti.getType())) {
					continue;
				}
				if (cnt < 2 || ti.getGroupIndex() == -1) {
					resultsView.filterState.setOption(ti, true);
				} else {
					resultsView.filterState.setOption(ti, false);
				}
				// The count advances only for grouped columns, so ungrouped columns never use up
				// one of the two enabled slots.
				if (ti.getGroupIndex() != -1) {
					cnt++;
				}
			}
			// apply filter to showing results
			ds = ds.copyWithFilter(resultsView.filterState.options);
		}
		showData(ds);
	}

	/**
	 * @return the title key of the currently selected data visualization
	 */
	public String getTitle() {
		return viewStrategy.getTitle();
	}

	/**
	 * @return the icon of the currently selected data visualization
	 */
	public Image getIcon() {
		return viewStrategy.getIcon();
	}

	public DataSet getData() {
		return currentData;
	}

	/**
	 * Replace the data set with one loaded for the given query parameters.
	 * @param queryParams
	 */
	public void replaceDataSet(QueryParams queryParams) {
		// load the results based on the display settings
		resultsView.filterState.setAllowedIds(getParamIndexes(queryParams));
		// The filter indexes are applied before loading starts, so the controls already match the
		// query while the new data set is still loading.
		DataSet newDataSet = new DataSet(queryParams);

		// let the loader load the new data set
		updater.startLoad(newDataSet);
	}

	public void setBusy(boolean busy) {
		// Visibility changes are queued on the Swing event thread because this can be called from
		// the loader threads started below.
		SwingUtilities.invokeLater(new VisibilityRunnable(this, busy));
	}

	/**
	 * Apply a field visibility filter on a background thread.
	 * @param virt
	 *        settings for which fields to show results for
	 */
	public void applyFieldVisFilter(FilterSet virt) {
		ResultLoader rl = new ResultLoader(this, virt);
		// Each filter runs on its own new thread; the panel's hash code in the name only tells
		// threads of different panels apart and is not unique.
		new Thread(rl, "ATK-setDataSetFieldVisFilter-" + hashCode()).start();
	}

	/**
	 * Apply a data set filter on a background thread.
	 * @param virt
	 *        settings for which results to show
	 */
	public void applyDataSetFilter(GroupNode virt) {
		LoadDataTask ld = new LoadDataTask(this, virt);
		new Thread(ld, "ATK-setDataSetFilter-" + hashCode()).start();
	}

	/**
	 * Apply a group filter on a background thread.
	 * @param gf
	 *        field grouping rules
	 */
	public void applyGroupFilter(GroupingTree gf) {
		AsyncLoader al = new AsyncLoader(this, gf);
		new Thread(al, "ATK-setDataSetGroupFilter-" + hashCode()).start();
	}

	public void setViewStrategy(Viewable viewable) {
		viewStrategy = viewable;
		// Removes the old view's panel before adding the new one; validate makes the layout take
		// the change.
		controlPanel.removeAll();
		GraphicsUtil.addWithConstraints(controlPanel, viewStrategy.getPanel(), 0, 0,
				"x1y1f3");
		controlPanel.validate();
	}

	/**
	 * Change the label describing how the data is filtered.
	 * @param sz -
	 *        new label text
	 */
	public void setGroupLabel(String sz) {
		groupLabel = sz;
	}

	/**
	 * Set the data to be plotted
	 * @param ds
	 *        data grid
	 */
	public void showData(DataSet ds) {
		currentData = ds;

		// set the data view refresh information
		resultsView.refreshInfo(ds);

		// now set the data
		viewStrategy.setModel(ds);
	}

	public void updateFilterIndexes(QueryParams info) {
		resultsView.filterState.setAllowedIds(getParamIndexes(info));
	}

	/**
	 * Copy visibility filter settings from the specified data view
	 * @param sp
	 *        source view providing field settings
	 */
	public void copyFilters(DataViewPanel sp) {
		copyFilterSettings(sp);
	}

	/**
	 * Copy visibility filter settings from the specified data view
	 * @param sp
	 *        source view providing field settings
	 */
	private void copyFilterSettings(DataViewPanel sp) {
		// Copies into this panel's filter model from the source's; the source is left unchanged.
		getFilterModel().copyFrom(sp.getFilterModel());
	}

	public FilterModel getFilterModel() {
		return resultsView.filterState;
	}

	/* static helper methods */
	static String getLabel(String sz) {
		// display panel
		if ("views".equals(sz)) {
			return "Views:";
		}
		if ("viewchoice".equals(sz)) {
			return "View";
		}
		if ("viewgraph".equals(sz)) {
			return "Graph";
		}
		if ("viewtable".equals(sz)) {
			return "Table";
		}
		if ("viewthreshold".equals(sz)) {
			return "Threshold";
		}
		if ("viewduplicate".equals(sz)) {
			return "Clone Current View";
		}

		if ("warnmonitor".equals(sz)) {
			return
					"Warning: The data below shows results for all tests regardless of"
							+ " target host. Click the 'Test' button below to choose a target host.";
		}
		if ("resultsfrom".equals(sz)) {
			return "Results from";
		}
		if ("resultslast".equals(sz)) {
			return "Results for the last";
		}
		if ("with".equals(sz)) {
			return "with";
		}

		if ("edit".equals(sz)) {
			return "Edit results";
		}
		if ("clickedit".equals(sz)) {
			return "modify";
		}
		if ("changegroup".equals(sz)) {
			return "Change Grouping";
		}

		// expanded filter panel
		if ("fields".equals(sz)) {
			return "Fields";
		}
		if ("update".equals(sz)) {
			return "Update";
		}
		if ("selectnone".equals(sz)) {
			return "Select None";
		}
		if ("selectall".equals(sz)) {
			return "Select All";
		}
		if ("expview".equals(sz)) {
			return "The settings below affect the results displayed.";
		}
		if ("expserv".equals(sz)) {
			return
					"The setting below affect the results requested from the server. If you"
							+ " make any changes click 'update' to apply them.";
		}

		// constraints panel
		if ("sid".equals(sz)) {
			return "Session ID";
		}
		if ("cc".equals(sz)) {
			return "Country Code";
		}
		if ("hostnm".equals(sz)) {
			return "Hostname";
		}
		if ("isp".equals(sz)) {
			return "ISP";
		}
		if ("ip".equals(sz)) {
			return "IP";
		}
		if ("chooseplugins".equals(sz)) {
			return "Choose test types";
		}

		// generic strings
		if ("clear".equals(sz)) {
			return "clear";
		}
		if ("ok".equals(sz)) {
			return "OK";
		}
		if ("to".equals(sz)) {
			return "to";
		}
		if ("mins".equals(sz)) {
			return "minutes";
		}
		if ("hrs".equals(sz)) {
			return "hours";
		}
		if ("days".equals(sz)) {
			return "days";
		}
		if ("min".equals(sz)) {
			return "minute";
		}
		if ("hr".equals(sz)) {
			return "hour";
		}
		if ("day".equals(sz)) {
			return "day";
		}
		if ("also".equals(sz)) {
			return "also";
		}
		if ("more".equals(sz)) {
			return "more";
		}
		if ("none".equals(sz)) {
			return "None";
		}

		if ("usedatafrom".equals(sz)) // ISP and test types
		{
			return "using data from";
		}
		if ("andadv".equals(sz)) {
			return "and using the filter";
		}
		if ("donotsumdata".equals(sz)) {
			return "Do not summarize data";
		}

		// error messages
		if ("test".equals(sz)) {
			return "Test";
		}
		if ("summary".equals(sz)) {
			return "Summary";
		}
		if ("err".equals(sz)) {
			return "Error";
		}
		if ("errtime".equals(sz)) {
			return "The time interval is not valid.";
		}
		if ("errplugin".equals(sz)) {
			return "At least one test type must be selected.";
		}

		// view selection dialog
		if ("lasttimechoice".equals(sz)) {
			return "Results for the last";
		}
		if ("spectimechoice".equals(sz)) {
			return "Results between two dates";
		}
		if ("changegroup".equals(sz)) {
			return "Change Grouping";
		}

		// data selection
		if ("quickfilters".equals(sz)) {
			return "Quick Filters";
		}
		if ("createfilter".equals(sz)) {
			return "Click here to create a filter for this view";
		}
		if ("customfilter".equals(sz)) {
			return "Filter";
		}
		if ("results".equals(sz)) {
			return "Results";
		}
		if ("viewfilters".equals(sz)) {
			return "View Filters";
		}

		// Unknown keys come back wrapped in question marks, so a missing label shows on screen
		// rather than failing.
		return "?" + sz + "?";
	}

	/**
	 * Collect the indexes of all plugins referenced by the query parameters, directly or through
	 * their test specs.
	 * @param info
	 * @return the plugin indexes, or null if there are none
	 */
	static Vector getParamIndexes(QueryParams info) {
		Vector plugins = info.getPlugins();
		Vector testspecs = info.getTestSpecs();
		ParamTable pt = TalleRo.getServerParams();
		int i;

		// Get internal IDs
		Vector pids = new Vector();
		Enumeration e = plugins.elements();
		while (e.hasMoreElements()) {
			// Get the plugin id
			String pn = (String) e.nextElement();
			int pi = pt.indexOfPlugin(pn);
			// Each index is added once. An unknown plugin name gives whatever indexOfPlugin
			// returns for a miss, and that value is collected like any other.
			if (!pids.contains(new Integer(pi))) {
				pids.add(new Integer(pi));
			}
		}

		e = testspecs.elements();
		while (e.hasMoreElements()) {
			// Get the test spec ID and add all of its test plugins
			String tn = (String) e.nextElement();
			i = pt.indexOfTestspec(tn);
			// Test specs that are not found are skipped; plugins from several specs are merged
			// without duplicates.
			if (i >= 0) {
				for (String tp : pt.getTestspecPlugins(i)) {
					int pi = pt.indexOfPlugin(tp);
					if (!pids.contains(new Integer(pi))) {
						pids.add(new Integer(pi));
					}
				}
			}
		}
		// Returns null rather than an empty vector when nothing is selected, so callers must
		// handle null.
		if (pids.size() == 0) {
			return null; // no plugins are selected
		}
		return pids;
	}

	public static DataViewPanel findPanel(JComponent ref) {
		Container con = ref;
		// Walks up the component tree from ref itself; returns null if no ancestor is a
		// DataViewPanel.
		while (con != null) {
			if (con instanceof DataViewPanel) {
				return (DataViewPanel) con;
			}
			con = con.getParent();
		}
		return null;
	}

	/**
	 * @return true if the settings reference at least one monitored plugin
	 */
	static boolean hasKnownParams(QueryParams info) {
		Vector plugins = info.getPlugins();
		if (plugins == null || plugins.size() == 0) {
			return false;
		}
		ParamTable pt = TalleRo.getServerParams();
		Enumeration e = plugins.elements();
		while (e.hasMoreElements()) {
			// Get the plugin id
			String pn = (String) e.nextElement();
			int p = pt.indexOfPlugin(pn);
			// A plugin counts only when it is both known (index not -1) and monitored.
			if (p != -1 && pt.isMonitored(p)) {
				return true;
			}
		}
		return false;
	}

	public static String describeResults(QueryParams info) {
		if (info == null) {
			return ("");
		}
		StringBuffer s1 = new StringBuffer();

		if (info.isAbsoluteRange()) { // test using a date range
			long[] interval = info.getRange();
			SimpleDateFormat sdf = new SimpleDateFormat("d/MMM/yyyy HH:mm:ss");
			String endDate = sdf.format(new Date(interval[1]));
			String startDate = sdf.format(new Date(interval[0]));
			// The span is converted to whole minutes and then split. For example 1,530 minutes
			// gives 1 day, 1 hour and 30 minutes.
			long minTime = (interval[1] - interval[0]) / (60 * 1000);
			int durDays = (int) ((minTime / 24) / 60);
			int durHours = ((int) (minTime / 60)) % 24;
			int durMins = ((int) minTime) % 60;
			String timeSpan = "";
			if (durDays > 0) { // display number of days here
				timeSpan = durDays + " " + (durDays > 1 ? getLabel("days") : getLabel("day"));
			}
			if (durHours > 0) {
				String comma = timeSpan.length() > 0 ? ", " : "";
				timeSpan += comma + durHours + " " +
						(durHours > 1 ? getLabel("hrs") : getLabel("hr"));
			}
			if (durMins > 0) {
				String comma = timeSpan.length() > 0 ? ", " : "";
				timeSpan += comma + durMins + " " + (durMins > 1 ? getLabel("mins") : getLabel("min"));
			}
			s1.append(getLabel("resultsfrom") + " <b>" + startDate + "</b> " + getLabel("to") +
					" <b>" + endDate + "</b> (" + timeSpan + ")");
		} else { // test using a time interval
			long last = info.getLast();
			// getLast is treated as minutes. Only the largest unit that divides them exactly is
			// shown: 150 minutes shows "150 minutes", 180 shows "3 hours", 2,880 shows "2 days".
			int days = (int) ((last / 24) / 60);
			int hours = ((int) (last / 60));
			String lastSpan = "";

			if (days > 0 && last % 1440 == 0) { // display number of days here
				lastSpan = days + " " + (days > 1 ? getLabel("days") : getLabel("day"));
			} else if (hours > 0 && last % 60 == 0) {
				lastSpan = hours + " " + (hours > 1 ? getLabel("hrs") : getLabel("hr"));
			} else {
				lastSpan = last + " " + (last > 1 ? getLabel("mins") : getLabel("min"));
			}
			s1.append(getLabel("resultslast") + " <b>" + lastSpan + "</b>");
		}
		int i;
		Vector flds = new Vector();
		for (i = 0; i < info.getFields().size(); i++) {
			String fw = TalleRo.getServerParams().getFieldLabel(
					(String) info.getFields().elementAt(i));
			// prevent redundant headings and ignore "Global"
			if (!flds.contains(fw) && !"Global".equals(fw)) {
				flds.addElement(fw);
			}
		}

		String sv = info.getSummary();
		if (sv != null) { // display summary
			// A summary that does not parse as a number becomes -1 and is still described; only 0,
			// "do not summarize data", is left out.
			int idx = AppUtil.parseInt(sv, -1);
			if (idx != 0) // don't display anything if this is "do not summarize data"
			{
				String sn = AppUtil.formatMinutes(idx); // now get the summary label
				s1.append(" " + getLabel("with") + " <b>" + getLabel("summary").toLowerCase() +
						" " + sn + "</b>");
			}
		}

		s1.append(" " + getLabel("usedatafrom") + " ");
		Vector ts = info.getTestSpecs();
		final int TS_SPLIT = 3;
		if (flds.size() > 0 || ts.size() > 0) {
			// At most TS_SPLIT (3) names are listed; with 5 fields the text ends ",...(2 more)".
			// Test specs follow the same rule.
			int nwsplt = Math.min(flds.size(), TS_SPLIT);
			for (i = 0; i < nwsplt; i++) {
				if (i != 0) {
					s1.append(", ");
				}
				s1.append("<b>" + flds.get(i) + "</b>");
			}
			if (flds.size() > TS_SPLIT) {
				s1.append(",...(<b>" + (flds.size() - TS_SPLIT) + " " + getLabel("more") + "</b>)");
			}

			if (ts.size() > 0) {
				if (flds.size() > 0) {
					s1.append(" " + getLabel("also") + " ");
				}
				// get names of the test specs
				nwsplt = Math.min(ts.size(), TS_SPLIT);
				for (i = 0; i < nwsplt; i++) {
					if (i != 0) {
						s1.append(", ");
					}
					String nm = (String) ts.get(i);
					int idx = AppUtil.indexOf(nm, TalleRo.getServerParams().getTestspecNames());
					// Test specs with a known name are shown by their description; unknown ones
					// are shown by their raw name.
					if (idx != -1) {
						nm = TalleRo.getServerParams().getTestspecDescs()[idx];
					}
					s1.append("<b>" + nm + "</b>");
				}
				if (ts.size() > TS_SPLIT) {
					s1.append(",...(<b>" + (ts.size() - TS_SPLIT) + " " + getLabel("more") +
							"</b>)");
				}
			}
		}

		String adv = info.getAdvanced();
		if (adv != null) { // display filter string
			// substitute html equivalent for < and >
			adv = AppUtil.replaceAll(adv, "<", "&#60;");
			adv = AppUtil.replaceAll(adv, ">", "&#62;");
			s1.append(" " + getLabel("andadv") + " '<b>" + adv + "</b>'");
		}
		return s1.toString();
	}
}
