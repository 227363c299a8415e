package tallero;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.DataInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.text.html.parser.ParserDelegator;

/**
 * Applet entry point. Most state is static, so the single instance stored by init() is what every
 * static accessor relies on.
 */
public class TalleRo extends JApplet {

	public static final String URL_SERVER_PARAMS = "/myspeed/db/params";
	
	public static final String URL_SERVER_QUERY = "/myspeed/db/data";		
	
	public static final String URL_SERVER_SAVE_DEL_QUERY = "/myspeed/db/savedelquery";
	
	public static final String URL_SERVER_DETAIL = "/myspeed/db/report";
	
	public static final String URL_SERVER_HOMEPAGE = "/myspeed/admin";		
	
	public static final String CONFIG_MAX_DATA_SIZE = "ATKMaxDataEntries";		
	
	public static final String CONFIG_WARN_TIME = "ATKWarnTime";		
	
	public static final String CONFIG_DEFAULT_TIME = "ATKDefaultTime";		
	
	public static final String CONFIG_DEFAULT_VIEW = "ATKDefaultView";	
	
	public static final String VIEW_GRAPH = "graph";			
	
	public static final String VIEW_TABLE = "table";			
	
	public static final String VIEW_THRESHOLD = "threshold";		
	
	/**
	 * Palette for datasets, in the order given. It is not final, so other code can replace the
	 * array.
	 */
	public static Color[] COLOUR_ARRAY_DATASET = new Color[]
		{ new Color(195,214,155), 
		  new Color(178,162,199),  
		  new Color(250,192,143),  
		  new Color(217,150,148), 
		  new Color(149,179,215),  
		  new Color(84, 141,212),  
		  new Color(147, 137, 83),  
		  new Color(191, 191, 191),  
		  new Color(0, 176, 80),  
		  new Color(112, 48, 160),
		  new Color(227, 108, 9)  
		};
	
	public static final Color COLOUR_BLUE               = new Color(112,106,185);		
	
	public static final Color COLOUR_LIGHT_BLUE         = new Color(122,163,224);		
	
	public static final Font FONT_BIG_BOLD = new Font("Dialog", Font.BOLD, 13);		
	
	// cached server parameters
	private static ParamTable m_params = new ParamTable();
	
	// cached handle to the applet
	private static TalleRo g_this = null;		
	
	// flag to indicate if the ATK has been able to load properly
	private static boolean m_bInitError = false;		
	
	/**
	 * Created at construction, but its layout is only built in init() after the server parameters
	 * load.
	 */
	private SearchPanel m_appPanel = new SearchPanel();
	
	// cached local configuration parameters
	private static PropertyMap config = null;		
	
	public static final boolean BETA = false;
	
	/* (non-Javadoc)
	 * @see java.applet.Applet#init()
	 */
	public synchronized void init() {				
		
		// Creating a parser delegator here loads the HTML parser classes up front. The object
		// itself is discarded.
		new ParserDelegator();
		
		try {
			// A failure to set the system look and feel is only printed. The applet carries on
			// with the default look.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}		
		
		getContentPane().setLayout(new GridBagLayout());
		
		// Must be set before initParams() and the panel layout, so getInstance() and getParam()
		// work during start-up.
		g_this = this;
		
		AppUtil.setApplet(this);
		
		// If the parameters fail to load, an error dialog is shown and the panel is never added,
		// so the applet stays empty.
		m_bInitError = !initParams();
		if (m_bInitError) {
			JOptionPane.showMessageDialog(this, getString("errinit"), getString("err"), JOptionPane.ERROR_MESSAGE);
			return;
		}									
		
		m_appPanel.initLayout();
		
		GraphicsUtil.addWithConstraints(getContentPane(), m_appPanel, 0, 0, "x1y1f3");		
	}
	
	/**
	 * Unknown keys come back wrapped in question marks, for example "?foo?", so a missing text
	 * shows up on screen.
	 */
	private static String getString(final String key) {
		
		// local implementation of the internationalisation data accessor. This does not support lookups of language data,
		// and currently only returns the English text required by that particular call.
		
		if ("err".equals(key)) {
			return "Error";
		}
		
		if ("errinit".equals(key)) {
			return "There was a problem connecting to the server, cannot load analysis toolkit.";
		}
		
		if ("copy_privilege_error".equals(key)) {
			return "The browser setting don't allow for automatic copying to clipboard";
		}
				
		return "?" + key + "?";
	}
	
	/**
	 * Copies a string of tab-delimited text to the client's clipboard.
	 */
	public synchronized void copyToClipboard(String s) {				

		// Tabs are replaced with the "&tb&" marker before the text is passed through script calls.
		// Lines are split on CR and LF, and empty lines are dropped by the tokenizer.
		s = s.replaceAll("\t", "&tb&");
		
		StringTokenizer strtok = new StringTokenizer(s, "\r\n");
		
		while (strtok.hasMoreTokens()) {
			String line = strtok.nextToken();
			// escape the line so that it stays inside the quoted script argument
			line = line.replace("\\", "\\\\").replace("'", "\\'");
			doJavascript("appendToClipString('" + line + "')");
		}
		
		// Only called after every line has been appended, so the clipboard gets the whole text in
		// one go.
		doJavascript("copyCurrentClip()");
		
		return;						
	}
	
	/**
	 * Opens the given URL - either in the current tab, or a new tab.
	 */
	public void openURL(final URL url, final boolean sameTab) {		
		
		final String location = sameTab ? "_self" : "_blank";
		
		getAppletContext().showDocument(url, location);		
	}
	
	/**
	 * Opens a detail page for the given result ID.
	 */
	public void openDetail(final String id) {		
		
		try {
			URL url = null;
			
			// An id of the form "test/server" is split at the first slash. For example "12/3"
			// gives id=12 and serverid=3. The parts are not URL-encoded.
			final int idx = id.indexOf("/");
			if (idx == -1) {
				url = new URL(AppUtil.getBaseUrl(), URL_SERVER_DETAIL+"?id="+id);
			} else {
				final String testId = id.substring(0, idx);
				final String server = id.substring(idx+1);			
				url = new URL(AppUtil.getBaseUrl(), URL_SERVER_DETAIL+"?id="+testId+"&serverid="+server);
			}
			
			openURL(url, false);
			
		} catch (MalformedURLException e) {
			// A malformed URL is ignored without any message, and nothing is opened.
			return;
		}		
	}
	
	/**
	 * Executes some script in the browser in the context of the page containing the applet.
	 */
	public void doJavascript(final String jScript) {		
		
		try {
			// Runs script by navigating to a "javascript:" URL in the applet's page.
			getAppletContext().showDocument(new URL("javascript:" + jScript));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	
	private boolean initParams() {				
		
		// load the server-side parameters
		config = m_params.loadParams();
		
		// A null config marks init as failed. getSetting then falls back to its defaults.
		if (config == null) {
			return false;
		}
		
		SavedQueries.loadSavedQueries(config);
		
		return true;		
	}	
	
	/**
	 * Returns null if the resource cannot be read. Otherwise it blocks until the image is fully
	 * loaded, so callers get an image with known dimensions.
	 */
	public Image getImageFromJar(final String path) {		
		
		final byte[] bytes = getDataFromJar(path);
		Image image = (bytes == null) ? null : getToolkit().createImage(bytes, 0, bytes.length);
		if (image != null) {
			final MediaTracker mediaTracker = new MediaTracker(this);
			mediaTracker.addImage(image, 1);
			try {
				mediaTracker.waitForAll();
			} catch (Exception e) {}
		}		
		
		return image;
	}
	
	private byte[] getDataFromJar(String path) {		
		
		DataInputStream stream = null;
		// Starts at 64K and doubles whenever it is full or available() reports more data than the
		// space left.
		byte[] buffer = new byte[65535];
		try {
			int total = 0;
			
			stream = new DataInputStream(getClass().getResourceAsStream(path));
			// Reads until read() reports the end; available() may report 0 before the real end.
			while (true) {
				while (total == buffer.length || buffer.length - total < stream.available()) {
					final byte[] bigger = new byte[buffer.length * 2];
					System.arraycopy(buffer, 0, bigger, 0, buffer.length);
					buffer = bigger;
				}
				
				final int read = stream.read(buffer, total, buffer.length - total);
				
				// reached the end
				if (read == -1) {
					break;
				}
				
				total += read;
			}
			
			// trim the byte array so that it exactly fits the amount of data read
			return AppUtil.trimBytes(buffer, total);
			
		} catch (Exception e) {
			// A missing resource makes the stream constructor throw, which returns null. The close
			// in finally then fails quietly on a null stream.
			return null;
		} finally {
			try {
				stream.close();
			} catch (Exception e) {}
		}
	}

	/**
	 * @return The main UI element of the applet.
	 */
	public SearchPanel getAppPanel() {
		
		return m_appPanel;
	}

	/**
	 * @return An integer property value from the ATK local config.
	 */
	public static int getSetting(String key, int defaultValue) {		
		
		if (config == null) {
			return defaultValue;
		}
		
		return config.getInt(key, defaultValue);		
	}
	
	/**
	 * @return The string property value from the ATK local config.
	 */
	public static String getSetting(String key, String defaultValue) {		
		
		if (config == null) {
			return defaultValue;
		}
		
		return config.getStringOr(key, defaultValue);		
	}
	
	public static long getSetting(String key, long defaultValue) {		
		
		if (config == null) {
			return defaultValue;
		}
		
		return config.getLong(key, defaultValue);		
	}
	
	/**
	 * Returns a parameter that may have been passed into the ATK using the applet tag, or the page URL.
	 */
	public static String getParam(String string) {		
		
		final TalleRo application = getInstance();
		// Parameters in the applet tag take priority over parameters in the page URL.
		final String result = application.getParameter(string);
		
		if (result != null) {
			return result;
		}
		
		// otherwise, try getting it from the URL
		return application.getUrlStringParameter(string);
	}
	
	public String getUrlStringParameter(String s) {		
		
		final URL url = getDocumentBase();
		
		final String urlStr = url.toString();
		
		// get just the part after the question mark
		final int idx = urlStr.indexOf('?');
		// Also returns null when '?' is the very first character.
		if (idx <= 0) {
			return null;
		}
		
		// A leading '&' is added so the first parameter also matches the "&name=" pattern.
		String params = "&" + urlStr.substring(idx + 1);
		
		// also strip out anything after a hash, just in case there is an anchor defined 
		final int hash = params.indexOf('#');
		if (hash > 0) {
			params = params.substring(0, hash);
		}
		
		final String str = "&" + s + "=";
		
		final int idx2 = params.indexOf(str);
		if (idx2 < 0) {
			return null;
		}
		
		final String result = params.substring(idx2 + str.length());
		
		final int amp = result.indexOf('&');
		// When the value is the last parameter (no '&' follows), the remaining text is decoded as
		// it is. For example "a=1&b=2" asked for b gives "2".
		if (amp < 0) {
			return AppUtil.decodeValue(result);
		}
		
		final String result2 = result.substring(0, amp);
		return AppUtil.decodeValue(result2);		
	}

	/**
	 * @return The global instance of this applet.
	 */
	public static TalleRo getInstance() {
		return g_this;
	}

	/**
	 * @return The cached version of the app parameters.
	 */
	public static ParamTable getServerParams() {
		return m_params;
	}
}
