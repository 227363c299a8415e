package tallero;

import java.util.Vector;

public class ServerFilter extends tallero.FilterGroup {
	private Integer value = null;
	
	public void setValue(Object value) {
		this.value = (Integer) value;
	}
	
	public String getTypeName() {
		return localize("plugin");
	}
	
	public boolean matches(Object value) {
		if (this.value == null) {
			return true;
		}
		
		// Throws ClassCastException if the value passed in is not an Integer.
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
		
		// The value is the group index of the series at position plugin.
		return new Integer(series[plugin].getGroupIndex());
	}
	
	public String describe() {
		// Unboxing throws NullPointerException when no value has been set yet.
		int serverNum = this.value;
		// A group index of -1 stands for the global group rather than a plugin.
		if (serverNum == -1) {
			return localize("plugin") + ": " + "Global";
		}
		
		return localize("plugin") + ": " + TalleRo.getServerParams().getPluginDesc(serverNum);
	}

	public boolean isSameKind(tallero.FilterGroup other) {
		return (other instanceof ServerFilter);
	}
	
	public void groupItems(Vector items) {
		return;
	}
}
