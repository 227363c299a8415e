package tallero;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JSlider;

/**
 * Static helpers: colours, number and text formatting, listener calls, and the requests the
 * applet sends to the results server relative to its code base.
 */
public class AppUtil {

	// the applet whose code base the server URLs resolve against
	private static Applet applet = null;

	/**
	 * Locale.US keeps ',' for grouping and '.' for decimals whatever the user's locale is.
	 * normalize depends on the '.'.
	 */
	private static final DecimalFormatSymbols SYMBOLS = new DecimalFormatSymbols(Locale.US);

	public static void setApplet(Applet a) {
		applet = a;
	}

	/**
	 * @return The base that the applet's relative server URLs resolve against, or null before
	 * setApplet.
	 */
	public static URL getBaseUrl() {
		if (applet == null) {
			return null;
		}
		return applet.getCodeBase();
	}

	/**
	 * GET the path (with its query) from the server and return the body, or null on any failure.
	 */
	private static String get(String pathAndQuery) {
		InputStream in = null;
		try {
			// Before setApplet, the base is null, so only an absolute URL can open. A relative
			// path throws MalformedURLException and the method returns null.
			URLConnection conn = new URL(getBaseUrl(), pathAndQuery).openConnection();
			// A non-200 reply returns null without reading the body. Only HTTP connections are
			// checked.
			if (conn instanceof HttpURLConnection && ((HttpURLConnection) conn).getResponseCode() != 200) {
				return null;
			}
			in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			return out.toString("UTF-8");
		} catch (Exception e) {
			logError("Request " + pathAndQuery + " failed: " + e);
			return null;
		} finally {
			// in is still null if the failure came before getInputStream. That exception is
			// swallowed along with any close error.
			try {
				in.close();
			} catch (Exception e) {}
		}
	}

	/**
	 * Load a property map from the server, one key=value a line.
	 * @return The map, or null if the server could not be read.
	 */
	public static PropertyMap loadPropertyMap(String path) {
		String body = get(path);
		if (body == null) {
			return null;
		}
		return new PropertyMap(body, "\r\n");
	}

	/**
	 * Send a request to the server and put the reply body into the buffer.
	 * @return The reply body; "" with nothing put into the buffer if the request failed.
	 */
	public static String sendRequest(String pathAndQuery, StringBuffer reply) {
		// A failed request and an empty reply both return "", so callers cannot tell them apart.
		String body = get(pathAndQuery);
		if (body == null) {
			return "";
		}
		// The trimmed body is both appended and returned.
		body = body.trim();
		reply.append(body);
		return body;
	}

	/**
	 * Load the results of a query into a data set: the header line gives the columns, each
	 * following line a result. Blocks until the server's answer is read, then marks the set as
	 * loaded, also when the request failed.
	 */
	public static void loadResults(DataSet data, QueryParams params) {
		BufferedReader in = null;
		try {
			// The query string is appended as params renders it. No encoding is added here.
			URL url = new URL(getBaseUrl(), TalleRo.URL_SERVER_QUERY + "?" + params.toQueryString());
			in = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			String line = in.readLine();
			if (line != null) {
				data.parseColumns(line);
				while ((line = in.readLine()) != null) {
					// Blank lines are skipped. Only the first line, even if empty, is taken as the
					// column header.
					if (line.length() > 0) {
						data.parseLine(line);
					}
				}
			}
		} catch (Exception e) {
			logError("Problem loading results: " + e);
		} finally {
			try {
				in.close();
			} catch (Exception e) {}
		}
		// Runs after any failure too, so the set never stays unloaded. A failed request leaves it
		// with whatever was parsed before the error.
		data.markLoaded();
	}

	public static Color rgba(int r, int g, int b, int a) {
		return new Color(r, g, b, a);
	}

	public static void centerOnScreen(Window window) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = window.getSize();
		window.setLocation((screen.width - size.width) / 2, (screen.height - size.height) / 2);
	}

	/**
	 * Call actionPerformed on each ActionListener of the vector.
	 */
	public static void notifyListeners(Vector listeners, ActionEvent evt) {
		// a copy, so that a listener may remove itself
		Vector copy = (Vector) listeners.clone();
		// Listeners added during this call are not notified until the next call.
		for (int i = 0; i < copy.size(); i++) {
			((ActionListener) copy.get(i)).actionPerformed(evt);
		}
	}

	/**
	 * @return The number in the text, or the default on null or unparsable text.
	 */
	public static int parseInt(String text, int def) {
		// Null text throws NullPointerException inside the try and yields the default, e.g. (" 42
		// ", 0) gives 42 and (null, 7) gives 7.
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return def;
		}
	}

	/**
	 * @return The index of the string in the array, or -1 if absent or the array is null.
	 */
	public static int indexOf(String s, String[] array) {
		if (array == null) {
			return -1;
		}
		// A null s matches nothing, because equals(null) is false.
		for (int i = 0; i < array.length; i++) {
			if (array[i] != null && array[i].equals(s)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Format a number with thousands separators and exactly the given number of decimals.
	 */
	public static String formatNumber(TypedValue value, int decimals) {
		if (value == null) {
			return "";
		}
		// Rounds to exactly the given decimals, e.g. 1234.5 with 2 decimals gives "1,234.50".
		DecimalFormat format = new DecimalFormat("#,##0", SYMBOLS);
		format.setMinimumFractionDigits(decimals);
		format.setMaximumFractionDigits(decimals);
		return format.format(value.toDouble());
	}

	/**
	 * Format a value with thousands separators and the decimals it has; text values are returned
	 * as they are.
	 */
	public static String formatNumber(TypedValue value) {
		if (value == null) {
			return "";
		}
		if (!value.isValid() || !value.hasValue()) {
			return value.toString();
		}
		// Integer types go through toLong, so large longs are not rounded through a double.
		if ("i".equals(value.getType()) || "l".equals(value.getType())) {
			return new DecimalFormat("#,##0", SYMBOLS).format(value.toLong());
		}
		// Up to ten decimals with trailing zeros dropped, e.g. 1234.5 gives "1,234.5".
		return new DecimalFormat("#,##0.##########", SYMBOLS).format(value.toDouble());
	}

	/**
	 * Drop trailing zeros of the decimals, and the decimal point when none remain.
	 */
	public static String normalize(String number) {
		// Without a '.', the number is returned as is, e.g. "1,200" stays unchanged. "12.500"
		// gives "12.5", and "3.000" gives "3".
		if (number.indexOf('.') == -1) {
			return number;
		}
		int end = number.length();
		while (number.charAt(end - 1) == '0') {
			end--;
		}
		if (number.charAt(end - 1) == '.') {
			end--;
		}
		return number.substring(0, end);
	}

	/**
	 * Round to the given number of decimals.
	 */
	public static TypedValue roundDecimals(TypedValue value, int decimals) {
		if (value == null || !value.isValid() || !value.hasValue()) {
			return value;
		}
		String type = value.getType();
		// Only "d" and "f" values are rounded. All other types pass through unchanged.
		if (!"d".equals(type) && !"f".equals(type)) {
			return value;
		}
		// BigDecimal(double) keeps the exact binary value, so 2.675, stored just below, rounds to
		// 2.67. Negative decimals count as 0.
		return new TypedValue(new java.math.BigDecimal(value.toDouble())
				.setScale(Math.max(decimals, 0), java.math.RoundingMode.HALF_UP).doubleValue());
	}

	/**
	 * Round to the given number of decimals, but keep more where that would leave no significant
	 * digit of a value other than zero.
	 */
	public static TypedValue roundSignificant(TypedValue value, int decimals) {
		TypedValue rounded = roundDecimals(value, decimals);
		while (rounded != null && rounded.isValid() && rounded.hasValue() && rounded.toDouble() == 0.0
				&& value.toDouble() != 0.0 && decimals < 15) {
			rounded = roundDecimals(value, ++decimals);
		}
		return rounded;
	}

	/**
	 * @return The long for a dotted IP address, e.g. "1.2.3.4"; 0 for empty or unparsable text.
	 */
	public static long parseIp(String ip) {
		if (ip == null) {
			return 0L;
		}
		StringTokenizer tokens = new StringTokenizer(ip.trim(), ".");
		long result = 0L;
		try {
			while (tokens.hasMoreTokens()) {
				result = (result << 8) | (Long.parseLong(tokens.nextToken()) & 0xff);
			}
		} catch (Exception e) {
			return 0L;
		}
		return result;
	}

	/**
	 * @return The dotted IP address for a long made by parseIp.
	 */
	public static String formatIp(long ip) {
		// Only the low 32 bits are read.
		return ((ip >> 24) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 8) & 0xff) + "." + (ip & 0xff);
	}

	/**
	 * Label a summary interval given in minutes, e.g. "15 minutes", "1 hour", "1 day".
	 */
	public static String formatMinutes(int minutes) {
		int count = minutes;
		String unit = "minute";
		// Week is tested before day, and day before hour, because 10080 is also divisible by 1440
		// and 60. For example, 120 gives "2 hours", 90 gives "90 minutes" and 0 gives "0 minutes".
		if (minutes != 0 && minutes % 10080 == 0) {
			count = minutes / 10080;
			unit = "week";
		} else if (minutes != 0 && minutes % 1440 == 0) {
			count = minutes / 1440;
			unit = "day";
		} else if (minutes != 0 && minutes % 60 == 0) {
			count = minutes / 60;
			unit = "hour";
		}
		return count + " " + unit + (count == 1 ? "" : "s");
	}

	/**
	 * Wrap text for a text/html pane.
	 */
	public static String wrapHtml(String text) {
		return "<html><body style=\"font-family: Dialog; font-size: 11pt\">" + text + "</body></html>";
	}

	public static String decodeValue(String s) {
		try {
			// On failure the input is returned unchanged. '+' decodes to a space.
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	public static String urlEncode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/**
	 * @return The first length bytes of the buffer.
	 */
	public static byte[] trimBytes(byte[] buffer, int length) {
		// length must not exceed buffer.length, or arraycopy throws.
		byte[] result = new byte[length];
		System.arraycopy(buffer, 0, result, 0, length);
		return result;
	}

	public static String join(Vector items, String separator) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < items.size(); i++) {
			if (i > 0) {
				buffer.append(separator);
			}
			// Null items are appended as "null".
			buffer.append(items.get(i));
		}
		return buffer.toString();
	}

	/**
	 * Replace every occurrence of a text, taken literally.
	 */
	public static String replaceAll(String s, String from, String to) {
		// String.replace treats from literally, unlike String.replaceAll, which takes a regex.
		return s.replace(from, to);
	}

	/**
	 * Move a slider to the given level.
	 */
	public static void applyRange(JSlider slider, int level) {
		slider.setValue(level);
	}

	public static void log(String message) {
		System.out.println(message);
	}

	public static void logError(String message) {
		System.err.println(message);
	}
}
