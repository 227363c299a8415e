/*
 * Frame that shows a single panel stretched over its content pane. Its icon is a 16-pixel square
 * painted in the data view's colour when data is present. A WindowCloseHandler tied to the data
 * view is attached.
 */
package tallero;

import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.Image;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Window holding a tab detached from the main panel, with an icon filled with the data's colour.
 */
public class DetachedTabFrame extends JFrame {
    public DetachedTabFrame(final JPanel panel, final DataViewPanel dataView) {
        super();
        setTitle(translate("title"));
        getContentPane().setLayout(new GridBagLayout());
        GraphicsUtil.addWithConstraints(getContentPane(), panel, 0, 0, "x1y1f3l3r3t3b3");
        // Packs after the panel is added, so the frame is sized to the panel's preferred size.
        pack();
        // With no data there is no colour, and the default icon is kept.
        if (dataView.getData() != null) {
            Image iconImage = createImage(16, 16);
            Graphics iconGraphics = iconImage.getGraphics();
            iconGraphics.setColor(dataView.getData().getColour());
            iconGraphics.fillRect(0, 0, 16, 16);
            iconGraphics.dispose();
            setIconImage(iconImage);
        }
        addWindowListener(new WindowCloseHandler(this, dataView));
    }

    /**
     * Maps only the "title" key to a fixed string. Any other key is returned unchanged.
     */
    public String translate(String label) {
        if ("title".equals(label)) {
            return "ATK";
        }
        return label;
    }
}
