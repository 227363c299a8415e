package tallero;

import java.awt.event.MouseEvent;

/**
 * Handles a mouse drag over a dataset's graph.
 * 
 *
 */
public interface RangeDragHandler {
	
	/**
	 * Gets the shown time range, the panel size and the pixels moved since the press or the
	 * last drag.
	 */
	public void onDrag(final long start, final long end, final int width, final int height, final DataSet dataset, final MouseEvent mouseEvent, final int move);
	
}
