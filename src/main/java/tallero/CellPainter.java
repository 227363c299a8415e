/*
 * Callback that paints one DataSet cell at a pixel position.
 */
package tallero;

import java.awt.Graphics;

public interface CellPainter
{
	public boolean paintCell(int column, int row, DataSet data, int xpos, int ypos, Graphics g);		
}
