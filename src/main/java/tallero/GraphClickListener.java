package tallero;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Passes clicks to the click handler with the time range, component size and data set.
 */
class GraphClickListener
extends MouseAdapter
{
    final GraphView owner;
    private final JComponent component;

    GraphClickListener(GraphView owner, JComponent jComponent) {
        super();
        this.owner = owner;
        this.component = jComponent;
    }

    /**
     * Swing sends mouseClicked only when the pointer did not move between press and release, so a
     * drag is not also a click.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        // Clicks are ignored when there is no click handler.
        if (owner.clickHandler != null)
            owner.clickHandler.onClick(
                    owner.getTimeRange()[0],
                    owner.getTimeRange()[1],
                    component.getSize().width,
                    component.getSize().height,
                    owner.getDataset(),
                    e
            );
    }
}
