package tallero;

import java.awt.Graphics;

/**
 * Interface for a class that paints segments of a {@link GraphView}.
 */
public interface SegmentPainter {
	/**
	 * Paints a single segment.
	 * @param min the lowest value of the value range
	 * @param max the highest value of the value range
	 * @param from the beginning time value of the segment
	 * @param to the ending time value of the segment
	 * @param column the column of the data table
	 * @param width the width of the view
	 * @param height the height of the view
	 * @param g the graphics object to paint on
	 * @param graphView the model being painted
	 */
	boolean draw(TypedValue min, TypedValue max, long from, long to, int column, int width, int height, Graphics g, GraphView graphView);
}
