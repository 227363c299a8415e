/*
 * Keeps named shapes drawn on screen and answers hit tests against them. A hit can be a square box
 * around a point, a one-pixel vertical column at x, or the column through the centre nearest x.
 * Regions are checked in insertion order, and their name must equal the requested one.
 */
package tallero;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.Vector;

public class HitRegionList
{
    public void addRegion( ShapeEntry region )
    {
        regions.add( region );
    }

    public void clearRegions()
    {
        regions.removeAllElements();
    }

    public Vector getRegions()
    {
        return regions;
    }

    public ShapeEntry findRegion( String name, int x, int y, int radius )
    {
        // The box is 2*radius on each side, centred on the point; for example x=100, y=40,
        // radius=3 covers 97..103 by 37..43. The first matching region in insertion order is
        // returned.
        Rectangle2D.Double hitBox = new Rectangle2D.Double( 
        		x - radius, y - radius, 2 * radius, 2 * radius );
        ShapeEntry entry;
        for( Enumeration elements = regions.elements();
        		elements.hasMoreElements(); )
        {
            entry = ( ShapeEntry )elements.nextElement();
            Shape current = entry.getShape();
            if( current.intersects( hitBox ) && name.equals( entry.getName()))
                return entry;
        }

        return null;
    }

    public Vector findRegionsAtX( String name, int x )
    {
        Vector v = new Vector();
        for( Enumeration elements = regions.elements();
        		elements.hasMoreElements(); )
        {
            ShapeEntry entry = ( ShapeEntry )elements.nextElement();
            if( crossesColumn( entry, x ) && name.equals( entry.getName() ))
                v.add( entry );
        }

        return v;
    }

    public Vector findNearestRegions( String name, int x )
    {
        // Starts at Integer.MAX_VALUE so that the first named region always replaces it. With no
        // region of that name, the final findRegionsAtX has nothing to match and returns an empty
        // vector.
        int offsetSmallest = 0x7fffffff;
        for( Enumeration elements = regions.elements();
        		elements.hasMoreElements(); )
        {
            ShapeEntry entry = ( ShapeEntry )elements.nextElement();
            if( name.equals( entry.getName() ) )
            {
                int distance = centerOffset( entry, x );
                // The offset keeps its sign so the search column can move left or right; on a tie,
                // the earlier region's offset stays.
                if( Math.abs( distance ) < Math.abs( offsetSmallest ) )
                    offsetSmallest = distance;
            }
        }

        // Every named region that crosses the nearest centre's column is returned, not just the
        // nearest one.
        return findRegionsAtX( name, x + offsetSmallest );
    }

    private int centerOffset( ShapeEntry entry, int x )
    {
        Shape s = entry.getShape();
        Rectangle bounds = s.getBounds();
        // The centre minus x is truncated toward zero. For example, bounds x=10 and width 5 give a
        // centre of 12.5, and for x=20 the offset is -7 (from -7.5).
        double center = bounds.x + bounds.width / 2D;
        return ( int )(center - x);
    }

    private boolean crossesColumn( ShapeEntry entry, int x )
    {
        Shape s = entry.getShape();
        Rectangle bounds = s.getBounds();
        // The bounds are reused as a strip one pixel wide at x, covering the shape's full height,
        // so the test is whether the shape's area overlaps that column.
        bounds.x = x;
        bounds.width = 1;
        Area target = new Area( entry.getShape() );
        Area column = new Area( bounds );
        target.intersect( column );
        return !target.isEmpty();
    }

    public HitRegionList()
    {
        regions = new Vector();
    }

    private Vector regions;
}
