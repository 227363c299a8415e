/*
 * Holds a series' drawing style; new instances have no color, width 1, index 0 and style 2, which
 * is STYLE_POINT.
 */
package tallero;

import java.awt.Color;

public class SeriesStyle {
	public static final int STYLE_LINE = 0;
	public static final int STYLE_DASH = 1;
	public static final int STYLE_POINT = 2;
	public Color color;
	public int lineWidth;
	public int index;
	public int style;

	public SeriesStyle() {
		color = null;
		lineWidth = 1;
		index = 0;
		style = 2;
	}
}
