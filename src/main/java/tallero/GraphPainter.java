package tallero;

import java.awt.Graphics;

public interface GraphPainter {

	/**
	 * Draws one dataset between firstIndex and lastIndex in a width by height area.
	 */
	void paint(
			DataSet dataset,
			int width, 
			int height, 
			TypedValue firstIndex, 
			TypedValue lastIndex,
			String label,
			int units,
			boolean selected, 
			Graphics g);

}
