package tallero;

public class TestDescriptor {
	/** Value to return if a group doesn't exist */
	public static int NO_INDEX = -1;	
	/** Index of the item which is the subject of the result */
	private int itemIndex;
	private int decimalPlaces = 0;
	/** Index of the group to which the item belongs */
	private int groupIndex;
	/** Type code of the item */
	private String type; 
	/** Name of the group to which the item belongs */
	private String groupName;
	/** Divisor for display of the item */
	private int divisor;
	/** Description of the item */
	private String description;
	/** Units of the item */
	private String units;
	/** Key of the item */
	private String key;

	/**
	 * Global and plugin fields are loaded from different parameter tables; for globals the decimal
	 * places stay 0.
	 */
	public TestDescriptor(String key) {
		// Global fields have no group index
		if (TalleRo.getServerParams().isGlobalField(key)) {
			this.itemIndex = TalleRo.getServerParams().indexOfGlobal(key);
			this.groupIndex = NO_INDEX;
			this.groupName = "Global";
			this.type = TalleRo.getServerParams().getGlobalType(itemIndex);
			String sDivisor = TalleRo.getServerParams().getGlobalDivisor(itemIndex);
			// A divisor that isn't an integer leaves divisor at 0.
			try {
				this.divisor = Integer.parseInt(sDivisor);
			} catch (Exception ex) {}
			this.units = TalleRo.getServerParams().getGlobalUnits(itemIndex);
			this.key = key;
			this.description = TalleRo.getServerParams().getGlobalDesc(itemIndex);
		} else {
			// Expects a two-element array of group index then field index.
			int[] indices = TalleRo.getServerParams().findFieldIndices(key);
			this.groupIndex = indices[0];
			this.itemIndex = indices[1];
			this.groupName = TalleRo.getServerParams().getPluginDesc(groupIndex);
			this.type = TalleRo.getServerParams().getFieldType(groupIndex,itemIndex);			
			String sDivisor = TalleRo.getServerParams().getFieldDivisor(groupIndex,itemIndex);
			try {
				this.divisor = Integer.parseInt(sDivisor);
			} catch (Exception ex) {}
			this.decimalPlaces = TalleRo.getServerParams().getDecimalPlaces(groupIndex,itemIndex);
			this.units = TalleRo.getServerParams().getFieldUnits(groupIndex,itemIndex);
			this.key = key;
			this.description = TalleRo.getServerParams().getFieldDesc(groupIndex, itemIndex);
		}
		
	}
	public int getItemIndex() {
		return itemIndex;
	}
	
	public int getDecimalPlaces() { return decimalPlaces; }
	/** 
	 * Returns the index of the item's group, or <code>NO_INDEX</code> if the item
	 * describes a global field
	 */
	public int getGroupIndex() {
		return groupIndex;
	}
	
	/** Returns the type code of this item */
	public String getType() {
		return type;
	}
	
	/** Returns the display group to which this item belongs */
	public String getGroupName() {
		return groupName;
	}
	
	/** Returns true if both descriptors have the same key. */
	public boolean isSameAs(TestDescriptor other) { 
		return other.key.equals(key);
	}
	
	/** Returns the divisor for display of the item. */
	public int getDivisor() {
		return divisor;
	}
	
	/** Returns the description of the item */
	public String getDescription() {
		return description;
	}
	
	/** Returns the units of measurement for the item */
	public String getUnits() {
		return units;
	}
	
	/** Returns the key associated with this item */
	public String getKey() {
		return key;
	}
	
}
