package tallero;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ContextActionListener implements ActionListener 
{
      final FilterPanel context;
      private final TextButton  canvas;
      private final ActionListener delegate;

      ContextActionListener(FilterPanel context, TextButton canvas,
                            ActionListener delegate)
      {
        super();
            this.context = context;
            this.canvas = canvas;
            this.delegate = delegate;
      }

      /**
       * Opens the popup just below the button, at its bottom-left corner, passing the current
       * filter state and data, and forwards choices to the delegate.
       */
      public void actionPerformed ( ActionEvent e )
      {
        ValueFilterPanel.showPopup ( ResultItem.getOrCreateTestInfo("cc"), context.filterState, context.controller.getData(), canvas,
                                  new Point ( 0, canvas.getHeight() ), delegate );
      }
    }
