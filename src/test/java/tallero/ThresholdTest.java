package tallero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import stubs.BrowserStub;

/** Jobs 12 and 13: the threshold view and Change Grouping. */
public class ThresholdTest {

	/** The ping results of the last day in stubs/results.txt. */
	private static final String PING_DAY = "plugin=ping&timelast=1440&view=threshold";

	@After
	public void tearDown() throws Exception {
		StandIns.closeAll();
	}

	@Test
	public void thresholdViewShowsGroupsAlertsAndFieldRows() throws Exception {
		final SummaryPanel summary = openSummary(PING_DAY, "Test: Ping Test");

		assertNotNull(StandIns.findText(summary, "Test: Global"));
		assertNotNull(StandIns.findText(summary, "All fields are strings"));
		// round trip times reach past the warning (80 ms) and critical (150 ms) thresholds
		int[] alerts = StandIns.onEdt(() -> {
			AlertSummaryPanel bars = StandIns.find(summary, AlertSummaryPanel.class);
			// Sums each row's three counts; every one must be above zero.
			int[] sum = new int[3];
			for (int row = 0; row < bars.results.getRowCount(); row++) {
				int[] counts = bars.countResults(row);
				for (int i = 0; i < 3; i++) {
					sum[i] += counts[i];
				}
			}
			return sum;
		});
		assertTrue(Arrays.toString(alerts), alerts[0] > 0 && alerts[1] > 0 && alerts[2] > 0);

		final Component toggle = StandIns.findText(summary, "Show more...");
		// The field rows stay hidden until the toggle is clicked.
		assertFalse(StandIns.onEdt(() -> StandIns.find(summary, SeriesRowPanel.class).isShowing()));
		StandIns.click(toggle);
		StandIns.waitFor(() -> StandIns.findText(summary, "Round Trip Time (ms)").isShowing(), "the field rows");
		assertEquals("Hide details", ((JLabel) toggle).getText());
		// 24 round trip times with mean 87.7 and standard deviation 71.1, at 0 decimal places
		assertNotNull(StandIns.findText(summary, "Avg: 88"));
		assertNotNull(StandIns.findText(summary, "Standard Deviation: 71"));
		assertNotNull(StandIns.findText(summary, "Hops"));
		// The histogram draws ten bars.
		assertEquals(10, StandIns.findAll(StandIns.find(summary, HistogramPanel.class), BarPanel.class).size());

		StandIns.click(toggle);
		assertEquals("Show more...", ((JLabel) toggle).getText());
		assertFalse(StandIns.onEdt(() -> StandIns.find(summary, SeriesRowPanel.class).isShowing()));
	}

	@Test
	public void equalValuesShowAStandardDeviationOfZero() throws Exception {
		File dir = Files.createTempDirectory("tallero").toFile();
		// The default settings are copied so that only the results differ from the usual ones.
		Files.copy(new File("stubs/settings.txt").toPath(), new File(dir, "settings.txt").toPath());
		File results = new File(dir, "results.txt");
		// Identical rows of one VoIP result, speed fields left empty, packet loss 0.1; the age
		// goes in front of each.
		String row = "\tvoipcheck\t1\t10.0.0.1\tS1\tNet\th\tGB\t\t\t5\t0.1\t4\t20\t9\n";
		Files.write(results.toPath(), ("age\ttestspec\trecid\tip\tsid\tisp\thost\tcc\tspeed.down\tspeed.up"
				+ "\tvoip.jitter\tvoip.loss\tvoip.mos\tping.rtt\tping.hops\n10" + row + "20" + row + "30" + row).getBytes());
		BrowserStub browser = StandIns.open(StandIns.startServer(results), "plugin=voip&view=threshold");
		final DataViewPanel view = StandIns.waitForView(browser);
		StandIns.waitFor(() -> StandIns.findText(view, "Test: VoIP Test") != null, "the VoIP group");
		StandIns.click(StandIns.findText(view, "Show more..."));
		assertNotNull(StandIns.findText(view, "Packet Loss (%)"));
		assertNotNull(StandIns.findText(view, "Avg: 0.1"));
		assertNotNull(StandIns.findText(view, "Standard Deviation: 0"));
	}

	@Test
	public void changeGroupingAddsOrdersRemovesLevelsAndRegroups() throws Exception {
		final SummaryPanel summary = openSummary(PING_DAY, "Test: Ping Test");
		final GroupingEditor menu = openChangeGrouping(summary);
		assertEquals(Arrays.asList("Test"), entries(menu.currentList));
		// The levels not in use, in the editor's own order.
		assertEquals(Arrays.asList("IP", "Hostname", "ISP", "Session ID", "Country Code"), entries(menu.availableList));

		// Index 2 is ISP; >> puts it at the end of the current list, where Move Up brings it
		// first.
		select(menu.availableList, 2);
		StandIns.click(StandIns.findText(menu, ">>"));
		select(menu.currentList, 1);
		StandIns.click(StandIns.findText(menu, "Move Up"));
		assertEquals(Arrays.asList("ISP", "Test"), entries(menu.currentList));
		// After Move Up, Test is at index 1.
		select(menu.currentList, 1);
		StandIns.click(StandIns.findText(menu, "<<"));
		assertEquals(Arrays.asList("ISP"), entries(menu.currentList));
		assertTrue(entries(menu.availableList).contains("Test"));

		StandIns.click(StandIns.findText(menu, "Update"));
		StandIns.waitFor(() -> StandIns.findText(summary, "ISP: CityNet") != null, "the view grouped by ISP");
		assertNotNull(StandIns.findText(summary, "ISP: Fibrelink"));
		assertNotNull(StandIns.findText(summary, "ISP: Skyband"));
		assertNull(StandIns.findText(summary, "Test: Ping Test"));
		// Update closes the grouping popup and clears the static reference.
		assertFalse(StandIns.onEdt(() -> GroupingEditor.popupMenu != null));
		// CityNet's own row: round trip times 128, 94, 107, 97, 106 and 111 ms
		StandIns.click(StandIns.findText(summary, "Show more..."));
		// (128 + 94 + 107 + 97 + 106 + 111) / 6 = 643 / 6 = 107.17, shown as 107.
		assertNotNull(StandIns.findText(summary, "Avg: 107"));
	}

	@Test
	public void updateWithoutGroupingIsRefused() throws Exception {
		final SummaryPanel summary = openSummary(PING_DAY, "Test: Ping Test");
		final GroupingEditor menu = openChangeGrouping(summary);
		select(menu.currentList, 0);
		StandIns.click(StandIns.findText(menu, "<<"));

		// Clicked in a later event, since the message dialog holds that click until this thread
		// closes it.
		SwingUtilities.invokeLater(() -> ((TextButton) StandIns.findText(menu, "Update")).doClick());
		StandIns.closeDialog("At least one item must be selected");
		assertNotNull(StandIns.findText(summary, "Test: Ping Test"));
	}

	@Test
	public void changeGroupingWithEveryLevelInUseShowsOnlyTheButtonToTakeOneOut() throws Exception {
		final SummaryPanel summary = openSummary(PING_DAY, "Test: Ping Test");
		GroupingEditor menu = openChangeGrouping(summary);
		select(menu.availableList, 0);
		// The selection stays on index 0, so each >> moves the next first entry; five clicks empty
		// the list.
		for (int i = 0; i < 5; i++) {
			StandIns.click(StandIns.findText(menu, ">>"));
		}
		StandIns.click(StandIns.findText(menu, "Update"));
		StandIns.waitFor(() -> StandIns.findText(summary, "Country Code: GB") != null, "the view grouped by every level");

		// << and >> share one cell: with nothing left to add, only << shows there
		final GroupingEditor all = openChangeGrouping(summary);
		assertEquals(Arrays.asList(), entries(all.availableList));
		assertFalse(StandIns.onEdt(() -> StandIns.findText(all, ">>").isShowing()));
		assertTrue(StandIns.onEdt(() -> StandIns.findText(all, "<<").isShowing()));
	}

	@Test
	public void changeGroupingBeforeDataArrivesOpensNothing() throws Exception {
		// Cleared so that a menu left by an earlier test cannot stand in for one this click
		// opened.
		GroupingEditor.popupMenu = null;
		// A new panel that has no data yet.
		SummaryPanel summary = StandIns.onEdt(() -> new SummaryPanel());
		StandIns.click(StandIns.findText(summary, "Change Grouping"));
		assertNull(GroupingEditor.popupMenu);
	}

	private static SummaryPanel openSummary(String query, final String group) throws Exception {
		BrowserStub browser = StandIns.open(query);
		final DataViewPanel view = StandIns.waitForView(browser);
		StandIns.waitFor(() -> StandIns.findText(view, group) != null, "the group " + group);
		return (SummaryPanel) view.viewStrategy;
	}

	private static GroupingEditor openChangeGrouping(SummaryPanel summary) throws Exception {
		StandIns.click(StandIns.findText(summary, "Change Grouping"));
		// The editor sits inside the static popup the click opened.
		return StandIns.onEdt(() -> StandIns.find(GroupingEditor.popupMenu, GroupingEditor.class));
	}

	private static void select(final JList list, final int index) throws Exception {
		StandIns.onEdt(() -> {
			list.setSelectedIndex(index);
			return null;
		});
	}

	private static List<String> entries(final JList list) throws Exception {
		return StandIns.onEdt(() -> {
			List<String> shown = new ArrayList<String>();
			ListModel model = list.getModel();
			for (int i = 0; i < model.getSize(); i++) {
				shown.add(String.valueOf(model.getElementAt(i)));
			}
			return shown;
		});
	}
}
