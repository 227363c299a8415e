/*
 * Component listener that reacts only to resizes: the graph panel's data listener recomputes its
 * layout, and then the plot repaints, so painting uses the layout for the new size.
 */
package tallero;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class ResizeRepaintListener
    implements ComponentListener
{
    final GraphPanel owner;

    ResizeRepaintListener( GraphPanel panel )
    {
        super();
        owner = panel;

    }

    public void componentHidden( ComponentEvent e )
    {
    }

    public void componentMoved( ComponentEvent e )
    {
    }

    public void componentResized( ComponentEvent e )
    {
        owner.dataListener.updateLayout();
        owner.plotComponent.repaint();
    }

    public void componentShown( ComponentEvent e )
    {
    }
}
