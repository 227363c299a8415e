package tallero;

import java.awt.Color;

/**
 * A class that determines what color is used to paint visual elements.
 */
public interface ColorProvider {
	/**
	 * Determines the color used for the indicated column in the data table.
	 * @param dataSet the data table to get a color for
	 * @param col the selected column
	 * @return the color to use in painting the specified metric
	 */
	Color colorFor(DataSet dataSet, int col);
}
