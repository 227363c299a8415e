package tallero;

import java.awt.Graphics;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Draws a series of data points as a line on the graph.
 */
public class LineSeriesRenderer implements SegmentPainter {			
	
	/**
	 * Draws a section of a series of data which are displayed on the screen as a line. 
	 */
	public boolean draw(final TypedValue min, final TypedValue max, final long from, final long to, final int id, final int width, final int height, final Graphics graphics, final GraphView graph) {
		
		final DataSet input = graph.getDataset();
		
		// No data in the time window counts as success and draws nothing.
		final int[] span = input.findRange(from, to);
		if (span == null) {
			return true;
		}
		
		// find the coordinates for the start and end of the series, to be able to plot them on screen
		
		final int[] indices = GraphView.adjustIndices(input, span, id);
		final int ptr = indices[0];
		final int end = indices[1];						
		
		// get the sequential list of values for this particular piece that needs to be drawn
		final Enumeration pts = input.enumerate(id, ptr, end);			
		
		// a vector of the values so that they can be fed to the line painter once all of the values have been calculated
		final Vector pixels = new Vector();
		
		while (pts.hasMoreElements()) {			
						
			final Object[] array = (Object[]) pts.nextElement();
			
			final TypedValue value = (TypedValue) array[0];
			final int index = ((Integer) array[1]).intValue();
			
			// The x position is linear in time across the width. For example from=0, to=100,
			// width=200 and time 25 give x=50.
			final int x = scaleLong(input.getRowAt(index).toLong(), from, to, width);
			// Screen y is inverted so the maximum value is at the top. For example min=0, max=10,
			// height=100 and value 7.5 give y=25.
			final int y = scaleValue(value, max, min, height);
																		
			pixels.add(new Point(x,y));
			
			// Points are painted as they are visited, before the line. The line painter then draws the
			// line over them.
			if (graph.getPainter() != null) {
				graphics.setColor(graph.getColorProvider().colorFor(input, id));
				graph.getPainter().paintCell(id, index, input, x, y, graphics);		
			}							
		}		
		
		final int[] xpos = new int[pixels.size()];
		final int[] ypos = new int[pixels.size()];
		for (int i = 0; i < xpos.length; i++) {
			final Point point = (Point) pixels.elementAt(i);
			xpos[i] = point.x;
			ypos[i] = point.y;
		}
		
		// paint the series as a line on the screen
		if (graph.getLinePainter() != null) {
			graphics.setColor(graph.getColorProvider().colorFor(input, id));
			graph.getLinePainter().paintLine(xpos, ypos, input, id, graphics, graph);
		}
		
		return true;
	}
	
	private int scaleLong(long val, long min, long max, int pixels) {			
		
		// A window of zero width would divide by zero, so -1 places every point just off the left
		// edge.
		if (max - min == 0) {
			return -1;
		}
		
		return (int) (((double) (val - min) / (double) (max - min)) * pixels);
	}		
	
	private int scaleValue(TypedValue val, TypedValue max, TypedValue min, int pixels) {
		
		final double value = val.toDouble();
		final double maximum = max.toDouble();
		final double minimum = min.toDouble();
		
		if (maximum - minimum == 0) {
			// When all values are equal, the series is drawn at mid-height.
			return pixels / 2;
		}
		
		return pixels - (int) (((value - minimum) / (maximum - minimum)) * pixels);
	}
}
