package tallero;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * This code implements the logic for exhibiting the labels for the time axis.
 */
public class CalendarAxisPainter implements TimeAxisPainter {
    Color axisColor;
    Color labelColor;
    Color minorTickColor;
    Color minorLabelColor;
    Color evenBandColor;
    Color evenLabelColor;
    Color oddBandColor;
    Color oddLabelColor;

    final GraphView owner;

    public CalendarAxisPainter(GraphView owner) {
        this.owner = owner;

        // Hardcoding the color list for the renderer.
        axisColor = Color.black;
        labelColor = Color.black;
        minorTickColor = new Color(220, 220, 220);
        minorLabelColor = new Color(150, 150, 150);
        evenBandColor = Color.white;
        evenLabelColor = new Color(170, 170, 170);
        oddBandColor = new Color(224, 235, 248);
        oddLabelColor = evenLabelColor;
    }

    /**
     * Picks a major step and coarse-to-fine minor steps from the range length, paints bands and
     * major labels, then adds minor ticks only if all major labels fit.
     */
    public void paintAxis(DataSet dataSets, int xSize, int ySize, long startTime, long endTime, Graphics g) {
        // This flag shows whether all major labels fit without overlapping -
        // if not, the subdivisions are not drawn.
        boolean labelsFit;

        // Compute "interval size" in time units.
        long interval = endTime - startTime;

        // Decide how to render minor ticks and labels.
        long interval0;
        long[] interval1 = null;
        long minorTickSpacing = 0;
        SimpleDateFormat labelFormat0;
        SimpleDateFormat labelFormat1;
        
        // Decide how to render major ticks and labels.
        if (interval < 60 * 1000) {
            // < 1 minute
            interval0 = 1000;  // Spacing = 1 second
            // Minor steps run coarse to fine; the finest one that still fits is used.
            interval1 = new long[] {
                    500,   // 1/2 second
                    250,   // 1/4 second
                    200,   // 1/5 second
                    100    // 1/10 second
            };
            labelFormat0 = new SimpleDateFormat("HH:mm:ss");
            labelFormat1 = new SimpleDateFormat("ss.S");
        }
        else if (interval < 60 * 60 * 1000) {
            // < 1 hour
            interval0 = 60 * 1000;   // Spacing = 1 minute
            interval1 = new long[] {
                    30 * 1000,   // 30 seconds
                    15 * 1000,   // 1/4 minute
                    10 * 1000,   // 1/6 minute
                    5 * 1000,   // 5 seconds
                    1000   // 1 second
            };
            labelFormat0 = new SimpleDateFormat("HH:mm");
            labelFormat1 = new SimpleDateFormat("ss");
        }
        else if (interval < 24 * 60 * 60 * 1000) {
            // < 1 day
            interval0 = 60 * 60 * 1000;   // Spacing = 1 hour
            interval1 = new long[] {
                    30 * 60 * 1000,   // 1/2 hour
                    15 * 60 * 1000,   // 1/4 hour
                    10 * 60 * 1000,   // 1/6 hour
                    5 * 60 * 1000,   // 5 minutes
                    1 * 60 * 1000,   // 1 minute
            };
            labelFormat0 = new SimpleDateFormat("HH:mm");
            labelFormat1 = new SimpleDateFormat("mm");
        }
        else {
            interval0 = 24 * 60 * 60 * 1000;   // Spacing = 1 day
            interval1 = new long[] {
                    12 * 60 * 60 * 1000,   // 12 hours
                    6 * 60 * 60 * 1000,   // 6 hours
                    3 * 60 * 60 * 1000,   // 3 hours
                    1 * 60 * 60 * 1000,   // 1 hour
            };
            labelFormat0 = new SimpleDateFormat("dd EEE");
            labelFormat1 = new SimpleDateFormat("HH:mm");
        }

        GraphicsUtil.setAntialias(g, true);

        // Determine the time reference line location.
        GregorianCalendar pos = new GregorianCalendar();
        pos.setTimeInMillis(startTime);
        // The reference is the major step's parent unit, not the step itself. For example, with
        // hourly steps and a start of 10:37:12, it is midnight of that day. The first ticks
        // therefore lie before startTime.
        if (interval0 >= 24 * 60 * 60 * 1000) {
            // Day 0 rolls back to the last day of the previous month, so bands start before the
            // range.
            pos.set(Calendar.DAY_OF_MONTH, 0);
        }
        if (interval0 >= 60 * 60 * 1000) {
            pos.set(Calendar.HOUR_OF_DAY, 0);
        }
        if (interval0 >= 60 * 1000) {
            pos.set(Calendar.MINUTE, 0);
        }
        if (interval0 >= 1000) {
            pos.set(Calendar.SECOND, 0);
        }
        pos.set(Calendar.MILLISECOND, 0);
        long startPos = pos.getTimeInMillis();

        // Draw the time range color bands.
        SimpleDateFormat columnFormat = new SimpleDateFormat("dd MMM yyyy");
        // 86400000 ms is one day, so daily ticks get month-wide bands.
        if (interval0 >= 86400000) {
            columnFormat = new SimpleDateFormat("MMM yyyy");
        }

        // Map the columns.
        Vector columnLabels = new Vector();
        Vector columnPositions = new Vector();
        Vector columnID = new Vector();

        // One pass per major step, starting at the rounded reference before startTime.
        while (pos.getTimeInMillis() < endTime) {
            int x = xPosition(pos.getTimeInMillis(), startTime, endTime, xSize);
            String label = columnFormat.format(pos.getTime());
            
            // Don't put in labels which are repetitions.
            if (columnLabels.contains(label)) {
                // Do nothing
            }
            else {
                columnLabels.add(label);
                columnPositions.add(new Integer(x));
                if (interval0 < 24 * 60 * 60 * 1000) {
                    int dayOfYear = pos.get(Calendar.DAY_OF_YEAR);
                    // Adds the days of the years before so band colours still alternate across a
                    // year boundary.
                    int year = pos.get(Calendar.YEAR) - 1;
                    // Day-of-year alone would give the last day of a year (365) and the next first
                    // day (1) the same parity, and so the same colour.
                    dayOfYear += year * 365 + year / 4 - year / 100 + year / 400;

                    columnID.add(new Integer(dayOfYear));
                }
                else {
                    // Months alternate parity even across a year boundary, because 11 is followed
                    // by 0.
                    columnID.add(new Integer(pos.get(Calendar.MONTH)));
                }
            }

            pos.setTimeInMillis(pos.getTimeInMillis() + interval0);
        }

        for (int i = 0; i < columnLabels.size(); ++i) {
            String title = (String)columnLabels.elementAt(i);
            int left = ((Integer)columnPositions.elementAt(i)).intValue();
            int delta = left;
            int index = ((Integer)columnID.elementAt(i)).intValue();

            int right;
            // The last band always extends to the right edge.
            if (i + 1 < columnPositions.size()) {
                right = ((Integer)columnPositions.elementAt(i + 1)).intValue();
            }
            else {
                right = xSize;
            }

            // Even and odd IDs give alternate colours, so neighbouring bands differ.
            g.setColor((index % 2 == 0) ? evenBandColor : oddBandColor);
            g.fillRect(left, 0, right - left, ySize);

            // -- Draw the centered text.
            if (left < 0) {
                left = 0;
            }

            int center = (int)((right + left) / 2.0);
            // Decenter by half the string length.
            int width = g.getFontMetrics().stringWidth(title);
            center = center - (width / 2);
            // Labels wider than the band start at its left edge and are not pushed further left.
            if (center < left) {
                center = left;
            }

            g.setColor((index % 2 == 0) ? evenLabelColor : oddLabelColor);
            g.drawString(title, center, ySize - 4);
        }

        // Reset the calendar to the reference line.
        pos.setTimeInMillis(startPos);

        // -- Paint the main tick marks.
        // Draw the main axis line.
        g.drawLine(0, 0, xSize, 0);

        // Now, draw the ticks and labels.
        labelsFit = true;
        Area labelAreaMajor = new Area();
        // Starts again at the reference, so the first ticks may lie left of the axis.
        while (pos.getTimeInMillis() < endTime) {
            int x = xPosition(pos.getTimeInMillis(), startTime, endTime, xSize);
            // Ticks before startTime get negative x and are skipped.
            if (x >= 0) {
                // The 3-pixel stroke is reset to 1 straight away, so later lines are thin.
                GraphicsUtil.setStrokeWidth(g, 3f);
                g.setColor(axisColor);
                g.drawLine(x - 1, 0, x - 1, 4);
                GraphicsUtil.setStrokeWidth(g, 1f);

                // Labels overlapping an earlier one are skipped.
                Area current = new Area(labelShape(labelFormat0.format(pos.getTime()), x, 10, g, false));
                // A label is drawn only if its rotated box misses every label already drawn.
                current.intersect(labelAreaMajor);
                if (current.isEmpty()) {
                    g.setColor(labelColor);
                    labelAreaMajor.add(new Area(labelShape(labelFormat0.format(pos.getTime()), x, 10, g, true)));
                }
                else {
                    labelsFit = false;
                }
            }

            // Move to the next unit.
            pos.setTimeInMillis(pos.getTimeInMillis() + interval0);
        }

        // Rewind so the minor pass also starts at the reference line.
        pos.setTimeInMillis(startPos);

        // -- Paint the subdivisions.
        // If any major labels overlapped, do not continue.
        if (!labelsFit) {
            return;
        }

        // Stops at the first step that overlaps, keeping the last one that fit.
        for (int i = 0; i < interval1.length; ++i) {
            if (allLabelsFit(interval1[i], startPos, startTime, endTime, xSize, labelFormat1, g)) {
                minorTickSpacing = interval1[i];
            }
            else {
                break;
            }
        }

        // If none of the proposed layouts fit, do not bother.
        if (minorTickSpacing == 0) {
            return;
        }

        while (pos.getTimeInMillis() < endTime) {
            int x = xPosition(pos.getTimeInMillis(), startTime, endTime, xSize);
            // Skips spots that share a major tick, tested by remainder against the major step
            // from the reference line.
            if (x >= 0 && (pos.getTimeInMillis() - startPos) % interval0 != 0) {
                g.setColor(minorTickColor);
                g.drawLine(x - 1, 0, x - 1, 2);

                // Minor labels are tested against the major labels' area, so they never cover one.
                Area current = new Area(labelShape(labelFormat1.format(pos.getTime()), x, 7, g, false));
                current.intersect(labelAreaMajor);
                if (current.isEmpty()) {
                    g.setColor(minorLabelColor);
                    // Minor labels join the same area, so they also never overlap each other.
                    labelAreaMajor.add(new Area(labelShape(labelFormat1.format(pos.getTime()), x, 7, g, true)));
                }
            }

            // Move to the next unit.
            pos.setTimeInMillis(pos.getTimeInMillis() + minorTickSpacing);
        }
    }

    /**
     * Finds out whether the labels at the given spacing touch each other, by
     * computing their shapes without drawing and checking if any of them
     * overlap.
     */
    private boolean allLabelsFit(long interval, long startPos, long startTime, long endTime, int xSize, SimpleDateFormat labelFormat, Graphics g) {
        // Uses its own calendar, so the caller's pos is not moved.
        GregorianCalendar pos = new GregorianCalendar();
        // This check starts at startTime, not at the reference startPos passed in.
        pos.setTimeInMillis(startTime);

        Area labelAreaMajor = new Area();
        while (pos.getTimeInMillis() < endTime) {
            int x = xPosition(pos.getTimeInMillis(), startTime, endTime, xSize);
            if (x >= 0) {
                // All shapes share the same y, so using 10 rather than the minor 7 does not change
                // the overlap result.
                Area current = new Area(labelShape(labelFormat.format(pos.getTime()), x, 10, g, false));
                current.intersect(labelAreaMajor);
                if (!current.isEmpty()) {
                    // One of them intersects with another.
                    return false;
                }
                // Shapes are only collected here; nothing is drawn during the check.
                labelAreaMajor.add(new Area(labelShape(labelFormat.format(pos.getTime()), x, 10, g, false)));
            }

            // Move to the next unit.
            pos.setTimeInMillis(pos.getTimeInMillis() + interval);
        }

        return true;
    }

    /**
     * Generate a rotated label with the help of AffineTransform objects, and
     * return its bounds. This can be later used to check for collisions.
     */
    private Shape labelShape(String label, int x, int y, Graphics g, boolean draw) {
        // The bounds are relative to the baseline at the origin. Rotating by PI/4 with y pointing
        // down turns them clockwise about that point.
        Rectangle2D bounds = g.getFontMetrics().getStringBounds(label, g);
        AffineTransform rotation = new AffineTransform();
        // 45 degrees.
        rotation.rotate(Math.PI / 4);
        // Rotating about the origin before moving to (x, y) turns the label around its anchor
        // point.
        Shape tmp = rotation.createTransformedShape(bounds);
        AffineTransform shift = new AffineTransform();
        shift.translate(x, y);
        Shape out = shift.createTransformedShape(tmp);

        if (draw) {
            // Rotation is undone at once, so later drawing is not rotated.
            GraphicsUtil.rotateGraphics(g, Math.PI / 4, x, y);
            g.drawString(label, x, y);
            GraphicsUtil.rotateGraphics(g, -Math.PI / 4, x, y);
        }

        return out;
    }

    /**
     * Convert time to screen coordinate.
     */
    private int xPosition(long time, long startTime, long endTime, int xSize) {
        // Compute "interval size" in time units.
        long totalDuration = endTime - startTime;
        
        // Find the position of the point along the x axis.
        return (int)(((double)(time - startTime) * xSize) / (totalDuration == 0 ? 1 : totalDuration));
    }
}
