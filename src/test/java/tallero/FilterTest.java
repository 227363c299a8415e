/*
 * Exercises the custom filter editor and the quick-filter popups of a view, and the filter of the
 * New Results dialog, which ends up in the query's advanced text. The helpers find showing
 * components in any window, fill the criteria popup, and turn a row into a map of field key to
 * value text. assertShows waits for a new DataSet, then checks every shown row against a predicate
 * and counts the matches over the unfiltered root, so each expected row count is computed from the
 * data instead of being fixed. Buttons that may open modal dialogs are pressed with invokeLater,
 * and component state is read through onEdt.
 */
package tallero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static tallero.StandIns.*;

import java.awt.Component;
import java.awt.Window;
import java.util.List;
import java.util.Map;
import java.util.HashMap;
import java.util.TreeSet;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Jobs 18 (custom filter) and 19 (quick filters), driven through the view's filter panel and the
 * New Results dialog.
 */
public class FilterTest {

	@After
	public void tearDown() throws Exception {
		// Runs after each test so open popups and tabs do not carry over.
		closeAll();
	}

	/** The showing component of that type, in any window (popups included). */
	static <T extends Component> T showing(final Class<T> type) throws Exception {
		// A one-element array lets the lambda hand out the match, since a captured local must be
		// effectively final.
		final Object[] found = new Object[1];
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				// Searches every window, popups included, and takes the first match that is
				// showing.
				for (T c : findAll(w, type)) {
					if (c.isShowing()) {
						found[0] = c;
						return true;
					}
				}
			}
			return false;
		}, "a " + type.getSimpleName());
		return type.cast(found[0]);
	}

	private static void pressLater(final Component button) {
		SwingUtilities.invokeLater(() -> ((AbstractButton) button).doClick());
	}

	private static void select(JList list, String label) {
		ListModel model = list.getModel();
		for (int i = 0; i < model.getSize(); i++) {
			// Compares each element's toString with the label.
			if (label.equals(model.getElementAt(i).toString())) {
				list.setSelectedIndex(i);
				return;
			}
		}
		// Fails with the missing label named instead of leaving the list without a selection.
		throw new AssertionError(label + " is not listed");
	}

	/** Fills the criteria popup (the lists only when plugin is given) and presses its button. */
	private static void criteria(String plugin, String field, String operator, String value, String button) throws Exception {
		FilterCriteriaPanel panel = showing(FilterCriteriaPanel.class);
		onEdt(() -> {
			// The three lists are plugin, field and operator in that order; with a null plugin
			// they keep their current choice, as when an existing criterion is edited.
			List<JList> lists = findAll(panel, JList.class);
			if (plugin != null) {
				select(lists.get(0), plugin);
				select(lists.get(1), field);
				select(lists.get(2), operator);
			}
			find(panel, JTextField.class).setText(value);
			return null;
		});
		// Pressed later because the button may open an error dialog.
		pressLater(onEdt(() -> findText(panel, button)));
	}

	/** The rows of a data set as field key to value text. */
	private static Map<String, String> row(DataSet ds, int r) {
		Map<String, String> values = new HashMap<String, String>();
		for (int c = 0; c < ds.getColumnCount(); c++) {
			TypedValue v = ds.getValue(c, r);
			// Null cells are left out, so a field a row lacks is absent from the map.
			if (v != null) {
				values.put(ds.getKey(c), v.toString());
			}
		}
		return values;
	}

	private static double num(Map<String, String> row, String key) {
		// NaN makes every greater-than test false, so a row without the field never matches a
		// numeric criterion.
		return row.containsKey(key) ? Double.parseDouble(row.get(key)) : Double.NaN;
	}

	/** Waits for the view to show new data, which must be the source rows that match. */
	private static void assertShows(DataViewPanel view, DataSet before, Predicate<Map<String, String>> match) throws Exception {
		// A new DataSet object is the sign that the filter was applied.
		waitFor(() -> view.getData() != before, "the filtered rows");
		DataSet shown = onEdt(() -> view.getData());
		// The root is the unfiltered data, the base for the expected count.
		DataSet all = shown.getRoot();
		int expected = 0;
		for (int r = 0; r < all.getRowCount(); r++) {
			expected += match.test(row(all, r)) ? 1 : 0;
		}
		for (int r = 0; r < shown.getRowCount(); r++) {
			assertTrue(row(shown, r).toString(), match.test(row(shown, r)));
		}
		assertEquals(expected, shown.getRowCount());
		// The filter must keep some rows but not all, or a filter that did nothing would pass.
		assertTrue(expected > 0 && expected < all.getRowCount());
	}

	@Test
	public void customFilterInAViewNarrowsTheRows() throws Exception {
		DataViewPanel view = waitForView(open("timelast=1440&view=table"));
		CreateFilterPane pane = onEdt(() -> find(view.resultsView, CreateFilterPane.class));
		DataSet before = onEdt(() -> view.getData());

		click(onEdt(() -> findText(pane, "Click here to create a filter for this view")));
		// "fast" is no number for Greater than, so it is refused and no expression is set.
		criteria("voip", "Jitter", "Greater than", "fast", "Add");
		closeDialog("The value entered is not valid");
		assertNull(onEdt(() -> pane.getExpression()));
		// The lists keep voip, Jitter and Greater than, so only the value changes.
		criteria(null, null, null, "20", "Add");
		assertShows(view, before, r -> num(r, "voip.jitter") > 20);

		before = view.getData();
		// Clicking the criterion's label opens it for editing, and Update swaps 20 for 40.
		click(onEdt(() -> findText(pane, "VoIP Test-Jitter greater than 20")));
		criteria(null, null, null, "40", "Update");
		assertShows(view, before, r -> num(r, "voip.jitter") > 40);

		before = view.getData();
		// "| or" adds an alternative to the jitter criterion, and the group then reads "any of".
		click(onEdt(() -> findText(pane, "| or")));
		criteria("Global", "ISP", "Equal to", "CityNet", "Add");
		assertShows(view, before, r -> num(r, "voip.jitter") > 40 || "CityNet".equals(r.get("isp")));
		assertTrue(onEdt(() -> findText(pane, "any of") != null));

		before = view.getData();
		// "and..." joins the or-group with a new criterion, shown as "all of".
		click(onEdt(() -> findText(pane, "and...")));
		criteria("Global", "Country Code", "Equal to", "US", "Add");
		assertShows(view, before, r -> "US".equals(r.get("cc")) && (num(r, "voip.jitter") > 40 || "CityNet".equals(r.get("isp"))));
		assertTrue(onEdt(() -> findText(pane, "all of") != null));

		// removing the jitter criterion leaves the any-of group with one criterion
		before = view.getData();
		click(onEdt(() -> findText(pane, "X")));
		assertShows(view, before, r -> "US".equals(r.get("cc")) && "CityNet".equals(r.get("isp")));
		// The remaining or-group member comes first in the label, joined to the country code with
		// and.
		assertEquals("isp=CityNet and cc=US", onEdt(() -> pane.getExpression().getLabel()));

		DataSet filtered = view.getData();
		click(onEdt(() -> findText(view.resultsView, "(clear)")));
		// Clearing brings back the prompt text, and the data is replaced again.
		waitFor(() -> view.getData() != filtered && findText(pane, "Click here to create a filter for this view") != null, "the cleared filter");
		// With no filter every root row is shown.
		assertEquals(view.getData().getRoot().getRowCount(), view.getData().getRowCount());
	}

	@Test
	public void dialogFilterReachesTheQueryAdv() throws Exception {
		waitForView(open(null));
		pressLater(onEdt(() -> findText(TalleRo.getInstance().getAppPanel(), "New Results Tab...")));
		DataSelectionPanel panel = showing(DataSelectionPanel.class);
		onEdt(() -> {
			// 48 at unit index 1, which is hours.
			find(panel, NoShrinkTextField.class).setText("48");
			((JComboBox) findAll(panel, JComboBox.class).get(0)).setSelectedIndex(1);
			return null;
		});
		click(onEdt(() -> findText(panel, "Click here to create a filter for this view")));
		criteria("speed", "Download Speed", "Greater than", "30", "Add");
		click(onEdt(() -> findText(panel, "| or")));
		criteria("Global", "Country Code", "Equal to", "DE", "Add");
		pressLater(onEdt(() -> findText(panel, "OK")));

		waitFor(() -> {
			DataViewPanel v = find(TalleRo.getInstance().getAppPanel(), DataViewPanel.class);
			return v.getData().getQuery().getAdvanced() != null && v.getData().isReady();
		}, "the filtered tab");
		DataSet shown = onEdt(() -> find(TalleRo.getInstance().getAppPanel(), DataViewPanel.class).getData());
		// The criteria are written out as field key, operator and value, joined with or.
		assertEquals("speed.down>30 or cc=DE", shown.getQuery().getAdvanced());
		assertTrue(shown.getRowCount() > 0);
		for (int r = 0; r < shown.getRowCount(); r++) {
			Map<String, String> row = row(shown, r);
			// The filter value 30 is compared with speed.down divided by 1000, so the row value is
			// a thousand times the filter's unit.
			assertTrue(row.toString(), num(row, "speed.down") / 1000 > 30 || "DE".equals(row.get("cc")));
		}
	}

	@Test
	public void quickFiltersListTheValuesAndApplyOrCancel() throws Exception {
		DataViewPanel view = waitForView(open("timelast=1440&view=table"));
		DataSet all = view.getData();
		// Each pair is a button label and the field key whose values that popup lists.
		String[][] buttons = {{"Session ID", "sid"}, {"Country Code", "cc"}, {"ISP", "isp"}, {"Test", "ts"}, {"Hostname", "host"}};
		for (String[] button : buttons) {
			click(onEdt(() -> findText(view.resultsView, button[0])));
			ValueFilterPanel popup = showing(ValueFilterPanel.class);
			TreeSet<String> present = new TreeSet<String>();
			for (int r = 0; r < all.getRowCount(); r++) {
				present.add(String.valueOf(row(all, r).get(button[1])));
			}
			// row leaves out null cells, so rows without the field add "null" through
			// String.valueOf; it is dropped before counting.
			present.remove("null");
			// The popup shows one check box per distinct value present.
			assertEquals(button[0], present.size(), onEdt(() -> findAll(popup, JCheckBox.class).size()).intValue());
			pressLater(onEdt(() -> findText(popup, "Cancel")));
			waitFor(() -> !popup.isShowing(), "the popup to close");
		}
		// Every Cancel left the view on the very same DataSet.
		assertTrue(view.getData() == all);

		// Select None is refused on Apply, then two hosts are chosen
		click(onEdt(() -> findText(view.resultsView, "Hostname")));
		ValueFilterPanel popup = showing(ValueFilterPanel.class);
		pressLater(onEdt(() -> findText(popup, "Select None")));
		pressLater(onEdt(() -> findText(popup, "Apply")));
		// Select None is refused on Apply and the data stays the same object.
		closeDialog("At least one item must be selected");
		assertTrue(view.getData() == all);

		click(onEdt(() -> findText(view.resultsView, "Hostname")));
		ValueFilterPanel hosts = showing(ValueFilterPanel.class);
		// Clearing all hosts, ticking two and applying run in one EDT task, so Apply sees exactly
		// those two ticks.
		onEdt(() -> {
			((AbstractButton) findText(hosts, "Select None")).doClick();
			((AbstractButton) findText(hosts, "laptop-ben.")).setSelected(true);
			((AbstractButton) findText(hosts, "anna-pc.")).setSelected(true);
			((AbstractButton) findText(hosts, "Apply")).doClick();
			return null;
		});
		assertShows(view, all, r -> r.get("host").startsWith("laptop-ben.") || r.get("host").startsWith("anna-pc."));

		// the popup shows the applied state; Select All then Cancel leaves the view as it is
		DataSet before = view.getData();
		click(onEdt(() -> findText(view.resultsView, "Hostname")));
		ValueFilterPanel again = showing(ValueFilterPanel.class);
		// Reopened, the popup ticks only the two applied values.
		assertEquals(2, (int) onEdt(() -> findAll(again, JCheckBox.class).stream().filter(b -> b.isSelected()).count()).longValue());
		onEdt(() -> {
			((AbstractButton) findText(again, "Select All")).doClick();
			((AbstractButton) findText(again, "Cancel")).doClick();
			return null;
		});
		// Cancel gives no event to wait on, so a fixed pause lets any reload happen before the
		// reference check.
		Thread.sleep(500);
		assertTrue(view.getData() == before);
	}

	@Test
	public void quickFilterKeepsTheCustomFilter() throws Exception {
		DataViewPanel view = waitForView(open("timelast=1440&view=table"));
		DataSet before = view.getData();
		onEdt(() -> {
			// Sets the custom filter directly on the view's filter pane.
			find(view.resultsView, CreateFilterPane.class).setExpression(ExpressionParser.parse("voip.jitter>20"), true);
			return null;
		});
		waitFor(() -> view.getData() != before, "the custom filter");
		DataSet custom = view.getData();
		click(onEdt(() -> findText(view.resultsView, "ISP")));
		ValueFilterPanel isps = showing(ValueFilterPanel.class);
		onEdt(() -> {
			((AbstractButton) findText(isps, "Select None")).doClick();
			for (JCheckBox box : findAll(isps, JCheckBox.class)) {
				// Ticks only the boxes whose text starts with CityNet.
				box.setSelected(box.getText().startsWith("CityNet"));
			}
			((AbstractButton) findText(isps, "Apply")).doClick();
			return null;
		});
		// Measured from the custom-filtered data while the predicate keeps the jitter rule, so the
		// quick filter is added to the custom filter.
		assertShows(view, custom, r -> num(r, "voip.jitter") > 20 && "CityNet".equals(r.get("isp")));
	}
}
