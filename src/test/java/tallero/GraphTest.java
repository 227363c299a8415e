/*
 * Tests the graph view: its lines, legend and value axis, hovering, click zoom and drag pan, the
 * summary-level slider, switching views and cloning, and graphing one table column. Mouse events
 * are built by hand and dispatched on the EDT at half the component's height. paintPlot paints
 * into an off-screen image, since the hit shapes that hovering uses are registered while painting.
 * openGraph waits until the shown data's interval equals the slider's selected level, because that
 * level is chosen from the plot width once it is laid out.
 */
package tallero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static tallero.StandIns.*;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Test;

import stubs.BrowserStub;

/**
 * Jobs 6 (graph view), 7 (switch views and clone) and 11 (graph this column).
 */
public class GraphTest {

	@After
	public void tearDown() throws Exception {
		// Runs after each test so no tab or window is left over.
		closeAll();
	}

	/** The start-up tab's graph once its data is shown at the summary level picked for its width. */
	private static GraphPanel openGraph(BrowserStub browser) throws Exception {
		final DataViewPanel view = waitForView(browser);
		// Needs a laid-out plot and a slider value above 0 before the interval check can hold.
		waitFor(() -> {
			GraphPanel g = (GraphPanel) view.viewStrategy;
			return g.getCurrentData() != null && g.plotComponent.getWidth() > 0 && g.zoomRange.getValue() > 0
					&& g.getCurrentData().getInterval() == g.zoomRange.getSelectedMillis();
		}, "the graph at its summary level");
		return (GraphPanel) view.viewStrategy;
	}

	/** Paints the plot, which registers the hit shapes of its lines and points. */
	private static Vector paintPlot(final GraphPanel g) throws Exception {
		return onEdt(() -> {
			// An image the plot's size gives a Graphics with no screen.
			g.plotComponent.paint(new BufferedImage(g.plotComponent.getWidth(), g.plotComponent.getHeight(),
					BufferedImage.TYPE_INT_ARGB).getGraphics());
			return g.mouseHandler.getSelection().getRegions();
		});
	}

	private static void mouse(final Component c, final int id, final int x, final int modifiers, final int button)
			throws Exception {
		onEdt(() -> {
			// Click count 1 and no popup trigger; y is the middle of the component.
			c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modifiers, x, c.getHeight() / 2, 1,
					false, button));
			return null;
		});
	}

	private static void clickPlot(GraphPanel g, int modifiers, int button) throws Exception {
		int x = g.plotComponent.getWidth() / 2;
		// Press, release and click at the plot's centre, in the order a real click delivers them.
		mouse(g.plotComponent, MouseEvent.MOUSE_PRESSED, x, modifiers, button);
		mouse(g.plotComponent, MouseEvent.MOUSE_RELEASED, x, modifiers, button);
		mouse(g.plotComponent, MouseEvent.MOUSE_CLICKED, x, modifiers, button);
	}

	private static void dragPlot(GraphPanel g, int from, int to) throws Exception {
		// Press and drag carry the button-1 mask, the release none.
		mouse(g.plotComponent, MouseEvent.MOUSE_PRESSED, from, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
		mouse(g.plotComponent, MouseEvent.MOUSE_DRAGGED, to, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
		mouse(g.plotComponent, MouseEvent.MOUSE_RELEASED, to, 0, MouseEvent.BUTTON1);
	}

	@Test
	public void graphDrawsLinesAndZoomsAndPans() throws Exception {
		final GraphPanel g = openGraph(open("timelast=4320"));
		final DataSet data = g.getCurrentData();
		// a line and a legend item a numeric field, and the value axis on one of them
		int lines = 0;
		ShapeEntry point = null;
		for (Object o : paintPlot(g)) {
			ShapeEntry entry = (ShapeEntry) o;
			// Counts LINE entries and keeps the last POINT entry to hover over.
			lines += "LINE".equals(entry.getName()) ? 1 : 0;
			point = "POINT".equals(entry.getName()) ? entry : point;
		}
		assertEquals(2, lines);
		assertEquals(2, g.legend.content.getComponentCount());
		// The value axis opens on a numeric column, not a text one.
		assertFalse(ParamTable.isTextType(data.getColumnType(g.valueAxis.selectedIndex)));

		// pointing at a point widens a line and picks the values for the popup
		final Rectangle dot = point.getShape().getBounds();
		onEdt(() -> {
			g.plotComponent.dispatchEvent(new MouseEvent(g.plotComponent, MouseEvent.MOUSE_MOVED,
					System.currentTimeMillis(), 0, (int) dot.getCenterX(), (int) dot.getCenterY(), 0, false));
			return null;
		});
		assertTrue(g.pointSizer.getVisibleEntries().size() > 0);
		// One of the two series, 0 or 1, is widened to 6 by the hover.
		assertTrue(g.seriesStyles.getLineWidth(data, 0) == 6 || g.seriesStyles.getLineWidth(data, 1) == 6);
		paintPlot(g);

		// click zooms in around the point, meta-click zooms out again
		long[] full = g.plot.getTimeRange().clone();
		clickPlot(g, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
		long[] zoomed = g.plot.getTimeRange().clone();
		// A click halves the visible span, within 1 ms for integer division.
		assertEquals((full[1] - full[0]) / 2, zoomed[1] - zoomed[0], 1);
		// META with button 3 zooms back out to exactly the full range.
		clickPlot(g, InputEvent.META_DOWN_MASK | InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3);
		assertEquals(full[0], g.plot.getTimeRange()[0]);
		assertEquals(full[1], g.plot.getTimeRange()[1]);

		// dragging right shows earlier results; past the first result the range stops there
		clickPlot(g, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
		// A 50-pixel drag to the right shows earlier times, so the start moves back.
		dragPlot(g, 100, 150);
		assertTrue(g.plot.getTimeRange()[0] < zoomed[0]);
		// A drag wider than the plot would pass the first result; the start stops at full[0] and
		// the span stays the zoomed one.
		dragPlot(g, 100, 100 + g.plotComponent.getWidth());
		assertEquals(full[0], g.plot.getTimeRange()[0]);
		assertEquals(zoomed[1] - zoomed[0], g.plot.getTimeRange()[1] - g.plot.getTimeRange()[0]);
	}

	@Test
	public void valueAxisOpensOnTheOnlyFieldDrawn() throws Exception {
		final BrowserStub browser = open(null);
		final GraphPanel g = openGraph(browser);
		final DataSet shown = g.getCurrentData();
		FieldVisibilityPanel fields = FieldsTest.openFields(waitForView(browser), "Speed Test");
		click(findText(fields, "Select None"));
		click(findText(fields, "Upload Speed (Mbps)"));
		for (String group : new String[] { "VoIP Test", "Ping Test" }) {
			FieldsTest.choose(fields, group);
			click(findText(fields, "Select None"));
		}
		click(findText(fields, "OK"));
		waitFor(() -> g.getCurrentData() != shown && g.getCurrentData().getColumnCount() < shown.getColumnCount(),
				"the graph of the upload speed");
		assertEquals("speed.up", g.getCurrentData().getKey(g.valueAxis.selectedIndex));
		assertEquals("Mbps", g.getCurrentData().getColumnUnits(g.valueAxis.selectedIndex));
	}

	@Test
	public void summaryLevelLongerThanHalfTheSpanStaysOnTheSlider() throws Exception {
		open("plugin=ping");
		// two hourly results an hour apart: no level has two buckets from the summary level up
		QueryParams query = new QueryParams();
		query.setSummary("60");
		// Two rows 3,600,000 ms apart in data summarized at 60 minutes.
		DataSet hourly = new DataSet(query);
		hourly.parseColumns("ping.rtt");
		hourly.parseLine("1797076800000\t85");
		hourly.parseLine("1797080400000\t90");
		hourly.markLoaded();
		TimeSlider slider = onEdt(() -> {
			GraphPanel g = new GraphPanel();
			// The data is set directly so restrictLevels reads it without a load.
			g.currentData = hourly;
			g.zoomRange.restrictLevels();
			return g.zoomRange;
		});
		// The lowest allowed level is the hourly one, and the slider holds only that level.
		assertEquals(slider.nearestLevelIndex(3600000L), slider.getMinimum());
		assertEquals(slider.getMinimum(), slider.getMaximum());
	}

	@Test
	public void sliderRegroupsAndLegendHidesAndShows() throws Exception {
		final BrowserStub browser = open("plugin=speed");
		final GraphPanel g = openGraph(browser);
		// The slider index of the hourly level.
		final int hour = g.zoomRange.nearestLevelIndex(3600000L);
		onEdt(() -> {
			g.zoomRange.setValue(hour);
			return null;
		});
		waitFor(() -> g.getCurrentData().isSummary() && g.getCurrentData().getInterval() == 3600000L,
				"hourly results");
		// the last 4 hours hold the newest result (each speed result has values)
		DataSet all = waitForView(browser).getData();
		DataSet fourHourly = all.withInterval(14400000L);
		// With 4-hour buckets the last bucket's start plus 14,400,000 ms passes the newest
		// endpoint, so that bucket holds the newest result.
		assertTrue(fourHourly.getRowAt(fourHourly.getRowCount() - 1).toLong() + 14400000L > all.getEndpoints()[1].toLong());
		onEdt(() -> {
			// Level 0 shows the results without summary.
			g.zoomRange.setValue(0);
			return null;
		});
		waitFor(() -> !g.getCurrentData().isSummary(), "the results themselves");

		click(onEdt(() -> findText(g, "hide")));
		// Hiding swaps the legend for its collapsed form, and show swaps them back.
		assertFalse(g.legend.isVisible());
		assertTrue(g.collapsedLegend.isVisible());
		click(onEdt(() -> findText(g, "show")));
		assertTrue(g.legend.isVisible());
		assertFalse(g.collapsedLegend.isVisible());
	}

	@Test
	public void buttonsSwitchTheViewAndCloneOpensACopy() throws Exception {
		final BrowserStub browser = open("timelast=4320");
		final DataViewPanel view = waitForView(browser);
		click(onEdt(() -> findText(view, "Table")));
		waitFor(() -> view.viewStrategy instanceof DataTablePanel, "the table view");
		click(onEdt(() -> findText(view, "Threshold")));
		waitFor(() -> view.viewStrategy instanceof SummaryPanel, "the threshold view");
		click(onEdt(() -> findText(view, "Graph")));
		waitFor(() -> view.viewStrategy instanceof GraphPanel
				&& ((GraphPanel) view.viewStrategy).getCurrentData() != null, "the graph view");

		// The copy is another DataViewPanel under the applet whose graph has data.
		click(onEdt(() -> findText(view, "Clone Current View")));
		waitFor(() -> {
			for (DataViewPanel other : findAll(browser.getApplet(), DataViewPanel.class)) {
				if (other != view && other.viewStrategy instanceof GraphPanel
						&& ((GraphPanel) other.viewStrategy).getCurrentData() != null) {
					return true;
				}
			}
			return false;
		}, "a graph tab copied from the first");
	}

	@Test
	public void graphThisColumnShowsThatField() throws Exception {
		final BrowserStub browser = open("timelast=4320&view=table");
		final DataViewPanel view = waitForView(browser);
		final JTable table = onEdt(() -> find(view, JTable.class));
		waitFor(() -> table.getRowCount() > 0, "the table rows");
		onEdt(() -> {
			int col = 0;
			while (!"Jitter".equals(table.getColumnName(col))) {
				col++;
			}
			Rectangle cell = table.getCellRect(0, col, true);
			// A press with META and button 3 flagged as a popup trigger on the Jitter cell opens
			// the column menu.
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
					InputEvent.META_DOWN_MASK | InputEvent.BUTTON3_DOWN_MASK, cell.x + 2, cell.y + 2, 1, true,
					MouseEvent.BUTTON3));
			return null;
		});
		// The menu item is searched under the browser frame, where the popup shows.
		click(onEdt(() -> findAll(browser.getFrame(), JMenuItem.class).stream()
				.filter(item -> "Graph this column".equals(item.getText())).findFirst().get()));
		waitFor(() -> {
			if (!(view.viewStrategy instanceof GraphPanel) || ((GraphPanel) view.viewStrategy).getCurrentData() == null) {
				return false;
			}
			DataSet shown = ((GraphPanel) view.viewStrategy).getCurrentData();
			for (int i = 0; i < shown.getColumnCount(); i++) {
				// Text columns may stay, but any other numeric column means the graph does not yet
				// show the jitter alone.
				if (!ParamTable.isTextType(shown.getColumnTitle(i)) && !"voip.jitter".equals(shown.getKey(i))) {
					return false;
				}
			}
			// An empty data set would pass the loop, so at least one column is required.
			return shown.getColumnCount() > 0;
		}, "a graph of the jitter alone");
	}
}
