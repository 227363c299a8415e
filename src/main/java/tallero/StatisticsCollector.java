/*
 * Keeps running statistics per column of a data set, with one StatsAccumulator per column index
 * created on first use. Samples come from an optional scan of every filled row at construction or
 * from later accumulate calls. mean, stdDev, getMaximum and getMinimum then read each
 * accumulator's totals, count and extremes.
 */
package tallero;

import java.util.Enumeration;
import java.util.Vector;

public class StatisticsCollector {
    private Vector slots = new Vector();
    private DataSet source;
    
    public StatisticsCollector(DataSet ds, boolean doInitialScan) {
        this.source = ds;
        initialize(doInitialScan);
    }
    
    private void initialize(boolean doInitialScan) {
        if (doInitialScan)
            accumulateAll();
    }
    
    private void accumulateAll() {
        // Column i's values are recorded under slot i, row by row.
        for (int i = 0; i < source.getColumnCount(); i++) {
            int j = source.getFilledCount(i);
            for (int k = 0; k < j; k++)
                accumulate(i, source.getColumnType(i), source.getRowAt(k), source.getValue(i, k));
        }
    }
    
    /**
     * This is a linear search of slots by column index. A miss creates and stores a new
     * accumulator, so even a read such as mean or getMaximum adds an empty slot for a column not
     * seen before.
     */
    private StatsAccumulator getSlot(int col) {
        Enumeration en = slots.elements();
        while (en.hasMoreElements()) {
            StatsAccumulator a = (StatsAccumulator) en.nextElement();
            if (a.index == col)
                return a;
        }
        StatsAccumulator rval = new StatsAccumulator(this, col);
        slots.add(rval);
        return rval;
    }
    
    public void accumulate(int col, String typeCode, TypedValue dim, TypedValue measure) {
        StatsAccumulator a = getSlot(col);
        a.addSample(dim, measure);
    }
    
    /**
     * Computes sqrt(squaredTotal/count - mean*mean). For squared total 20, total 6 and count 2,
     * the mean is 3, giving sqrt(10 - 9) = 1.
     */
    public double stdDev(int col) {
        StatsAccumulator a = getSlot(col);
        TypedValue total = a.squaredTotal;
        double mean = mean(col);
        // -1 signals no data, either from a missing squared total or from mean returning its own
        // -1 marker.
        if (null == total || -1 == mean)
            return -1;
        // Rounding can make the difference slightly negative: take it as 0.
        return Math.pow(Math.max(0, total.toDouble() / a.count - mean * mean), 0.5);
    }
    
    public double mean(int col) {
        StatsAccumulator a = getSlot(col);
        TypedValue total = a.total;
        // With no total the method returns -1, which stdDev checks for.
        if (null == total)
            return -1;
        return total.toDouble() / a.count;
    }
    
    public TypedValue getMaximum(int col) {
        return getSlot(col).max;
    }

    public TypedValue getMinimum(int col) {
        return getSlot(col).min;
    }
}
