package tallero;

import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;

/**
 * Layered pane whose children all fill cell 0,0, so added components overlap one another.
 */
public class OverlayPane extends JLayeredPane {

	public OverlayPane() {
		setLayout(new GridBagLayout());
	}

	/**
	 * The children overlap, so a child's repaint must not skip the ones lying over it.
	 */
	public boolean isOptimizedDrawingEnabled() {
		return false;
	}

	public void addComponent(JComponent component) {
		GraphicsUtil.addWithConstraints(this, component, 0, 0, "x1y1f3");
	}
}
