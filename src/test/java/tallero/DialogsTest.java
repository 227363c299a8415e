/*
 * Drives the New Results and Modify dialog and the Save... and Load... dialogs of named queries
 * through their real Swing components. Buttons that may open a modal dialog are pressed later on
 * the EDT, and the test thread then polls with waitFor until the expected window, dialog or data
 * appears; component state is read and set through onEdt. openNewResults and modify both end in
 * waitForPanel, which finds the DataSelectionPanel in whichever window is showing. Intervals are
 * set through setInterval, where unit 0 counts minutes and unit 1 hours, as the getLast checks
 * show.
 */
package tallero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static tallero.StandIns.*;

import java.awt.Component;
import java.awt.Window;
import java.io.InputStream;
import java.net.URL;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.junit.After;
import org.junit.Test;

import stubs.BrowserStub;
import stubs.ResultsServer;

/**
 * Jobs 14 to 17: the New Results / Modify dialog, Save... and Load... of named queries.
 */
public class DialogsTest {

	@After
	public void tearDown() throws Exception {
		// Runs after each test so no dialog or tab is left for the next one.
		closeAll();
	}

	/** Presses a button later on the EDT (it may open a modal dialog, which blocks). */
	private static void pressLater(final Component button) {
		// Calling doClick inside onEdt would wait for a modal dialog to close, and the test could
		// then never close it.
		SwingUtilities.invokeLater(() -> ((javax.swing.AbstractButton) button).doClick());
	}

	/** The showing window of that type. */
	private static <T extends Window> T waitForWindow(final Class<T> type) throws Exception {
		// A one-element array lets the lambda hand the found window out, since a captured local
		// must be effectively final.
		final Object[] found = new Object[1];
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) {
					found[0] = w;
					return true;
				}
			}
			return false;
		}, "a " + type.getSimpleName());
		// Casts the window stored by the check that succeeded.
		return type.cast(found[0]);
	}

	private static DataSelectionPanel openNewResults(BrowserStub browser) throws Exception {
		waitForView(browser);
		// The button is looked up on the EDT but pressed later, because it opens the dialog.
		pressLater(onEdt(() -> findText(browser.getApplet(), "New Results Tab...")));
		return waitForPanel();
	}

	private static DataSelectionPanel waitForPanel() throws Exception {
		// First waits until some showing window holds a DataSelectionPanel, then looks it up again
		// inside onEdt so the component is fetched on the EDT.
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && find(w, DataSelectionPanel.class) != null) {
					return true;
				}
			}
			return false;
		}, "the data selection dialog");
		return onEdt(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && find(w, DataSelectionPanel.class) != null) {
					return find(w, DataSelectionPanel.class);
				}
			}
			return null;
		});
	}

	private static void setInterval(DataSelectionPanel panel, String text, int unit) throws Exception {
		// The first combo box is the unit: with 1 an entry of 2 gives getLast 120 minutes, and
		// with 0 an entry of 30 gives 30.
		onEdt(() -> {
			find(panel, NoShrinkTextField.class).setText(text);
			((JComboBox) findAll(panel, JComboBox.class).get(0)).setSelectedIndex(unit);
			return null;
		});
	}

	/** Follows the view's "(modify)" link and returns the dialog it opens. */
	private static DataSelectionPanel modify(DataViewPanel view) throws Exception {
		JEditorPane info = heading(view);
		// Fires an ACTIVATED hyperlink event with a null URL on the heading pane, which opens the
		// Modify dialog; invokeLater because that dialog may block.
		SwingUtilities.invokeLater(() -> info.fireHyperlinkUpdate(
				new HyperlinkEvent(info, HyperlinkEvent.EventType.ACTIVATED, null)));
		return waitForPanel();
	}

	private static JEditorPane heading(DataViewPanel view) throws Exception {
		return onEdt(() -> find(view.resultsView, JEditorPane.class));
	}

	/** The heading's text as shown, without its markup. */
	private static String headingText(DataViewPanel view) throws Exception {
		JEditorPane info = heading(view);
		// Reads the document's text, so the pane's markup is not part of the result.
		return onEdt(() -> info.getDocument().getText(0, info.getDocument().getLength()));
	}

	/** The view of the tab on show. */
	private static DataViewPanel shownView() {
		return find(TalleRo.getInstance().getAppPanel(), DataViewPanel.class);
	}

	@Test
	public void newResultsTabRefusesBadInputThenOpensTheTab() throws Exception {
		BrowserStub browser = open(null);
		DataSelectionPanel panel = openNewResults(browser);
		Component ok = onEdt(() -> findText(panel, "OK"));

		// "soon" is no number, so OK is refused with an error dialog and the dialog stays open.
		setInterval(panel, "soon", 1);
		pressLater(ok);
		closeDialog("The time interval is not valid.");
		assertTrue(onEdt(() -> panel.dialog.isShowing()));

		setInterval(panel, "2", 1);
		// Clearing every data type makes OK fail on the next rule.
		pressLater(onEdt(() -> findText(panel, "Select None")));
		pressLater(ok);
		closeDialog("At least one data type must be selected.");
		assertTrue(onEdt(() -> panel.dialog.isShowing()));

		// Only the speed test is requested, the filter is on a VoIP field
		onEdt(() -> {
			((JCheckBox) findText(panel, "Speed Test")).setSelected(true);
			// The filter names a VoIP field while only Speed Test is ticked, so OK must refuse it;
			// view index 1 gives the table checked at the end.
			panel.filterPane.setExpression(ExpressionParser.parse("voip.jitter>20"), true);
			panel.viewCombo.setSelectedIndex(1);
			return null;
		});
		pressLater(ok);
		closeDialog("The filter contains criteria based on tests that are not in the requested data.");
		assertTrue(onEdt(() -> panel.dialog.isShowing()));

		onEdt(() -> {
			((JCheckBox) findText(panel, "VoIP Test")).setSelected(true);
			return null;
		});
		pressLater(ok);
		// Waiting on getLast of 120 tells the new tab apart from the start-up tab, whose query
		// differs.
		waitFor(() -> shownView().getData().getQuery().getLast() == 120 && shownView().getData().isReady(), "the new tab's results");
		DataViewPanel view = onEdt(() -> shownView());
		assertFalse(panel.dialog.isShowing());
		assertTrue(view.viewStrategy instanceof DataTablePanel);
		QueryParams q = view.getData().getQuery();
		assertEquals(120, q.getLast());
		// The requested plugins keep their listed order, speed before voip.
		assertEquals("[speed, voip]", q.getPlugins().toString());
		// Spaces are removed so the check does not depend on how the expression text is spaced.
		assertEquals("voip.jitter>20", q.getAdvanced().replace(" ", ""));
		assertTrue(view.getData().getRowCount() > 0);
	}

	@Test
	public void modifyReloadsTheTabWithTheChangedQuery() throws Exception {
		BrowserStub browser = open("plugin=speed&timelast=1440");
		DataViewPanel view = waitForView(browser);
		DataSelectionPanel panel = modify(view);
		assertEquals("Modify", onEdt(() -> panel.dialog.getTitle()));
		// timelast=1440 minutes is a whole day, so the field shows 1.
		assertEquals("1", onEdt(() -> find(panel, NoShrinkTextField.class).getText()));

		setInterval(panel, "3", 1);
		pressLater(onEdt(() -> findText(panel, "OK")));
		// 3 hours at unit 1 is 180 minutes, which marks the reloaded data.
		waitFor(() -> view.getData().getQuery().getLast() == 180 && view.getData().isReady(), "the reloaded tab");
		assertFalse(panel.dialog.isShowing());
		assertTrue(view.getData().getRowCount() > 0);
	}

	@Test
	public void modifyKeepsABetweenDatesQuery() throws Exception {
		long now = System.currentTimeMillis();
		// The timespec is start-end in milliseconds, 7,200,000 ms or two hours apart; Modify must
		// keep the between choice and show the span as 2.
		BrowserStub browser = open("plugin=speed&timespec=" + (now - 7200000L) + "-" + now);
		DataViewPanel view = waitForView(browser);
		DataSelectionPanel panel = modify(view);
		assertTrue(onEdt(() -> ((JRadioButton) findText(panel, "Results between")).isSelected()));
		assertEquals("2", onEdt(() -> find(panel, NoShrinkTextField.class).getText()));
	}

	@Test
	public void betweenDatesHeadingShowsDaysHoursAndMinutes() throws Exception {
		long now = System.currentTimeMillis();
		// 95,400,000 ms is 26.5 hours, that is 1 day, 2 hours and 30 minutes.
		DataViewPanel view = waitForView(open("plugin=speed&timespec=" + (now - 95400000L) + "-" + now));
		String text = headingText(view);
		assertTrue(text, text.contains("(1 day, 2 hours, 30 minutes)"));
	}

	@Test
	public void lastMinutesStayWholeInHeadingAndModifyAndTheSummaryAllowsTheMaximum() throws Exception {
		// 150 minutes is no whole number of hours, so both the heading and the dialog keep
		// minutes.
		BrowserStub browser = open("plugin=speed&timelast=150");
		DataViewPanel view = waitForView(browser);
		String text = headingText(view);
		assertTrue(text, text.contains("the last 150 minutes"));
		DataSelectionPanel panel = modify(view);
		assertEquals("150", onEdt(() -> find(panel, NoShrinkTextField.class).getText()));
		assertEquals("minutes", onEdt(() -> findAll(panel, JComboBox.class).get(0).getSelectedItem()));
		DataSet before = view.getData();
		pressLater(onEdt(() -> findText(panel, "OK")));
		// Compared by reference, because the reloaded query equals the old one and only the
		// DataSet object changes.
		waitFor(() -> view.getData() != before && view.getData().isReady(), "the reloaded tab");
		assertEquals(150, view.getData().getQuery().getLast());

		// 500 hours at the 15-minute summary give exactly ATKMaxDataEntries (2000) rows
		DataSelectionPanel dialog = openNewResults(browser);
		// 500 hours is 30,000 minutes, which at 15-minute buckets is 2000 rows, so the dialog can
		// pick the 15-minute summary.
		setInterval(dialog, "500", 1);
		assertEquals("15 minutes", onEdt(() -> dialog.summaryCombo.getSelectedItem()));
	}

	@Test
	public void saveStoresTheQueryOnTheServer() throws Exception {
		ResultsServer server = startServer();
		BrowserStub browser = open(server, null);
		DataSelectionPanel panel = openNewResults(browser);
		// Unit 0 is minutes, so the saved query keeps last=30.
		setInterval(panel, "30", 0);
		pressLater(onEdt(() -> findText(panel, "Save...")));
		SaveQueryDialog save = waitForWindow(SaveQueryDialog.class);

		Component ok = onEdt(() -> findText(save, "OK"));
		pressLater(ok);
		// A blank name is refused before anything is sent.
		closeDialog("The name for this query cannot be blank");
		onEdt(() -> {
			find(save, JTextField.class).setText("Half hour");
			return null;
		});
		pressLater(ok);
		// The dialog's source turns into the saved name once the save succeeds and the Save dialog
		// closes.
		waitFor(() -> "Half hour".equals(panel.getSource()) && !save.isShowing(), "the saved query's name");
		assertTrue(onEdt(() -> findText(panel, "Loaded From: Half hour") != null));

		// listed by the server's parameters, which the applet reads when it starts again
		try (InputStream in = new URL("http://localhost:" + server.getPort() + TalleRo.URL_SERVER_PARAMS).openStream()) {
			String params = new String(in.readAllBytes(), "UTF-8");
			assertTrue(params, params.contains("savedquery-Half hour=name=Half hour&view=graph&last=30&"));
		}
	}

	@Test
	public void saveWithTheServerDownIsRefused() throws Exception {
		ResultsServer server = startServer();
		BrowserStub browser = open(server, null);
		DataSelectionPanel panel = openNewResults(browser);
		// Stopping the server before OK makes the save request fail.
		server.stop();
		pressLater(onEdt(() -> findText(panel, "Save...")));
		SaveQueryDialog save = waitForWindow(SaveQueryDialog.class);
		onEdt(() -> {
			find(save, JTextField.class).setText("Lost");
			return null;
		});
		pressLater(onEdt(() -> findText(save, "OK")));
		closeDialog("the query has not been saved");
		// Nothing is kept under the name of the refused save.
		assertNull(SavedQueries.getSavedQuery("Lost"));
	}

	@Test
	public void loadFillsTheDialogFromTheChosenQuery() throws Exception {
		BrowserStub browser = open(null);
		DataSelectionPanel panel = openNewResults(browser);
		pressLater(onEdt(() -> findText(panel, "Load...")));
		LoadQueryDialog load = waitForWindow(LoadQueryDialog.class);
		onEdt(() -> {
			find(load, JComboBox.class).setSelectedItem("VoIP last day");
			return null;
		});
		pressLater(onEdt(() -> findText(load, "Load")));
		waitFor(() -> findText(panel, "Loaded From: VoIP last day") != null, "the loaded query");
		assertFalse(load.isShowing());
		// The chosen query covers one day of VoIP results, so the interval reads 1 days and only
		// VoIP is ticked.
		assertEquals("1", onEdt(() -> find(panel, NoShrinkTextField.class).getText()));
		assertEquals("days", onEdt(() -> findAll(panel, JComboBox.class).get(0).getSelectedItem()));
		assertFalse(onEdt(() -> ((JCheckBox) findText(panel, "Speed Test")).isSelected()));
		assertTrue(onEdt(() -> ((JCheckBox) findText(panel, "VoIP Test")).isSelected()));
		// saved as a threshold view, which the view choice shows
		assertTrue(onEdt(() -> panel.viewCombo.isShowing() && panel.viewCombo.getSelectedIndex() == 2));
	}
}
