/*
 * Action listener that has the time slider given at construction restrict its levels each time an
 * action fires; the event's contents are ignored.
 */
package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RestrictLevelsListener implements ActionListener
{
    final GraphPanel owner;
    private final TimeSlider scrollBar;

    RestrictLevelsListener( GraphPanel panel, TimeSlider slider )
    {
        super();
        owner = panel;
        scrollBar = slider;

    }

    public void actionPerformed( ActionEvent evt )
    {
        scrollBar.restrictLevels();
    }
}
