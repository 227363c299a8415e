/*
 * Action listener that repaints the component it was built with on every action event, whatever
 * the event holds.
 */
package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

class RepaintAction
implements ActionListener
{
    final GraphView owner;
    private final JComponent component;

    RepaintAction(GraphView owner, JComponent jComponent) {
        super();
        this.owner = owner;
        this.component = jComponent;
    }

    public void actionPerformed(ActionEvent evt) {
        component.repaint();
    }
}
