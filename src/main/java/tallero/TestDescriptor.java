package tallero;

public class TestDescriptor {
	/** Value to return if a group doesn't exist */
	public static int NO_INDEX = -1;	
	/** Index of the item which is the subject of the result */
	private int itemIndex;
	private int count = 0;
	/** Index of the group to which the item belongs */
	private int groupIndex;
	/** Title of the item */
	private String title; 
	/** Name of the group to which the item belongs */
	private String groupName;
	/** Order of the item */
	private int order;
	/** Units of the item */
	private String units;
	/** Source of the item */
	private String source;
	/** Key of the item */
	private String key;

	/**
	 * Global and plugin fields are loaded from different parameter tables; for globals the count
	 * stays 0.
	 */
	public TestDescriptor(String key) {
		// Global fields have no group index
		if (TalleRo.getServerParams().isGlobalField(key)) {
			this.itemIndex = TalleRo.getServerParams().indexOfGlobal(key);
			this.groupIndex = NO_INDEX;
			this.groupName = "Global";
			this.title = TalleRo.getServerParams().getGlobalType(itemIndex);
			String sOrder = TalleRo.getServerParams().getGlobalDivisor(itemIndex);
			// A divisor that isn't an integer leaves order at 0.
			try {
				this.order = Integer.parseInt(sOrder);
			} catch (Exception ex) {}
			this.source = TalleRo.getServerParams().getGlobalUnits(itemIndex);
			this.key = key;
			this.units = TalleRo.getServerParams().getGlobalDesc(itemIndex);
		} else {
			// Expects a two-element array of group index then field index.
			int[] indices = TalleRo.getServerParams().findFieldIndices(key);
			this.groupIndex = indices[0];
			this.itemIndex = indices[1];
			this.groupName = TalleRo.getServerParams().getPluginDesc(groupIndex);
			this.title = TalleRo.getServerParams().getFieldType(groupIndex,itemIndex);			
			String sOrder = TalleRo.getServerParams().getFieldDivisor(groupIndex,itemIndex);
			try {
				this.order = Integer.parseInt(sOrder);
			} catch (Exception ex) {}
			this.count = TalleRo.getServerParams().getDecimalPlaces(groupIndex,itemIndex);
			this.source = TalleRo.getServerParams().getFieldUnits(groupIndex,itemIndex);
			this.key = key;
			this.units = TalleRo.getServerParams().getFieldDesc(groupIndex, itemIndex);
		}
		
	}
	public int getItemIndex() {
		return itemIndex;
	}
	
	public int getCount() { return count; }
	/** 
	 * Returns the index of the item's group, or <code>NO_INDEX</code> if the item
	 * describes a global field
	 */
	public int getGroupIndex() {
		return groupIndex;
	}
	
	/** Returns the title of this item */
	public String getTitle() {
		return title;
	}
	
	/** Returns the display group to which this item belongs */
	public String getGroupName() {
		return groupName;
	}
	
	/** Returns true if both descriptors have the same key. */
	public boolean isSameAs(TestDescriptor other) { 
		return other.key.equals(key);
	}
	
	/** Returns the order of the item. */
	public int getOrder() {
		return order;
	}
	
	/** Returns the units of measurement for the item */
	public String getUnits() {
		return units;
	}
	
	/** Returns the description of the source of this field */
	public String getSource() {
		return source;
	}
	
	/** Returns the key associated with this item */
	public String getKey() {
		return key;
	}
	
}
