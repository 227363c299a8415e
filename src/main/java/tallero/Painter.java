/*
 * A callback that paints one tab content with a component's graphics context.
 */
package tallero;

import java.awt.Component;
import java.awt.Graphics;

public interface Painter {
    public void paint(Component c, TabContent content, Graphics g);
}
