package tallero;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import stubs.BrowserStub;
import stubs.ResultsServer;

/**
 * Shared test fixture: the real applet in the browser stand-in (stubs.BrowserStub) against the
 * results-server stand-in (stubs.ResultsServer over stubs/results.txt and stubs/settings.txt).
 * TalleRo keeps static state, so each test opens its own applet; call closeAll() in an @After method.
 * <pre>
 * startServer()                   a new ResultsServer on a free port (closeAll stops it)
 * startServer(results)            the same over another results file (settings.txt beside it)
 * pageUrl(server, query)          http://localhost:&lt;port&gt;/myspeed/atk.html?&lt;query&gt; (no '?' for a null or "" query)
 * open(query)                     starts a server and opens the applet on the page with that query, e.g.
 *                                 "plugin=voip&amp;timelast=120&amp;view=table" (null: no page parameters);
 *                                 returns the BrowserStub once init() and start() have returned
 * open(server, query)             the same against the given server
 * openInBackground(server, query) the same on another thread (for an init() that waits on a modal dialog);
 *                                 FutureTask.get() then gives the BrowserStub
 * waitForView(browser)            waits for the first tab's DataViewPanel with its DataSet loaded (isReady())
 *                                 and for the loading thread to end;
 *                                 returns the panel (getData() is the DataSet)
 * waitFor(condition, what)        polls the condition on the EDT until true, else fails naming "what"
 * closeDialog(text)               waits for a showing dialog whose JOptionPane message contains text, presses
 *                                 its first button (OK / Yes) and returns the message; fails if none shows
 * find(root, type)                first component of that type under root (tree order), or null
 * findAll(root, type)             all of them
 * findText(root, text)            first JLabel, button or text component showing exactly text (HTML tags
 *                                 ignored), or null
 * click(component)                doClick() for a button, else mouse press, release and click at its centre
 *                                 (waits for it: a click that opens a modal dialog must be queued with
 *                                 SwingUtilities.invokeLater instead, then closeDialog)
 * onEdt(callable)                 runs it on the EDT and returns its result (fails after TIMEOUT ms)
 * closeAll()                      disposes every window and stops the servers
 * </pre>
 * Waits time out after TIMEOUT ms.
 */
public class StandIns {

	/**
	 * In milliseconds; it bounds every wait and every onEdt call.
	 */
	public static final long TIMEOUT = 20000;

	/**
	 * Kept so that closeAll can stop every server a test started.
	 */
	private static final List<ResultsServer> servers = new ArrayList<ResultsServer>();

	public static ResultsServer startServer() throws Exception {
		return startServer(new File("stubs/results.txt"));
	}

	public static ResultsServer startServer(File results) throws Exception {
		// Port 0 lets the server take a free port.
		ResultsServer server = new ResultsServer(0, results);
		servers.add(server);
		return server;
	}

	public static String pageUrl(ResultsServer server, String query) {
		String page = "http://localhost:" + server.getPort() + "/myspeed/atk.html";
		// A null or empty query gives the bare page without '?'.
		return query == null || query.length() == 0 ? page : page + "?" + query;
	}

	public static BrowserStub open(String query) throws Exception {
		return open(startServer(), query);
	}

	public static BrowserStub open(ResultsServer server, String query) throws Exception {
		return BrowserStub.open(pageUrl(server, query));
	}

	public static FutureTask<BrowserStub> openInBackground(ResultsServer server, String query) {
		final String url = pageUrl(server, query);
		FutureTask<BrowserStub> task = new FutureTask<BrowserStub>(() -> BrowserStub.open(url));
		// On its own thread, so an init() blocked on a modal dialog does not hold up the test
		// thread.
		new Thread(task, "StandIns-open").start();
		return task;
	}

	public static DataViewPanel waitForView(final BrowserStub browser) throws Exception {
		waitFor(() -> {
			DataViewPanel view = find(browser.getApplet(), DataViewPanel.class);
			return view != null && view.getData() != null && view.getData().isReady();
		}, "the start-up tab's data");
		// the loading thread goes on to the data set's listeners, which show it in the view
		waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
				.noneMatch(frame -> frame.getMethodName().equals("loadResults")), "the loading thread to end");
		return onEdt(() -> find(browser.getApplet(), DataViewPanel.class));
	}

	public static void waitFor(final BooleanSupplier condition, String what) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT;
		// The condition is read on the EDT every 50 ms. It is always tried at least once, even
		// with no time left.
		while (!onEdt(() -> condition.getAsBoolean())) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(50);
		}
	}

	public static String closeDialog(final String text) throws Exception {
		final JOptionPane[] found = new JOptionPane[1];
		waitFor(() -> {
			for (Window window : Window.getWindows()) {
				// Only showing JDialogs are searched, so dialogs that were closed are not matched
				// again.
				JOptionPane pane = window instanceof JDialog && window.isShowing() ? find(window, JOptionPane.class) : null;
				if (pane != null && String.valueOf(pane.getMessage()).contains(text)) {
					found[0] = pane;
					return true;
				}
			}
			return false;
		}, "a dialog saying \"" + text + "\"");
		onEdt(() -> {
			find(found[0], JButton.class).doClick();
			return null;
		});
		// The message is read after the button press, from the pane found while the dialog was
		// showing.
		return String.valueOf(found[0].getMessage());
	}

	public static <T> T find(Component root, Class<T> type) {
		List<T> all = findAll(root, type);
		return all.isEmpty() ? null : all.get(0);
	}

	public static <T> List<T> findAll(Component root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		collect(root, type, found);
		return found;
	}

	private static <T> void collect(Component c, Class<T> type, List<T> found) {
		// The root itself is included, and the walk is depth-first pre-order. find therefore
		// returns the outermost match first.
		if (type.isInstance(c)) {
			found.add(type.cast(c));
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				collect(child, type, found);
			}
		}
	}

	public static Component findText(Component root, String text) {
		for (Component c : findAll(root, Component.class)) {
			String shown = c instanceof JLabel ? ((JLabel) c).getText()
					: c instanceof AbstractButton ? ((AbstractButton) c).getText()
					: c instanceof JTextComponent ? ((JTextComponent) c).getText() : null;
			// HTML tags are stripped and the text trimmed, then the match must be exact.
			if (shown != null && text.equals(shown.replaceAll("<[^>]*>", "").trim())) {
				return c;
			}
		}
		return null;
	}

	public static void click(final Component c) throws Exception {
		onEdt(() -> {
			// doClick runs on the EDT and waits for the click. A click that opens a modal dialog
			// would keep onEdt busy until TIMEOUT.
			if (c instanceof AbstractButton) {
				((AbstractButton) c).doClick();
				return null;
			}
			// The events go to the component directly at its centre, without passing through the
			// event queue.
			int x = c.getWidth() / 2;
			int y = c.getHeight() / 2;
			long now = System.currentTimeMillis();
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
			return null;
		});
	}

	public static <T> T onEdt(Callable<T> callable) throws Exception {
		// Already on the EDT, waiting for a task queued behind the current one would never finish,
		// so the callable runs here.
		if (SwingUtilities.isEventDispatchThread()) {
			return callable.call();
		}
		FutureTask<T> task = new FutureTask<T>(callable);
		SwingUtilities.invokeLater(task);
		// Throws TimeoutException after TIMEOUT. An exception from the callable arrives wrapped in
		// ExecutionException.
		return task.get(TIMEOUT, TimeUnit.MILLISECONDS);
	}

	public static void closeAll() throws Exception {
		onEdt(() -> {
			for (Window window : Window.getWindows()) {
				// Hidden windows are disposed as well, so no dialog or frame carries into the next
				// test.
				window.dispose();
			}
			return null;
		});
		for (ResultsServer server : servers) {
			server.stop();
		}
		// Cleared so that the next test's closeAll does not stop these servers again.
		servers.clear();
	}
}
