package tallero;

import java.awt.Color;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Holds a DataViewPanel either in a tab of the search panel or in a detached window. In a tab the
 * sides and bottom are drawn in the tab outline colour, so the frame continues the selected tab.
 */
public class FramedPanel extends JPanel {
	private final DataViewPanel content;

	public FramedPanel(DataViewPanel content, boolean detached) {
		super(new GridBagLayout());
		this.content = content;
		setBackground(Color.white);
		if (detached) {
			// A detached window draws no frame at all.
			setBorder(BorderFactory.createEmptyBorder());
		} else {
			// Top width 0 leaves the top open where the tab joins; the other sides are 3 pixels
			// wide.
			setBorder(BorderFactory.createMatteBorder(0, 3, 3, 3, new Color(0x65, 0x93, 0xCF)));
		}
		GraphicsUtil.addWithConstraints(this, content, 0, 0, "x1y1f3");
	}

	public DataViewPanel getContent() {
		return content;
	}
}
