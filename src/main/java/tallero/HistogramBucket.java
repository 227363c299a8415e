package tallero;

/**
 * One histogram bucket: its value range, the count of values in it and their share of the total.
 */
public class HistogramBucket {
    /**
     * Holds the low and high bound. toString reads entries 0 and 1, so at least two are needed
     * once printed.
     */
    public double[] values;
    public int count;
    public double ratio;

    final Histogram owner;

    public HistogramBucket(Histogram histogram) {
        this.owner = histogram;

        // A new bucket starts with ratio 0; values stays null until set.
        ratio = 0;
    }

    public String toString() {
        // Throws if values is null or holds fewer than two entries.
        return values[0] + "\r\n" + values[1] + "\t" + count + "\t" + ratio;
    }
}
