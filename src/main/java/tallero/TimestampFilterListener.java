/*
 * Opens a value-filter popup for the timestamp test under the button that was clicked.
 */
package tallero;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that shows a popup anchored below its button.
 */
class TimestampFilterListener implements ActionListener {
  
  /** Create a new TimestampFilterListener instance. */
  TimestampFilterListener( FilterPanel panel, TextButton btn, ActionListener listener ) { 
    owner = panel; anchor = btn; returnListener = listener; 
  }
    
  public void actionPerformed(ActionEvent ev) {
    // The "ts" test info is fetched, or created on first use; the owner's filterState and the
    // controller's data are passed to the popup along with returnListener, and Point(0, height)
    // puts the popup at the button's lower-left corner.
    ValueFilterPanel.showPopup( ResultItem.getOrCreateTestInfo("ts"), 
                                owner.filterState,
                                owner.controller.getData(),
                                anchor,
                                new Point(0, anchor.getHeight()), 
                                returnListener);
  }

  final FilterPanel owner;
  private final TextButton anchor;
  private final ActionListener returnListener;
  
}
