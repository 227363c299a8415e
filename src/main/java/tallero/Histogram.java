/*
 * Counts how a dataset's column values fall into bins, for drawing histograms. The constructor
 * builds one BucketSet per column, each given this histogram, the dataset, the column index and
 * the bin count. The getters then read each bucket's values range and ratio. Static helpers count
 * the values that lie inside a range. Column and bin lookups report missing data as null or -1
 * instead of failing.
 */
package tallero;

/**
 * Histogram bucketing for a dataset.
 * This is a crude counting structure designed
 * only for calculating histogram data.
 */
public class Histogram {

    private DataSet dataSet = null;
    private int binCount = 10; // display range split into this number of bins
    /**
     * Sized from the dataset's column count at the time rebuildCounters runs, so columns added
     * later fall outside it until it runs again.
     */
    private BucketSet [ ] counters = null; // one bucket set per column, built in the constructor

    public Histogram( DataSet dataSet ) {
        this.dataSet = dataSet;
        this.rebuildCounters( );
    }

    public void rebuildCounters( ) {
        this.counters = new BucketSet[ this.dataSet.getColumnCount( ) ];
        for ( int i = 0; i < this.dataSet.getColumnCount( ); i++ ) {
             this.counters[ i ] = new BucketSet( this, this.dataSet, i, this.binCount );
        }
    }

    /**
     * Tests rows 0 up to getFilledCount, skips null cells, and adds one for each value that
     * inRange accepts.
     */
    public static int countInRange( DataSet dataSet, int columnIndex, double [ ] range, boolean inclusive ) {
        int count = 0;
        TypedValue value;

        for (int i = 0; i < dataSet.getFilledCount( columnIndex ); i++ ) {
            value = dataSet.getValue( columnIndex, i );
            if (value != null)
                count = count + (Histogram.inRange( range, value, inclusive ) ? 1 : 0);
        }
        return count;
    }

    /**
     * The range is half-open: with {0, 10}, both 0 and 9.5 pass, but 10 fails unless
     * rightInclusive is true. range needs two elements and c must be non-null.
     */
    public static boolean inRange( double [ ] range, TypedValue c, boolean rightInclusive ) {
        double v = c.toDouble( );
        if ( v >= range[0] && (v < range[1] || (rightInclusive && v <= range[1]))) {
   	        return true;
        }
        return false;
    }

    public DataSet getDataSet( ) {
        return this.dataSet;
    }

    public int getBinCount( ) {
        return this.binCount;
    }

    /**
     * get range covered from the first to the last bucket of a column.
     */
    public double [ ] getRange( int columnIndex ) {
        if ( columnIndex < 0 || columnIndex >= this.counters.length ) {
            return null;
        } else if ( this.counters[ columnIndex ] == null ) {
            return null;
        } else if ( this.counters[ columnIndex ].buckets == null ) {
            return null;
        } else if ( this.counters[ columnIndex ].buckets.length == 0 ) {
            return null;
        } else {
            // The result is the first bucket's lower bound and the last bucket's upper bound; with
            // a first bucket of {0, 5} and a last of {45, 50}, it is {0, 50}.
            HistogramBucket [ ] buckets = this.counters[ columnIndex ].buckets;
            if ( buckets[ 0 ] == null ) {
                return null;
            } else if ( buckets[ buckets.length-1 ] == null ) {
                return null;
            } else if ( buckets[ 0 ].values == null ) {
                return null;
            } else if ( buckets[ buckets.length-1 ].values == null ) {
                return null;
            }
            return new double [ ] { buckets[ 0 ].values[ 0 ], buckets[ buckets.length-1 ].values[ 1 ] };
        }
    }

    public double getMaxCount( int columnIndex ) {
        // Starting at 0 means the -1 returned for missing bins never wins, so a column with no
        // bins gives 0.
        double max = 0.0d;
        for ( int j = 0; j < this.binCount; j++ ) {
            double next = this.getBinValue( columnIndex, j );
            max = Math.max( max, next );
        }
        return max;
    }

    public double [ ] getBinRange( int columnIndex, int binIndex ) {
        if ( columnIndex < 0 || columnIndex >= this.counters.length ) {
            return null;
        } else if ( this.counters[ columnIndex ] == null ) {
            return null;
        } else if ( this.counters[ columnIndex ].buckets == null ) {
            return null;
        } else if ( this.counters[ columnIndex ].buckets[ binIndex ] == null ) {
            return null;
        } else {
            // Returns the bucket's own array, so a caller that changes it changes the bucket.
            // binIndex is not range-checked.
            return this.counters[ columnIndex ].buckets[ binIndex ].values;
        }
    }

    public double getBinValue( int columnIndex, int binIndex ) {
        if ( columnIndex < 0 || columnIndex >= this.counters.length ) {
            // -1 marks an unknown column or a missing bucket; a real ratio is read only from an
            // existing bucket.
            return -1d;
        } else if ( this.counters[ columnIndex ] == null ) {
            return -1d;
        } else if ( this.counters[ columnIndex ].buckets == null ) {
            return -1d;
        } else if ( this.counters[ columnIndex ].buckets[ binIndex ] == null ) {
            return -1d;
        } else {
            return this.counters[ columnIndex ].buckets[ binIndex ].ratio;
        }
    }

}
