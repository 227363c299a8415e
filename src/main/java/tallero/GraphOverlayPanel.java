/*
 * Panel that paints the graph view's current overlay over its cleared background with antialiasing
 * on. It passes the overlay the panel's size, the view's dataset and the graphics context.
 */
package tallero;

import java.awt.Graphics;

import javax.swing.JPanel;

class GraphOverlayPanel extends JPanel
{

    @Override
    public void paintComponent( Graphics g )
    {
        super.paintComponent( g );
        int width = getSize().width;
        int height = getSize().height;
        GraphicsUtil.setAntialias( g, true );
        // With no overlay set, only the background is painted.
        if( view.overlay != null )
        {
            DataSet dataset = view.getDataset();
            view.overlay.paintOverlay( width, height, dataset, g, view );
        }
    }

    final GraphView view;

    GraphOverlayPanel( GraphView graphView )
    {
        super();
        view = graphView;

    }
}
