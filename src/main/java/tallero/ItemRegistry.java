/*
 * Registry of TallyMaps, looked up by exact name. getOrAdd finds or creates the map for a label,
 * adds the test descriptor as a key and increments its count; getItemsIn lists every map that
 * holds a given descriptor. Both lookups scan the maps linearly in insertion order.
 */
package tallero;

import java.util.Vector;

public class ItemRegistry
{
    public TallyMap getOrAdd( String label, TestDescriptor testInfo )
    {
        TallyMap info = findByName( label );
        if( info == null )
        {
            info = createItem( label, testInfo );
            items.add( info );
        }
        // addKey and increment run on every call, whether the map was just created or found, so a
        // repeated label and descriptor counts again on the same map.
        info.addKey( testInfo );
        info.increment( testInfo );
        return info;
    }

    private TallyMap createItem( String label, TestDescriptor testInfo )
    {
        return new TallyMap( label );
    }

    private TallyMap findByName( String label )
    {
        for( int i = 0; i < items.size(); i++ )
        {
            TallyMap info = ( TallyMap )items.get( i );
            if( info.name.equals( label ) )
                return info;
        }

        return null;
    }

    public Vector getItemsIn( TestDescriptor info )
    {
        Vector v = new Vector();
        for( int i = 0; i < items.size(); i++ )
        {
            TallyMap item = ( TallyMap )items.get( i );
            // A map is included when indexOf finds the descriptor at any position.
            if( item.indexOf( info ) >= 0 )
                v.add( item );
        }

        return v;
    }

    public ItemRegistry()
    {
        items = new Vector();
    }

    private Vector items;
}
