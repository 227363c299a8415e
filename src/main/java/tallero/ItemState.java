/*
 * Plain public holder for one item's line width, selection flag and indices.
 */
package tallero;

public class ItemState {
	public static final int LIMIT = 5;
	public int lineWidth = 1;
	public boolean selected = false;
	public int index = 0;
	public int seriesIndex = 0;
}
