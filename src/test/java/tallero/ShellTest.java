package tallero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import stubs.BrowserStub;
import stubs.ResultsServer;

/** Jobs 4 and 5: the tab strip around the results tabs, and Home. */
public class ShellTest {

	/**
	 * Each test opens its own applet and server, so everything is disposed and stopped afterwards.
	 */
	@After
	public void tearDown() throws Exception {
		StandIns.closeAll();
	}

	@Test
	public void tabsSelectScrollDetachDockAndClose() throws Exception {
		BrowserStub browser = StandIns.open(null);
		final DataViewPanel first = StandIns.waitForView(browser);
		final TabPanel tabs = StandIns.find(browser.getApplet(), TabPanel.class);
		final HorizontalScrollPanel strip = tabs.contentPanel;
		final Component clone = StandIns.findText(first, "Clone Current View");

		// clone the view until the strip overflows and shows its arrows
		while (!StandIns.onEdt(() -> strip.leftButton.isVisible())) {
			final int count = tabs.getTabCount();
			// A bound, so a strip that never overflows fails rather than cloning forever.
			assertTrue("the strip never overflowed", count < 60);
			StandIns.click(clone);
			// The new tab takes index count, the tab count before the clone.
			StandIns.waitFor(() -> strip.itemsPanel.isAncestorOf(tabs.getTab(count)), "tab " + count + " in the strip");
		}
		// the newest tab is selected and scrolled into view; < and > move the strip a step
		final JScrollBar bar = strip.scrollPane.getHorizontalScrollBar();
		final int end = StandIns.onEdt(() -> bar.getValue());
		assertTrue(end > 0);
		StandIns.click(strip.leftButton);
		// One press of < moves the bar back by exactly its unit increment.
		assertEquals(end - bar.getUnitIncrement(), (int) StandIns.onEdt(() -> bar.getValue()));
		StandIns.click(strip.rightButton);
		assertEquals(end, (int) StandIns.onEdt(() -> bar.getValue()));

		// a click on a tab selects it and shows its view
		final TabContent tab = tabs.getTab(0);
		StandIns.click(tab);
		assertSame(tab, tabs.getCurrentTab());
		StandIns.waitFor(() -> first.isShowing() && SwingUtilities.isDescendingFrom(first, tabs), "the first view in the tabs");

		// detach opens the view in its own window; closing the window docks it back as a new tab
		final int count = tabs.getTabCount();
		List<ImageButton> buttons = StandIns.findAll(tab, ImageButton.class);
		// On a tab, the first ImageButton detaches it and the second closes it.
		StandIns.click(buttons.get(0));
		StandIns.waitFor(() -> first.isShowing() && SwingUtilities.getWindowAncestor(first) instanceof DetachedTabFrame, "the detached window");
		// Detaching takes the tab out of the strip.
		assertEquals(count - 1, tabs.getTabCount());
		final DetachedTabFrame frame = (DetachedTabFrame) SwingUtilities.getWindowAncestor(first);
		StandIns.onEdt(() -> {
			// Both events are sent, closing and then closed, so the frame docks the view back.
			frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
			frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSED));
			return null;
		});
		StandIns.waitFor(() -> first.isShowing() && SwingUtilities.isDescendingFrom(first, tabs), "the view docked back");
		assertFalse(frame.isVisible());
		assertEquals(count, tabs.getTabCount());

		// close removes the selected tab and selects the one that took its place
		final TabContent docked = tabs.getCurrentTab();
		// The docked tab is the last one, at count - 1. This is the one before it.
		final TabContent before = tabs.getTab(count - 2);
		StandIns.click(tabs.getTab(count - 2));
		StandIns.click(StandIns.findAll(before, ImageButton.class).get(1));
		StandIns.waitFor(() -> !strip.itemsPanel.isAncestorOf(before), "the closed tab to leave the strip");
		assertEquals(count - 1, tabs.getTabCount());
		// After the close, the docked tab that took its place is selected.
		assertSame(docked, tabs.getCurrentTab());
	}

	@Test
	public void homeAsksBrowserToOpenAdminPage() throws Exception {
		ResultsServer server = StandIns.startServer();
		BrowserStub browser = StandIns.open(server, null);
		StandIns.waitForView(browser);

		StandIns.click(StandIns.findText(browser.getApplet(), "Home"));

		// The page asked for is the admin page on the same server, opened in the same window.
		assertEquals("[http://localhost:" + server.getPort() + "/myspeed/admin _self]",
				browser.getShownDocuments().toString());
	}
}
