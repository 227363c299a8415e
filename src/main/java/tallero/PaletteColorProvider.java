/*
 * Chooses a column's color from a fixed palette by its group and item indexes; columns without a
 * group are drawn black.
 */
package tallero;

import java.awt.Color;

public class PaletteColorProvider implements ColorProvider {
    /**
     * Thirteen colors; every index is taken modulo this length.
     */
    private static final Color[] PALETTE = new Color[] {new Color(250, 192, 143), new Color(146, 205, 220),
            new Color(178, 162, 199), new Color(195,214,155),
            new Color(217,150,148), new Color(149,179,215),
            new Color(84,141,212), new Color(147,137,83),
            new Color(191,191,191), Color.red, new Color(0, 176, 80),
            new Color(112, 48, 160), new Color(227, 108, 9)};

    public Color colorFor(DataSet dataSet, int col) {
    	return colorOf(dataSet, col);
    }

    /**
     * @return the color assigned to the specified metric
     */
    public static Color colorOf(DataSet dataSet, int col) {
    	ResultItem rspItem = dataSet.getColumn(col);
    	int groupIndex = rspItem.getGroupIndex();
    	int itemIndex = rspItem.getItemIndex();
        
    	if (groupIndex == -1) {
            return Color.black;
        }
        // A multiplier that is a multiple of 13 would map every item in the group to entry 0; for
        // group 12 the multiplier becomes 14 instead of 13.
        if ((groupIndex + 1) % PALETTE.length == 0) {
            groupIndex += 1;
        }
        // For group 1, item 5: (2 * 5) % 13 gives entry 10; item 0 always gives entry 0.
        return PALETTE[((groupIndex + 1) * itemIndex) % PALETTE.length];
    }
}
