package tallero;

/**
 * An object for maintaining counts for elements in a set.
 */
public class TallyMap {
	private TestDescriptor[] keys;
	private int[] counts;
	String name;

    public TallyMap(String aName) {
		keys = new TestDescriptor[0];
		counts = new int[0];
		name = aName;
	}

	/**
	 * Adds a test descriptor.  Has no effect if the descriptor is already in this set.
	 * @param test the test to add
	 */
	public synchronized void addKey(TestDescriptor test) {
		// Duplicates are found with isSameAs, not equals.
		if (indexOf(test) != -1) return;
		// The arrays grow by one on each add, so adding n keys costs O(n²) copying. keys and
		// counts stay the same length.
		TestDescriptor[] newKeys = new TestDescriptor[keys.length + 1];
		System.arraycopy(keys, 0, newKeys, 0, keys.length);
		newKeys[keys.length] = test;
		int[] newCounts = new int[keys.length + 1];
		System.arraycopy(counts, 0, newCounts, 0, keys.length);
		newCounts[keys.length] = 0;
		keys = newKeys;
		counts = newCounts;
	}

	/**
	 * @return the total of all counts added via {@link #increment(TestDescriptor)}
	 */
	public int total() {
		int sum = 0;
		for (int i = 0, n = counts.length; i < n; i++) {
			sum += counts[i];
		}
		return sum;
	}

	public synchronized void increment(TestDescriptor test) {
		int index = indexOf(test);
		// Unknown tests are ignored; call addKey first.
		if (index == -1) return;
		counts[index]++;
	}

	public int indexOf(TestDescriptor test) {
		// Runs without the lock, unlike addKey, and keys must not hold null.
		for (int i = 0; i < keys.length; i++) {
			if (keys[i].isSameAs(test)) return i;
		}
		return -1;
	}

	public String toString() {
		return name;
	}
}
