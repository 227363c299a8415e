/*
 * String-keyed table of settings, filled by parsing "key=value" pieces or by direct puts, with
 * typed getters that fall back to a given default. The splitting constructor passes each piece to
 * parseEntry, and toString writes entries back as comma-joined key=value pairs in the table's own
 * order.
 */
package tallero;

import java.awt.Color;
import java.awt.Font;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class PropertyMap implements Cloneable {
	private Hashtable entries;
	
	public PropertyMap() {
		entries = new Hashtable(11);
	}
	
	public PropertyMap(String properties, String separators) {
		entries = new Hashtable(11);
		if (properties != null) {
			// Example: "a=1;b=x=y" with separator ";" stores a as "1" and b as "x=y", since only
			// the first '=' splits.
			StringTokenizer tokeniser = new StringTokenizer(properties, separators);
			while (tokeniser.hasMoreTokens()) {
				parseEntry(tokeniser.nextToken());
			}
		}
	}
	
	/**
	 * The table is copied, so later puts on either map do not affect the other, but the stored
	 * values themselves are shared.
	 */
	public synchronized Object clone() { 
	  PropertyMap map = new PropertyMap();
	  map.entries = (Hashtable) this.entries.clone();
	  return map;
	}

	public String getString(String key) {
		return (String) entries.get(key);
	}

	public Color getColor(String key, Color def) {
		Color value = (Color) entries.get(key);
		return (value != null ? value : def);
	}
	
	public Font getFont(String key, Font def) {
		Font value = (Font) entries.get(key);
		return (value != null ? value : def);
	}
	
	public double getDouble(String key, double def) {
		double value = def;
		// A missing key, a non-numeric string or a non-String value gives the default, because the
		// failed parse or cast is caught.
		try { value = Double.parseDouble(this.getString(key)); } catch (Exception e) { }
		return value;
	}
	
	public long getLong(String key, long def) {
		long value = def;
		try { value = Long.parseLong(this.getString(key)); } catch (Exception e) { }
		return value;
	}
	
	public int getInt(String key, int def) {
		int value = def;
		try { value = Integer.parseInt(this.getString(key)); } catch (Exception e) { }
		return value;
	}
	
	public boolean getBoolean(String key, boolean def) {
		String value = this.getString(key);
		if (value == null) { 
			return def;
		}

		// Only the exact strings "yes" and "true" count as true; any other present value gives
		// false, not the default.
		if ("yes".equals(value) || "true".equals(value)) { 
			return true; 
		}

		return false;
	}
	
	public String getStringOr(String key, String def) {
		String value = this.getString(key);
		return (value != null ? value : def);
	}
	
	public Enumeration keys() {
		return entries.keys();
	}
	
	public void parseEntry(String entry) {
    int delim = entry.indexOf('=');
    // An entry with no '=' or with '=' first has no key and is ignored.
    if (delim > 0) {
    	String key = entry.substring(0, delim);
    	String value = entry.substring(delim + 1);
    	this.putString(key, value);
    }
	}
	
	public void putObject(String key, Object value) {
		entries.put(key, value);
	}
	
	public void putString(String key, String value) {
		// Hashtable rejects null keys and values, so a null value throws NullPointerException.
		entries.put(key, value);
	}
	
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		Enumeration elements = entries.keys();
		Object key;
		while (elements.hasMoreElements()) {
			key = elements.nextElement();
			if (buffer.length() > 0) {
				buffer.append(",");
			}
			buffer.append(key + "=" + entries.get(key));
		}
		return buffer.toString();
	}	
}
