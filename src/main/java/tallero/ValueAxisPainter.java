package tallero;

import java.awt.Graphics;

/**
 * ValueAxisPanel passes true for right in every call.
 */
public interface ValueAxisPainter {

	/**
	 * Draws the value axis from minValue to maxValue in a width by height area.
	 */
	void paint(
			DataSet dataset,
			int width, 
			int height, 
			TypedValue minValue, 
			TypedValue maxValue,
			String unit,
			int column,
			boolean right, 
			Graphics g);

}
