package tallero;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.Hashtable;

/**
 * Finds the shape of a series of data points that it would be rendered as if displayed as a line on the graph, and
 * generates a path to represent this.
 * 
 * Draws the path onto the graph.
 * 
 *
 */
public class LinePathRenderer implements SeriesLinePainter {		
	
	
	/**
	 * Keyed by series number. Cached paths are reused regardless of the coordinates passed in
	 * until clearCache() is called, so it must be cleared whenever the data or size changes.
	 */
	private Hashtable pathCache = null;
	
	final GraphPanel owner;
	
	public LinePathRenderer(GraphPanel graph) {
		owner = graph;
		pathCache = new Hashtable();			
	}				
	
	public synchronized boolean paintLine(int[] xPos, int[] yPos, DataSet dataset, int series, Graphics graphics, GraphView graphView) {

		Color color = owner.seriesStyles.getColor(dataset, series);
		
		if (color != null) {
			graphics.setColor(color);
		}
		
		GraphicsUtil.setStrokeWidth(graphics, (owner.seriesStyles.getLineWidth(dataset, series)));
		
		// A cached series is redrawn from the stored path. Its hit area still has to be registered
		// again on each paint.
		if (pathCache.get(new Integer(series)) != null) {
			
			final Object[] cached = (Object[]) pathCache.get(new Integer(series));
			final GeneralPath path = (GeneralPath) cached[0];
			final Shape area = (Shape) cached[1];
			
			((Graphics2D) graphics).draw(path);
			
			// re-register the shape capture area for this element
			owner.mouseHandler.addSelection(new ShapeEntry("LINE", new Integer(series), area));					
			
		} else {
			buildPath(xPos, yPos, series, graphics);
		}
		
		return true;
	}
	
	public void clearCache() {
		pathCache.clear();
	}		

	/**
	 * Constructs a path to represent the series as it is drawn on the screen, draws it on the screen and registers the mouse
	 * handling shape for this series.
	 */
	private void buildPath(int[] xPos, int[] yPos, int series, Graphics graphics) {			
		
		// With one point or none there is nothing to draw and nothing is cached.
		if (xPos.length <= 1) {
			return;
		}
		
		final Graphics2D g2 = (Graphics2D) graphics;
		
		// define a general path to follow the line of the data. Standard interpolation will make the line look crap, and not follow
		// the data correctly, so we do our own quadratic interpolation. The path object can be used for filling and testing for clicks
		
		final GeneralPath path = new GeneralPath();
		
		// Two points are joined by a straight line. The hit shape here is the path itself, not the
		// padded band used for longer series.
		if (xPos.length == 2) {
			path.moveTo(xPos[0], yPos[0]);
			for (int i = 0, m = xPos.length - 1; i < m; i++) {
				path.lineTo(xPos[i + 1], yPos[i + 1]);
			}
			
			g2.draw(path);
			
			// the area of a straight line is empty and would never be hit, so the path itself is cached as
			// the hit shape
			pathCache.put(new Integer(series), new Object[] { path, path});
			owner.mouseHandler.addSelection(new ShapeEntry("LINE", new Integer(series), path));
			return;
		}				
		
		path.moveTo(xPos[0], yPos[0]);				
		
		double prevSlope = slopeAt(xPos, yPos, 0);			
		
		// iterate through each of the data point co-ordinates drawing a quadratic curve from one to the next
		for (int i = 0, m = xPos.length - 1; i < m; i++) {
			
			double slope = slopeAt(xPos, yPos, i + 1);
			
			final int length = xPos[i + 1] - xPos[i];
			// Both control points share the x at the midpoint. Integer division truncates, so for
			// xs 10 and 15 the control x is 12.
			final double control1x = xPos[i] + (length/2);
						
			// check if the two lines intersect between the points - if they do then we have to draw the line using
			// a simple quad with the point of the intersection as the anchor                        
			Point2D.Double intersection = intersectLines(prevSlope, slope, new Point(xPos[i],yPos[i]), new Point(xPos[i+1],yPos[i+1]));
			
			// The tangent intersection is only used when it lies between the two points in x.
			// Otherwise a cubic is used.
			if (intersection != null) {
				if (intersection.x < xPos[i]) {
					intersection = null;
				} else if (intersection.x > xPos[i+1]) {
					intersection = null;
				}
			}				
			
			if (intersection == null) {
				// the lines will not intersect for this curve so draw a cubic between them using the control points
				// calculated using the slope of the line at the start and end (this ensures that the line won't deviate
				// outwards from the data points)						
				path.curveTo(
						(float) control1x,
						(float) controlY(prevSlope,xPos[i],yPos[i],control1x),
						(float) control1x,
						(float) controlY(slope,xPos[i+1],yPos[i+1],control1x),
						xPos[i+1],
						yPos[i+1]);								
			} else {
				path.quadTo((float) intersection.x, (float) intersection.y, xPos[i+1], yPos[i+1]);
			}
			
			// store the slope of the current line and assign it to the previous line - so we only every calculate the
			// slope once per point
			prevSlope = slope;
		}

		// The plain line is cloned before the path is closed upward for the hit area.
		final GeneralPath linePath = (GeneralPath) path.clone();			
						
		// Closing the path to y=-10, above the top edge, makes a filled region from the line up
		// past the top of the panel.
		path.lineTo(xPos[xPos.length-1], -10);
		path.lineTo(xPos[0], -10);

		// general path does not support an area to be extracted, but it is needed later to make efficient mouse-over
		// calculations. Could use the contains method, but the line is so thin it makes it practically impossible to
		// actually be on the line, so expanding the click area helps the mouse-over work properly

		// We offset the path up by 5 pixels, and the subtract it from the copy of the area so that no shape will
		// be captured for any points that are within 5 vertical pixels of the line
		final Area area = new Area(path);												
		int STRETCH = 5;									// if the mouse is within this many vertical pixels of the line then it counts as on it				

		final AffineTransform offset = new AffineTransform();
		offset.translate(0, -STRETCH);
		path.transform(offset);

		final Area offsetArea = new Area(path);
		// Subtracting the same region shifted up by 5px leaves a band about 5px thick just above
		// the line, which is used as the mouse hit area.
		area.subtract(offsetArea);

		// draw the actual easily-highlighted line path on the screen
		g2.draw(linePath);

		owner.mouseHandler.addSelection(new ShapeEntry("LINE", new Integer(series), area));
		pathCache.put(new Integer(series), new Object[] { linePath, area });
	}
	
	private Point2D.Double intersectLines(double a, double b, Point p1, Point p2) {			
		
		if (a == 0 && b == 0) {		// parallel lines
			return null;
		}
		
		// Equal slopes, including both zero, have no single intersection.
		if (a - b == 0) {			// parallel lines
			return null;
		}				
		
		final double b1 = yIntercept(a, p1);
		final double b2 = yIntercept(b, p2);				
		
		final double x = (b2-b1) / (a-b);			// calculate the x-intercept
		final double y = a*x + b1;
		
		final Point2D.Double result = new Point2D.Double(x,y);
		
		return result;
	}
	
	private double yIntercept(double slope, Point point) {		
		return point.y - (slope * point.x);
	}
	
	/**
	 * Positions the control point for a curve that goes through the given point with the given slope and intercepts the 
	 * x-axis where the coords are controlX.
	 */
	private float controlY(double slope, int x, int y, double controlX) {			
		
		final double yIntercept = y - (slope * x);
		
		final float result = (float) (slope * controlX + yIntercept);
		
		return result;
	}
	
	/**
	 * Returns the slope of the line at the given point.
	 */
	private double slopeAt(int xPos[], int yPos[], int point) {							
		
		double slope = 0;
		if (point == 0) {					// first point on line  - slope is the slope to the next point
			final double diffx = (xPos[point+1] - xPos[point]);
			final double diffy = (yPos[point+1] - yPos[point]);
			slope = (diffx == 0) ? 0 : (diffy/diffx);
		} else if (point == xPos.length - 1) {		// last point
			final double diffx = (xPos[point] - xPos[point-1]);
			final double diffy = (yPos[point] - yPos[point-1]);
			slope = (diffx == 0) ? 0 : (diffy/diffx);
		} else {							// otherwise slope is gradient between the two surrounding points
			
			// At peaks, troughs and plateaus the slope is forced to 0, so the curve cannot
			// overshoot beyond the point's y value.
			final boolean isMax = (yPos[point] > yPos[point-1] && yPos[point] > yPos[point+1]);
			final boolean isMin = (yPos[point] < yPos[point-1] && yPos[point] < yPos[point+1]);			
			final boolean isFlat = yPos[point] == yPos[point+1] || yPos[point] == yPos[point-1];
			
			// if a minimum or maximum then we always draw the curve horizontally from this point
			if (isMax) {
				slope = 0;
			} else if (isMin) {
				slope = 0;
			} else if (isFlat) {
				slope = 0;
			} else {
				// Interior slope uses the chord between the two neighbours. For example (0,0) to
				// (10,20) gives 2.
				final double diffx =  (xPos[point+1] - xPos[point-1]);
				final double diffy = (yPos[point+1] - yPos[point-1]);
				slope = (diffx == 0) ? 0 : (diffy/diffx);
			}					
		}
		
		return slope;
	}		
}
