package tallero;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Draws a vertical value axis with labelled major ticks, minor ticks and an optional caption box.
 */
public class AxisRenderer {

   /** Color to use for the main axis. */
   Color axisColor;

   /** Background color of axis labels. */
   Color labelBackground;

   /** Border color of axis labels. */
   Color labelBorder;

   /** Owner of this object. */
   final HistogramPanel owner;

   /** Constructor. */
   public AxisRenderer(HistogramPanel owner) {
      this.owner = owner;

      this.axisColor = Color.black;
      this.labelBackground = AppUtil.rgba(255, 255, 192, 200);
      this.labelBorder = new Color(21, 66, 139);
   }

   /**
    * Draw a double axis on the given panel.
    * @param offset The points count from the 0-coordinate to use for the axis.
    * @param height The number of points available for drawing.
    * @param lo The value for the 0-coordinate.
    * @param hi The value for the height-coordinate.
    * @param label The label for the axis.
    * @param rightSide true if the axis should be drawn on the right side of the panel.
    * @param grphx The graphics context to use for drawing.
    */
   public void drawAxis(int offset, int height, TypedValue lo, TypedValue hi, String label,
         boolean rightSide, Graphics grphx) {
      grphx.setColor(this.axisColor);

      // The axis line is drawn before the zero-range check, so a flat range still shows the line
      // but no ticks.
      grphx.drawLine(offset - 1, 0, offset - 1, height);

      int mult = 1;

      double range = (hi.toDouble() - lo.toDouble()) / mult;
      if (range == 0) {
         return;
      }

      // Ascent minus descent is used as the text height for label spacing and the caption box.
      int textHeight = grphx.getFontMetrics().getAscent() - grphx.getFontMetrics().getDescent();
      double loValue = lo.toDouble() / mult;
      double hiValue = hi.toDouble() / mult;
      // Major ticks are kept at least 1.5 text heights apart.
      double step = computeTickStep(range, (int) (1.5 * textHeight), height, true);
      double substep = step / 10;
      // The first tick is at or below lo. For example, lo 250 with step 100 starts at 200, and
      // -150 starts at -200.
      double nextvalue = roundDownToStep(loValue, step);
      int pos = height - scaleToPixel(nextvalue, loValue, hiValue, height);

      // pos counts down from the bottom edge; the loop stops once a tick would be above the top.
      while (pos >= 0) {
         // major tick
         if (pos >= 0) {
            if (rightSide) {
               grphx.drawLine(offset - 4, pos, offset, pos);
            } else {
               grphx.drawLine(0, pos, 4, pos);
            }

            String str = nextvalue + "";
            // Whole numbers are printed without their trailing ".0" before formatting.
            if (str.endsWith(".0")) {
               str = str.substring(0, str.length() - 2);
            }

            str = AppUtil.formatNumber(new TypedValue("d", str), 3);

            str = AppUtil.normalize(str);

            if (rightSide) {
               // A tick exactly at the bottom edge puts its text on the edge instead of half a
               // line lower, where it would be clipped.
               grphx.drawString(str, offset - grphx.getFontMetrics().stringWidth(str) - 5,
                     (pos == height) ? height : pos + textHeight / 2);
            } else {
               grphx.drawString(str, 5, (pos == height) ? height : (pos + textHeight / 2));
            }
         }

         // minor ticks
         for (double x = nextvalue + substep; x < nextvalue + step; x += substep) {
            pos = height - scaleToPixel(x, loValue, hiValue, height);

            if (rightSide) {
               grphx.drawLine(offset - 3, pos, offset, pos);
            } else {
               grphx.drawLine(0, pos, 3, pos);
            }
         }
         nextvalue += step;
         pos = height - scaleToPixel(nextvalue, loValue, hiValue, height);
      }

      if (label != null && label.length() > 0) {
         int aPad = 2;
         int width = grphx.getFontMetrics().stringWidth(label);

         if (rightSide) {
            // The translation is undone after drawing, so the caller's Graphics origin is
            // unchanged.
            grphx.translate(4, 0);
         } else {
            grphx.translate(offset - width - 8, 0);
         }

         grphx.setColor(this.labelBackground);
         grphx.fillRect(0, 0, width + 2 * aPad, textHeight + 2 * aPad);
         grphx.setColor(this.labelBorder);
         grphx.drawRect(0, 0, width + 2 * aPad, textHeight + 2 * aPad);
         grphx.drawString(label, aPad, aPad + textHeight);

         if (rightSide) {
            grphx.translate(-4, 0);
         } else {
            grphx.translate(-(offset - width - 8), 0);
         }
      }
   }

   /**
    * Maps a value linearly onto 0..maxpixel, e.g. 50 in 0..100 over 200 pixels gives 100. Returns
    * 0 for an empty range.
    */
   private int scaleToPixel(double dvalue, double dmin, double dmax, int maxpixel) {
      if (dmax - dmin == 0) {
         return 0;
      }

      return (int) (maxpixel * (dvalue - dmin) / (dmax - dmin));
   }

   private double roundDownToStep(double original, double step) {
      return Math.floor(original / step) * step;
   }

   /** Pick a power of ten as tick step so that ticks are at least minPixelsPerTick apart. */
   private double computeTickStep(double range, int minPixelsPerTick, int maxTicks,
         boolean base10) {
      // Example: range 250, 15 pixels per tick and 300 pixels available. 250*15 and 25*15 both
      // exceed 300, while 2.5*15 does not, so the step is 100. Smaller steps are only tried when
      // no increase was needed.
      double exp = 0;

      while ((range / (Math.pow(10, exp))) * minPixelsPerTick > maxTicks) {
         exp++;
      }

      if (exp == 0) {
         while ((range / (Math.pow(10, exp - 1))) * minPixelsPerTick < maxTicks) {
            exp--;
         }
      }

      return Math.pow(10, exp);
   }
}
