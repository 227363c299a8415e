/*
 * Filter group that puts result items into one global bucket. computeValue yields true for an item
 * whose test descriptor has no group index, and matchesValue accepts exactly those true values.
 */
package tallero;

import java.util.Vector;

public class GlobalScope extends FilterGroup
{
    @Override
    public boolean matchesValue( Object group )
    {
        // The value must be the Boolean produced by computeValue; any other type throws
        // ClassCastException.
        return ((Boolean)group).booleanValue();
    }

    @Override
    public void collectInto( Vector result )
    {
    }

    @Override
    public String getDisplayValue()
    {
        return getLabel();
    }

    @Override
    public String getLabel()
    {
        return FilterGroup.localize( "global" );
    }

    @Override
    public boolean matches( FilterGroup group )
    {
        // Every GlobalScope matches every other one, since the class holds no state.
        return group instanceof GlobalScope;
    }

    @Override
    public Object computeValue( long row, int i, ResultItem items[],
        TypedValue query[] )
    {
        ResultItem item = items[ i ];
        boolean result = item.getTestInfo().getGroupIndex() ==
            TestDescriptor.NO_INDEX;
        return new Boolean( result );
    }

    @Override
    public void setValue( Object group )
    {
    }

    public GlobalScope()
    {
    }
}
