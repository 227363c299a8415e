/*
 * Stores typed values with low and high bounds and a count under int keys, using parallel arrays
 * that a shared index keeps in step. Each new key grows both arrays by one with a copy, and
 * putting an existing key replaces its entry in place. For example, put(7, v) on an empty table
 * gives keys [7]; put(7, w) then overwrites slot 0. Writes and lookups run under the table's lock,
 * and the getters return null, or a count of 0, for absent keys.
 */
package tallero;

public class ValueTable {
	private int keys[] = new int[0];
	private ValueEntry values[] = new ValueEntry[0];

	public synchronized void put(int key, TypedValue value, TypedValue low, TypedValue high, int count) {
		int k = indexOf(key);
		if (k == -1) {
			int newKeys[] = new int[keys.length + 1];
			System.arraycopy(keys, 0, newKeys, 0, keys.length);
			k = newKeys.length - 1;
			newKeys[k] = key;
			ValueEntry newValues[] = new ValueEntry[values.length + 1];
			System.arraycopy(values, 0, newValues, 0, values.length);
			values = newValues;
			keys = newKeys;
		}
		values[k] = new ValueEntry(value, low, high, count);
	}

	public synchronized void clear() {
		values = new ValueEntry[0];
		keys = new int[0];
	}

	/**
	 * Stores a value with no low or high bound and count set to 1.
	 */
	public synchronized void put(int key, TypedValue value) {
		put(key, value, null, null, 1);
	}

	/**
	 * Reads through findEntry, which holds the table's lock, so it sees what put and clear left.
	 */
	public TypedValue getValue(int i) {
		ValueEntry entry = findEntry(i);
		return entry != null ? entry.getValue() : null;
	}

	private synchronized ValueEntry findEntry(int i) {
		int j = indexOf(i);
		if (j == -1)
			return null;
		return j >= values.length ? null : values[j];
	}

	public TypedValue getLow(int i) {
		ValueEntry entry = findEntry(i);
		return entry != null ? entry.getLow() : null;
	}

	public TypedValue getHigh(int i) {
		ValueEntry entry = findEntry(i);
		return entry != null ? entry.getHigh() : null;
	}

	public int getCount(int i) {
		ValueEntry entry = findEntry(i);
		return entry != null ? entry.getCount() : 0;
	}

	/**
	 * Linear scan with no lock of its own; it is called only from synchronized methods.
	 */
	private int indexOf(int i) {
		for (int j = 0, k = keys.length; j < k; j++)
			if (keys[j] == i)
				return j;

		return -1;
	}
}
