package tallero;

import java.util.Hashtable;

public class ResultItem {
	private TreeNode node;
	/** Results */
	private DataSet results;
	/** Index of the dataset **/
	private int index;
	/** Test field associated with this result */
	private TestDescriptor testInfo;
	/** Cache of all test descriptors */
	static private Hashtable testInfoCache = new Hashtable();
	
	public ResultItem(TestDescriptor descriptor) {
		this.testInfo = descriptor;
	}
	
	public void setNode(TreeNode node) {
		this.node = node;
	}
	
	public TestDescriptor getTestInfo() { return testInfo; }
	public TreeNode getNode() { return node; }
	public String getKey() { return testInfo.getKey(); }
	public String getGroupName() { return testInfo.getGroupName(); }
	public void setResults(DataSet dataset) { this.results = dataset; }
	public DataSet getResults() { return results; }
	public void setIndex(int index) { this.index = index; }
	public int getIndex() { return index; }
	public int getDivisor() { return testInfo.getDivisor(); }
	public int getDecimalPlaces() { return testInfo.getDecimalPlaces(); }
	public int getItemIndex() { return testInfo.getItemIndex(); }
	public int getGroupIndex() { return testInfo.getGroupIndex(); }
	public String getDescription() { return testInfo.getDescription(); }
	public String getType() { return testInfo.getType(); }
	
	/** Checks to see if two results represent the same plugin/field combination. */
	public boolean isSameTest(ResultItem other) {
		TestDescriptor otherTest = other.getTestInfo();
		return testInfo.isSameAs(otherTest);
	}
	
	public String getUnits() {
		return testInfo.getUnits();
	}
		
	/** Returns the cached descriptor for a key, creating and caching it if needed */
	public static synchronized TestDescriptor getOrCreateTestInfo(String key) {
		TestDescriptor descriptor = null;
		// Hashtable rejects null keys, so a null key throws here.
		if ((descriptor=(TestDescriptor)testInfoCache.get(key))!=null) {
			return descriptor;
		}
		descriptor = new TestDescriptor(key);
		testInfoCache.put(key,descriptor);
		return descriptor;
	}
}
