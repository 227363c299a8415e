/*
 * Paints one vertical bar per result row, passing each row's counts to BarChartRenderer with
 * green, orange and red colors and a transparent border, then outlines the panel in light blue.
 * Nothing is drawn when there are no rows.
 */
package tallero;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

class SegmentedBarPanel extends JPanel
{
  final AlertSummaryPanel owner;


  SegmentedBarPanel(AlertSummaryPanel summaryPanel)
  {
    this.owner = summaryPanel;
  }


  @Override
  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);



    int width = getSize().width;
    int height = getSize().height;



    int[] counts;

    int row;

    int rowCount = this.owner.results.getRowCount();
    Color[] colors = { ThresholdColor.GREEN_COLOR, ThresholdColor.ORANGE_COLOR, ThresholdColor.RED_COLOR };

    if (rowCount == 0)
    {
      return;
    }

    // one vertical bar per row, side by side
    int barWidth = width / rowCount;
    int offset = 0;
    for (row = 0; row < rowCount; row++)
    {
      counts = this.owner.countResults(row);
      BarChartRenderer.drawBars(counts, colors, new Color(0, 0, 0, 0), new Dimension(barWidth, height), true, g);

      offset += barWidth;



      g.translate(barWidth, 0);
    }

    g.translate(-offset, 0);
    g.setColor(TalleRo.COLOUR_LIGHT_BLUE);
    g.drawRect(0, 0, width - 1, height - 1);



  }
}
