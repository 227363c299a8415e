/*
 * Filters by plugin group index: computeValue yields the group index of the series at the given
 * position, and matchesValue compares it with the chosen Integer.
 */
package tallero;

import java.util.Vector;

public class PluginFilter extends tallero.FilterGroup {
	private Integer value = null;
	
	public void setValue(Object value) {
		this.value = (Integer) value;
	}
	
	public String getLabel() {
		return localize("plugin");
	}
	
	public boolean matchesValue(Object value) {
		// With no chosen value, every plugin matches.
		if (this.value == null) {
			return true;
		}
		
		if (this.value.intValue() == ((Integer) value).intValue()) {
			return true;
		}
		
		return false;
	}
	
	public Object computeValue(
			long timestamp, 
			int plugin,
			ResultItem[] series,
			TypedValue[] data) {
		
		return new Integer(series[plugin].getGroupIndex());
	}
	
	public String getDisplayValue() {
		int plugin = this.value;
		// NO_INDEX is shown as Global; other indices use the server's plugin description.
		if (plugin == TestDescriptor.NO_INDEX) {
			return localize("plugin") + ": " + "Global";
		}
		
		return localize("plugin") + ": " + TalleRo.getServerParams().getPluginDesc(plugin);
	}

	public boolean matches(tallero.FilterGroup other) {
		return (other instanceof PluginFilter);
	}
	
	public void collectInto(Vector items) {
		return;
	}
}
