package tallero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.DebugGraphics;

import org.junit.After;
import org.junit.Test;

import stubs.BrowserStub;
import stubs.ResultsServer;

/** Jobs 1-3: start, start-up tab, loading overlay. */
public class StartTest {

	/** Results of stubs/results.txt in the settings' default time, the last day. */
	private static final int RESULTS_OF_LAST_DAY = 36;

	@After
	public void tearDown() throws Exception {
		StandIns.closeAll();
	}

	@Test
	public void startLoadsParametersAndFillsStartupTabWithDefaults() throws Exception {
		BrowserStub browser = StandIns.open(null);
		final DataViewPanel view = StandIns.waitForView(browser);

		assertEquals(3, TalleRo.getServerParams().getPluginCount());
		assertEquals(RESULTS_OF_LAST_DAY, view.getData().getRowCount());
		assertTrue(view.viewStrategy instanceof GraphPanel);
		StandIns.waitFor(() -> !view.loadingPanel.isVisible(), "the loading overlay to hide");
	}

	@Test
	public void unreachableServerShowsError() throws Exception {
		ResultsServer gone = StandIns.startServer();
		// Stopping the server before the applet opens leaves its port refusing connections; the
		// applet opens on another thread because init() waits on the modal error dialog, which
		// would block this thread before closeDialog could press OK.
		gone.stop();
		FutureTask<BrowserStub> opening = StandIns.openInBackground(gone, null);

		StandIns.closeDialog("There was a problem connecting to the server, cannot load analysis toolkit.");
		BrowserStub browser = opening.get(StandIns.TIMEOUT, TimeUnit.MILLISECONDS);
		// With no SearchPanel under the applet, start-up stopped after the connection error.
		assertNull(StandIns.find(browser.getApplet(), SearchPanel.class));
	}

	@Test
	public void pageParametersChooseResultsAndView() throws Exception {
		// "%3D" is the URL encoding of "=", so the advanced parameter carries isp=City*.
		BrowserStub browser = StandIns.open("plugin=voip&timelast=300&advanced=isp%3DCity*&view=table");
		DataViewPanel view = StandIns.waitForView(browser);

		// two VoIP results of CityNet in the last 5 hours (recid 1033 and 1039)
		DataSet data = view.getData();
		assertEquals(2, data.getRowCount());
		assertEquals("voip.jitter", data.getKey(0));
		assertTrue(view.viewStrategy instanceof DataTablePanel);
	}

	@Test
	public void badPageParametersShowErrorAndFallBackToDefaults() throws Exception {
		BrowserStub browser = StandIns.open("plugin=voip&timelast=soon&view=table");

		// "soon" cannot be read as a time, so the dialog must be closed before the defaults load
		// into the tab.
		StandIns.closeDialog("The specified initial parameters are incorrect.");
		DataViewPanel view = StandIns.waitForView(browser);
		assertEquals(RESULTS_OF_LAST_DAY, view.getData().getRowCount());
	}

	@Test
	public void overlayShowsNoDataWhenNothingMatches() throws Exception {
		BrowserStub browser = StandIns.open("plugin=voip&advanced=isp%3DNobody");
		final DataViewPanel view = StandIns.waitForView(browser);

		// With LOG_OPTION, DebugGraphics writes each drawing call, drawn strings included, to its
		// log stream, so the overlay's text can be searched in drawn and not in pixels.
		ByteArrayOutputStream drawn = new ByteArrayOutputStream();
		StandIns.onEdt(() -> {
			// on the event thread: its painting may create the debug log settings at the same time
			DebugGraphics.setLogStream(new PrintStream(drawn, true));
			DebugGraphics g = new DebugGraphics(new BufferedImage(400, 300, BufferedImage.TYPE_INT_ARGB).createGraphics());
			g.setDebugOptions(DebugGraphics.LOG_OPTION);
			view.loadingPanel.paintComponent(g);
			return null;
		});
		assertTrue(view.loadingPanel.isVisible());
		assertTrue(drawn.toString(), drawn.toString().contains("No data to display"));

		// on screen it stays over the view when the view under it repaints
		Point box = StandIns.onEdt(() -> {
			((GraphPanel) view.viewStrategy).plotComponent.repaint();
			Point p = view.loadingPanel.getLocationOnScreen();
			return new Point(p.x + view.loadingPanel.getWidth() / 2, p.y + view.loadingPanel.getHeight() / 2 - 35);
		});
		// This empty call is queued after the repaint, so it returns only once that painting has
		// run; the Robot then reads the screen, which needs a real display.
		StandIns.onEdt(() -> null);
		assertTrue(new Robot().getPixelColor(box.x, box.y).getBlue() < 240);
	}
}
