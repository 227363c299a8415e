/*
 * Panel for one tab's page. The page component fills the panel, the title component is kept for
 * the tab strip, and a TabMouseHandler is installed on the panel.
 */
package tallero;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

public class TabContent extends JPanel {
    private Component titleComponent;
    TabPanel owner;
    private Painter renderer;

    public TabContent(Component titleComponent, Component component) {
        setLayout(new GridBagLayout());
        this.titleComponent = titleComponent;
        GraphicsUtil.addWithConstraints(this, component, 0, 0, "x1y1f3");
        new TabMouseHandler(this).install(this);
    }

    public void setOwner(TabPanel owner) {
        this.owner = owner;
    }

    public void setRenderer(Painter painter) {
        this.renderer = painter;
    }

    public Component getTitleComponent() {
        return titleComponent;
    }

    /**
     * All painting is left to the shared renderer. With no renderer set, nothing is painted, not
     * even the background.
     */
    @Override
    public void paintComponent(Graphics g) {
        if (renderer == null)
            return;
        renderer.paint(this, this, g);
    }
}
