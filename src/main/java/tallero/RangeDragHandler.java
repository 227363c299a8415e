package tallero;

import java.awt.event.MouseEvent;

/**
 * Handles a mouse-click action that is over a dataset.
 * 
 *
 */
public interface ClickHandler {
	
	/**
	 * The epsilon is passed together with the time so handlers can decide which point counts as
	 * near the click.
	 */
	public void onClick(final long time, final long epsilon, final int index, final int series, final DataSet dataset, final MouseEvent mouseEvent, final int count);
	
}
