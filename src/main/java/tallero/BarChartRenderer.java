/*
 * Draws one bar split into segments proportional to the given counts. Vertical bars stack segments
 * top to bottom, each with a horizontal gradient; horizontal bars lay them left to right as
 * filled, bordered rectangles. When all counts are zero, only the border is drawn.
 */
package tallero;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

public class BarChartRenderer
{
  public static void drawBars(int[] counts, Color[] colors, Color borderColor, Dimension size, boolean vertical, Graphics g)
  {
    enableAntialiasing(g);


    int width = size.width;
    int height = size.height;

    // Both sizes drop by one because drawRect covers one pixel more than its width and height, so
    // the outline stays inside the area.
    width--;
    height--;


    double total = 0.0D;
    for (int count : counts)
    {
      total += count;
    }

    if (total == 0.0D)
    {
      g.setColor(borderColor);
      g.drawRect(0, 0, width, height);
      return;
    }





    // the last segment takes the remainder so the segments fill the whole length
    int[] segments = new int[counts.length];
    int used = 0;
    int length = counts.length;

    for (int index = 0; index < length; index++)
    {
      if (index + 1 == length)
      {
        // The remainder is taken from the height, or the width in horizontal mode; for counts
        // {1,1,1} and height 99 the vertical segments are 33, 33, 33.
        segments[index] = ((vertical ? height : width) - used);
      }
      else
      {
        segments[index] = (vertical ? (int)(1.0D * height * counts[index] / total) : (int)(1.0D * width * counts[index] / total));


        used += segments[index];
      }
    }







    int offset = 0;
    for (int index = 0; index < segments.length; index++)
    {
      // colors needs at least as many entries as counts, one per segment.
      g.setColor(colors[index]);



      if (vertical)
      {
        int[] stops = { 0, (width + 1) / 2, width + 1 };




        Color[] stopColors = { GraphicsUtil.withAlpha(colors[index], 150), colors[index], GraphicsUtil.withAlpha(colors[index], 150) };



        GraphicsUtil.drawHorizontalGradient(g, segments[index], width + 1, stops, stopColors, false);




        // Each vertical gradient is drawn at the origin, so the graphics shift down by each
        // segment and shift back by the total afterwards; the horizontal branch uses an x offset
        // instead.
        g.translate(0, segments[index]);
        offset += segments[index];
      }
      else
      {
        g.fillRect(offset, 0, segments[index], height);
        g.setColor(borderColor);
        g.drawRect(offset, 0, segments[index], height);



        offset += segments[index];
      }
    }



    if (vertical)
    {
      g.translate(0, -offset);
    }

    // A translucent gray line marks the right edge only when the bar is wider than ten pixels.
    if (width > 10)
    {
      g.setColor(GraphicsUtil.withAlpha(Color.gray, 100));
      g.drawLine(width, 0, width, height);
    }
  }


  private static void enableAntialiasing(Graphics g)
  {
    ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
  }
}
