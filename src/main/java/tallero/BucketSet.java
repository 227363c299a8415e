package tallero;

public class BucketSet {
	final Histogram owner;

	public BucketSet(Histogram histogram, DataSet dataSet, int aDataColumn, int someBuckets) {
        owner = histogram;
		build(dataSet, aDataColumn, someBuckets);
	}

	/** The set of buckets */
	public HistogramBucket[] buckets;

	/**
	 * Fills this set of buckets from data in the indicated data set column.
	 * @param dataSet the data set to build from
	 * @param aColumn the data set column
	 * @param someBuckets the number of buckets to create
	 */
	public void build(DataSet dataSet, int aColumn, int someBuckets) {
		// With no filled cells in the column, buckets stays null and toString returns "".
		if (dataSet.getFilledCount(aColumn) <= 0) return;

		buckets = new HistogramBucket[someBuckets];
		TypedValue lowValue = dataSet.getStatistics().getMinimum(aColumn);
		TypedValue highValue = dataSet.getStatistics().getMaximum(aColumn);
		if (lowValue == null || highValue == null) {
			return;
		}
		double lowNumber = lowValue.toDouble();
		double highNumber = highValue.toDouble();
		double range = highNumber - lowNumber;
		// All values equal: the buckets array exists but holds only nulls, which toString prints
		// as "NULL".
		if (range == 0) return;
		// Example: low 10, high 50, 4 buckets gives width 10: [10,20) [20,30) [30,40) [40,50].
		double incr = range / someBuckets;
		double curr = lowNumber;
		int total = 0;
		for (int i = 0; i < someBuckets; i++) {
			HistogramBucket bucket = new HistogramBucket(owner);
			// The last bucket ends exactly at highNumber, so accumulated floating error cannot
			// leave the top value out.
			bucket.values = new double[] {curr, i + 1 == someBuckets ? highNumber : curr + incr};
			// The last argument marks the final bucket, which is told to include its upper bound.
			bucket.count = Histogram.countInRange(dataSet, aColumn, bucket.values, i + 1 == someBuckets);
			buckets[i] = bucket;
			total += bucket.count;
			curr += incr;
		}
		for (int i = 0, n = buckets.length; i < n; i++) {
			// Empty buckets keep their default ratio; this also avoids dividing by a zero total.
			if (buckets[i].count == 0) continue;
			buckets[i].ratio = (1.0 * buckets[i].count) / total;
		}
	}

	public String toString() {
		StringBuffer b = new StringBuffer();
		if (buckets == null) return "";
		for (int i = 0; i < buckets.length; i++) {
			if (buckets[i] != null) {
				b.append(buckets[i].toString() + "\r\n");
			} else {
				b.append("NULL\r\n");
			}
		}
		return b.toString();
	}
}
