/*
 * Accumulates running statistics for one series, one sample at a time: count, min, max, sum, sum
 * of absolute values and sum of squares.
 */
package tallero;

class StatsAccumulator
{
	
	
    public StatsAccumulator( StatisticsCollector collector, int index )
    {
    	this.collector = collector;
        total = new TypedValue( 0.0D );
        absoluteTotal = new TypedValue( 0.0D );
        squaredTotal = new TypedValue( 0.0D );
        max = null;
        min = null;
        count = 0;
        this.index = index;
    }

    public void addSample( TypedValue timeValue, TypedValue value )
    {
        if( value != null && value.isValid() && value.hasValue() )
        {
            count++;
            // The first counted value sets both bounds, and each later value moves at most one of
            // them. For example, 5 then 3 then 9 gives min 3 and max 9.
            if( min == null && max == null )
            {
                min = value;
                max = value;
            } else if( value.isLessThan( min ) )
            {
                min = value;
            } else if( value.isGreaterThan( max ) )
            {
                max = value;
            }
            total.add( value );
            absoluteTotal.addAbsolute( value );
            // The square is computed as a double, so a value of 3 adds 9.0 to squaredTotal.
            TypedValue sqr = new TypedValue( value.toDouble() );
            sqr.multiply( sqr );
            squaredTotal.add( sqr );
        } else
        if( value != null && !value.isValid() )
            count++;
    }

    TypedValue total;
    private TypedValue absoluteTotal;
    TypedValue squaredTotal;
    TypedValue max;
    TypedValue min;
    int count;
    int index;
    final StatisticsCollector collector;
}
