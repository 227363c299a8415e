/*
 * Paints a vertical value axis for one data-set column: the axis line, major ticks with number
 * labels, minor ticks between them, and an optional boxed unit label at the top. paint divides the
 * start and end values by the column divisor. niceStep then picks a power-of-ten tick step that
 * leaves room for the labels, and floorToMultiple finds the first tick at or below the start.
 * scaleToPixel turns each tick value into a y position, flipped so that larger values sit higher.
 * The right flag mirrors ticks, labels and the unit box between the two sides.
 */
package tallero;

import java.awt.Color;
import java.awt.Graphics;

public class AxisPainter
implements ValueAxisPainter
{
    /**
     * Colour of the axis line and of the ticks and labels.
     */
    Color axisColor;
    /**
     * Background of the unit box. It is built through AppUtil.rgba with an alpha argument of 200.
     */
    Color fillColor;
    Color borderColor;
    final GraphView owner;

    public AxisPainter(GraphView owner) {
        super();
        this.owner = owner;
        axisColor = Color.black;
        fillColor = AppUtil.rgba(255, 255, 0x00C0, 200);
        borderColor = new Color(21, 66, 139);
    }

    public void paint(
        DataSet ds,
        int width,
        int height,
        TypedValue initialStart,
        TypedValue initialEnd,
        String unit,
        int col,
        boolean right,
        Graphics g
    ) {
        g.setColor(axisColor);
        g.drawLine(width - 1, 0, width - 1, height);
        // Raw values are divided by the column's divisor, so the labels show scaled numbers.
        int colSize = ds.getColumnDivisor(col);
        double valueRange = (initialEnd.toDouble() - initialStart.toDouble()) / colSize;
        // If start and end are equal there is no range to spread ticks over. Only the axis line is
        // drawn, and no unit box either.
        if (valueRange == 0.0)
            return;
        // Ascent minus descent serves as the label height for spacing and for centring text on
        // ticks.
        int labelY = g.getFontMetrics().getAscent() - g.getFontMetrics().getDescent();
        double start = initialStart.toDouble() / colSize;
        double end = initialEnd.toDouble() / colSize;
        int minVerticalSpacing = (int)(labelY * 1.5);
        // For example, a range of 1000, a spacing of 15 and a height of 300 give a step of 100,
        // which is ten labels 30 pixels apart.
        double range = niceStep(valueRange, minVerticalSpacing, height, true);
        double subRange = range / 10;
        // The first tick is at or below the start, for example 200 for a start of 230 and a step
        // of 100. Its y can therefore lie below the bottom edge.
        double current = floorToMultiple(start, range);
        // With start 0, end 1000 and height 300, the value 500 maps to pixel 150, which is y 150
        // from the top.
        int lastLabelY = height - scaleToPixel(current, start, end, height);
        int y = lastLabelY;
        // once the unit has been switched to Mbps, later labels keep it
        boolean unitScaled = false;
        // Walks up one major step at a time until the tick position passes above the top edge.
        while (y >= 0) {
            if (y >= 0) {
                if (right)
                    g.drawLine(width - 4, y, width, y);
                else
                    g.drawLine(0, y, 4 , y);
                // Double's string form gives "200.0". A trailing ".0" is cut so that whole values
                // are formatted as integers.
                String label = current + "";
                if (label.endsWith(".0"))
                    label = label.substring(0, label.length() - 2);
                label = AppUtil.normalize(AppUtil.formatNumber(new TypedValue("d", label), 3));
                // Trailing zero groups become suffixes, for example "5,000,000" becomes "5M". In
                // Kbps a "2,000" label turns the unit into Mbps and shows "2" with no K. Every
                // later label also drops the K.
                if (label.endsWith(",000,000,000")) {
                    label = label.substring(0, label.length() - 12) + "G";
                } else if (label.endsWith(",000,000")) {
                    label = label.substring(0, label.length() - 8) + "M";
                } else if (label.endsWith(",000")) {
                    if ("Kbps".equals(unit)) {
                        unitScaled = true;
                        unit = "Mbps";
                    }
                    label = label.substring(0, label.length() - 4) + (unitScaled?"":"K");
                }
                // A tick at the very bottom puts its text baseline on the edge. Any other tick has
                // its text centred on the tick by adding half the label height.
                if (right)
                    g.drawString(
                            label,
                            width - g.getFontMetrics().stringWidth(label) - 5,
                            y == height?height:y+labelY/2
                    );
                else
                    g.drawString(label, 5, y == height?height:y+labelY/2);
            }
            // Minor ticks sit every tenth of a step, for example at 210, 220 and so on up to 290
            // between 200 and 300. They are one pixel shorter than major ticks.
            double sub = current + subRange;
            while (sub < (current + range)) {
                int cy = height - scaleToPixel(sub, start, end, height);
                if (right)
                    g.drawLine(width - 3, cy, width, cy);
                else
                    g.drawLine(0, cy, 3, cy);
                sub += subRange;
            }
            current += range;
            y = height - scaleToPixel(current, start, end, height);
        }
        // The unit box is drawn after the loop, so it shows Mbps if any label switched the unit.
        if (unit != null && unit.length() > 0) {
            int labelPadding = 2;
            int labelWidth = g.getFontMetrics().stringWidth(unit);
            // The origin moves so that the box sits 4 pixels in on the right side, or 8 pixels
            // from the right edge on the left side. The box itself is drawn at 0,0.
            if (right)
                g.translate(4, 0);
            else
                g.translate(width - labelWidth - 8, 0);
            g.setColor(fillColor);
            g.fillRect(
                    0,
                    0,
                    labelWidth + labelPadding * 2,
                    labelY + labelPadding * 2
            );
            g.setColor(borderColor);
            g.drawRect(
                    0,
                    0,
                    labelWidth + labelPadding * 2,
                    labelY + labelPadding * 2
            );
            g.drawString(unit, labelPadding,  labelPadding + labelY);
            // Reverses the earlier translate so that later painting with g is not shifted.
            if (right)
                g.translate(-4, 0);
            else
                g.translate(-(width - labelWidth - 8), 0);
        }
    }

    /**
     * Maps value linearly so that start gives 0 and end gives height. It returns 0 for an empty
     * range rather than divide by zero.
     */
    private int scaleToPixel(double value, double start, double end, int height) {
        if ((end - start) == 0.0)
            return 0;
        return (int)(height * (value - start) / (end - start));
    }

    /**
     * The int cast truncates toward zero, so 230 with base 100 gives 200.
     */
    private double floorToMultiple(double value, double base) {
        return ((int)(value / base)) * base;
    }

    /**
     * Grows the power of ten while the label count times the text height overflows the pixels. If
     * the power was never raised, it shrinks it while a step ten times smaller still fits. For
     * example, a range of 1 with a spacing of 15 and a height of 300 gives 0.1.
     */
    private double niceStep(double range, int estTextHeight, int pixelRange, boolean smallSteps) {
        double exp = 0.0;
        while (range / Math.pow(10.0, exp) * estTextHeight > pixelRange) {
            exp++;
        }
        if (exp == 0.0) {
            while (range / Math.pow(10.0, exp - 1) * estTextHeight < pixelRange) {
                exp--;
            }
        }
        return Math.pow(10, exp);
    }
}
