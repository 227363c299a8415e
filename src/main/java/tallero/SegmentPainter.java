package tallero;

import java.awt.Graphics;

/**
 * Interface for a class that paints segments of a {@link GraphView}.
 */
public interface SegmentPainter {
	/**
	 * Paints a single segment.
	 * @param p0 the beginning value of the segment
	 * @param p1 the ending value of the segment
	 * @param t0 the beginning time value of the segment
	 * @param t1 the ending time value of the segment
	 * @param row the row number of the data table
	 * @param col the column of the data table
	 * @param y the distance from the top of the view
	 * @param g the graphics object to paint on
	 * @param graphView the model being painted
	 */
	boolean draw(TypedValue p0, TypedValue p1, long t0, long t1, int row, int col, int y, Graphics g, GraphView graphView);
}
