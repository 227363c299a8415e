package tallero;

import java.util.Vector;

/**
 * Filter grouping that separates items with no group index from grouped ones.
 */
public class GlobalScope extends FilterGroup
{
    @Override
    public boolean toValue( Object group )
    {
        // Expects the Boolean produced by evaluate; any other type throws ClassCastException.
        return ((Boolean)group).booleanValue();
    }

    @Override
    public void initialize( Vector result )
    {
    }

    @Override
    public String getDisplayName()
    {
        return getName();
    }

    @Override
    public String getName()
    {
        return FilterGroup.localize( "global" );
    }

    @Override
    public boolean isCompatible( FilterGroup group )
    {
        return group instanceof GlobalScope;
    }

    @Override
    public Object evaluate( long row, int i, ResultItem items[],
        TypedValue query[] )
    {
        ResultItem item = items[ i ];
        // True only for items whose test has no group index.
        boolean result = item.getTestInfo().getGroupIndex() ==
            TestDescriptor.NO_INDEX;
        return new Boolean( result );
    }

    @Override
    public void setDefault( Object group )
    {
    }

    public GlobalScope()
    {
    }
}
