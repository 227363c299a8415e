package tallero;

import java.util.Vector;

/**
 * A list of filter elements that can be either included of excluded.
 * 
 *
 */
public class FilterSet {
	
	// list of excluded filters
	private Vector items = new Vector();
	
	// result for every item that is not in 'items'
	private boolean defaultAllowed = true;
	
	/**
	 * Passing false adds the descriptor to the excluded list and true removes it. Duplicates are
	 * never added.
	 */
	public void setIncluded(TestDescriptor td, boolean isIncluded) {				
		
		if (!isIncluded) {
			
			if (items.contains(td)) {
				return;
			}
			
			items.add(td);
			
		} else {
			items.remove(td);
		}		
	}
	
	public boolean isIncluded(TestDescriptor td) {
		
		// items in the list are always excluded
		
		if (items.contains(td)) {
			return false;
		}
		
		return defaultAllowed;
	}
	
	/**
	 * The copy always keeps the default of allowing items. The list is cloned only shallowly, so
	 * the descriptors themselves are shared.
	 */
	public FilterSet copy() {
		
		final FilterSet result = new FilterSet();
		result.items = (Vector) items.clone();
		
		return result;
	}
}
