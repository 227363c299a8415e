/*
 * Matches values within an inclusive span from values[0] to values[1], taking its label, value
 * computation and kind from a base ValueFilter.
 */
package tallero;

import java.util.Vector;

public class RangeFilter extends tallero.FilterGroup {
	private ValueFilter base;
	private TypedValue[] values;
	
	public RangeFilter(ValueFilter base, TypedValue[] values) {
		this.base = base;
		this.values = values;
	}
	
	public boolean matchesValue(Object value) {
		if (this.values == null) {
			// A range with no bounds matches every value.
			return true;
		}
	
		String start = this.values[0].toString();
		String end = this.values[1].toString();
		String str = value.toString();

		// Bounds are compared as text, so "b" lies within "a" to "c" by string order, not by
		// numeric value.
		if (start.compareTo(str) <= 0 && end.compareTo(str) >= 0) {
			return true;
		}
		
		return false;
	}
	
	public void collectInto(Vector items) {
		return;
	}
	
	public String getDisplayValue() {
		return 
			this.getLabel() + ": " + tallero.FilterGroup.orBlank(this.values[0].toString()) + "-" + 
		  tallero.FilterGroup.orBlank(this.values[1].toString()); 
	}
	
	public boolean isBefore(FilterGroup other) {
		if (other instanceof RangeFilter) {
			// Ranges sort by their start value; other kinds use the inherited order.
			return (this.values[0].isLessThan(((RangeFilter) other).values[0]));
		}
		
		return super.isBefore(other);
	}
	
	public String getLabel() {
		return base.getLabel();
	}
	
	public boolean matches(tallero.FilterGroup other) {
		if (!(other instanceof tallero.FilterGroup)) { 
			// Only a null other fails this test, since the parameter is already a FilterGroup.
			return false;
		}
		
		// A range is of its base's kind, so its base is compared (with the other range's base).
		return (this.base.matches(other instanceof RangeFilter ? ((RangeFilter) other).base : other));
	}
	
	public Object computeValue(
			long timestamp, 
			int series,
			ResultItem[] items,
			TypedValue[] data) {
		return base.computeValue(timestamp, series, items, data);
	}
	
	public void setValue(Object value) {
		this.values = (TypedValue[]) value;
	}
}
