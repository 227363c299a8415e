/*
 * Opens the value-filter popup for the test item "cc" just below the button that was pressed,
 * using the panel's filter state and the controller's data.
 */
package tallero;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CountryFilterListener implements ActionListener 
{
      final FilterPanel context;
      private final TextButton  button;
      private final ActionListener delegate;

      CountryFilterListener(FilterPanel context, TextButton button,
                            ActionListener delegate)
      {
        super();
            this.context = context;
            this.button = button;
            this.delegate = delegate;
      }

      public void actionPerformed ( ActionEvent e )
      {
        // The popup is anchored at (0, button height) relative to the button, so it appears
        // directly under it. The delegate is passed through to the popup.
        ValueFilterPanel.showPopup ( ResultItem.getOrCreateTestInfo("cc"), context.filterState, context.controller.getData(), button,
                                  new Point ( 0, button.getHeight() ), delegate );
      }
    }
