package stubs;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;

import tallero.TalleRo;

/**
 * Stand-in for the web browser and its Java plug-in, which loaded TalleRo from the results
 * server's page (no browser runs applets on JDK 17). It creates the real TalleRo with an AppletStub:
 * document base = the page URL, whose query carries the page parameters (plugin, timelast,
 * timespec, summary, advanced, view); code base = the server at that URL's host and port; the page's
 * applet tag carries no parameters. Its AppletContext prints and records each document the applet
 * asks to open, and runs the page script the applet calls through "javascript:" URLs:
 * appendToClipString(line) collects a line (the applet sends tabs as &amp;tb&amp;) and
 * copyCurrentClip() puts the collected text on the system clipboard. Then it calls init() and
 * start() and shows the applet in a JFrame.
 * Usage: java stubs.BrowserStub http://localhost:&lt;port&gt;/myspeed/atk.html[?view=table...]
 */
public class BrowserStub implements AppletStub, AppletContext {

	private static final String APPEND = "appendToClipString('";

	private static boolean javascriptRegistered = false;

	private final TalleRo applet = new TalleRo();

	private final JFrame frame;

	private final URL page;

	private final List<String> shownDocuments = Collections.synchronizedList(new Vector<String>());

	private final StringBuilder clip = new StringBuilder();

	private volatile String clipboardText = null;

	private boolean active = false;

	private BrowserStub(URL page) {
		this.page = page;
		frame = new JFrame("TalleRo - " + page);
		frame.getContentPane().add(applet);
		frame.setSize(1280, 900);
	}

	public static BrowserStub open(String pageUrl) throws MalformedURLException {
		registerJavascript();
		BrowserStub browser = new BrowserStub(new URL(pageUrl));
		browser.applet.setStub(browser);
		// shown once init() is done: init() holds the applet's lock, which painting it would wait for
		browser.applet.init();
		browser.applet.start();
		browser.active = true;
		browser.frame.setVisible(true);
		return browser;
	}

	public static void main(String[] args) throws Exception {
		open(args[0]).getFrame().setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	/** Lets "javascript:" URLs be made; they are run by showDocument, never opened. */
	private static synchronized void registerJavascript() {
		if (javascriptRegistered) {
			return;
		}
		URL.setURLStreamHandlerFactory(protocol -> !"javascript".equals(protocol) ? null : new URLStreamHandler() {
			protected void parseURL(URL u, String spec, int start, int limit) {
				// the whole script is the path: no host, query or path clean-up
				setURL(u, protocol, null, -1, null, null, spec.substring(start, limit), null, u.getRef());
			}

			protected URLConnection openConnection(URL u) throws IOException {
				throw new IOException("a javascript: URL runs in the page");
			}
		});
		javascriptRegistered = true;
	}

	public TalleRo getApplet() {
		return applet;
	}

	public JFrame getFrame() {
		return frame;
	}

	public List<String> getShownDocuments() {
		return shownDocuments;
	}

	public String getClipboardText() {
		return clipboardText;
	}

	// AppletStub

	public boolean isActive() {
		return active;
	}

	public URL getDocumentBase() {
		return page;
	}

	public URL getCodeBase() {
		try {
			return new URL(page, "/");
		} catch (MalformedURLException e) {
			return page;
		}
	}

	public String getParameter(String name) {
		return null;
	}

	public AppletContext getAppletContext() {
		return this;
	}

	public void appletResize(int width, int height) {
	}

	// AppletContext

	public void showDocument(URL url) {
		showDocument(url, "_self");
	}

	public void showDocument(URL url, String target) {
		if (!"javascript".equals(url.getProtocol())) {
			System.out.println("BrowserStub: show document " + url + " in " + target);
			shownDocuments.add(url + " " + target);
			return;
		}
		String script = url.toString().substring("javascript:".length());
		if (script.startsWith(APPEND) && script.endsWith("')")) {
			// undo the applet's escaping of \ and ', and turn its tab markers back into tabs
			String line = script.substring(APPEND.length(), script.length() - 2).replaceAll("\\\\(.)", "$1");
			synchronized (clip) {
				clip.append(line.replace("&tb&", "\t")).append('\n');
			}
		} else if ("copyCurrentClip()".equals(script)) {
			synchronized (clip) {
				clipboardText = clip.toString();
				clip.setLength(0);
			}
			try {
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(clipboardText), null);
			} catch (Exception e) {
				System.out.println("BrowserStub: no system clipboard: " + e);
			}
		} else {
			System.out.println("BrowserStub: unknown page script " + script);
		}
	}

	public void showStatus(String status) {
		System.out.println("BrowserStub: status " + status);
	}

	public AudioClip getAudioClip(URL url) {
		return null;
	}

	/**
	 * Always null here; a browser's context returns an Image for the URL.
	 */
	public Image getImage(URL url) {
		return null;
	}

	public Applet getApplet(String name) {
		return null;
	}

	public Enumeration<Applet> getApplets() {
		return new Vector<Applet>(Collections.singletonList((Applet) applet)).elements();
	}

	public void setStream(String key, InputStream stream) {
	}

	/**
	 * setStream keeps nothing, so this is always null, unlike a browser's context, which returns
	 * the stream last set for the key.
	 */
	public InputStream getStream(String key) {
		return null;
	}

	public Iterator<String> getStreamKeys() {
		return Collections.<String>emptyIterator();
	}
}
