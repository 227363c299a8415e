/*
 * Fills the panel with a light blue background and, when the owner's results have endpoints, draws
 * a time axis across the whole panel from the first endpoint to the second.
 */
package tallero;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

class PlotBackgroundPanel extends JPanel
{
  private TimeAxisRenderer plotRenderer;
  final AlertSummaryPanel owner;

  PlotBackgroundPanel(AlertSummaryPanel summaryPanel)
  {
    this.owner = summaryPanel;
    this.plotRenderer = new TimeAxisRenderer(this.owner);
  }


  @Override
  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);



    int width = getSize().width;
    int height = getSize().height;


    g.setColor(new Color(224, 235, 248));
    g.fillRect(0, 0, width, height);


    TypedValue[] endpoints = this.owner.results.getEndpoints();

    // Without endpoints, only the background is painted.
    if (endpoints == null)
    {
      return;
    }

    this.plotRenderer.drawTimeAxis(width, height, endpoints[0].toLong(), endpoints[1].toLong(), g);
  }
}
