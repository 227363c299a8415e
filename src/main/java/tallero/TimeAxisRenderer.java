package tallero;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Draws the time axis under the alert bars of a summary: a line along the top edge, a tick and a
 * time label at each step, and the day of the start time in the bottom left corner.
 */
class TimeAxisRenderer {
    /** Steps tried, in units, from the finest; the first whose labels do not overlap is used. */
    private static final int[] STEPS = { 1, 2, 5, 10, 15, 30 };

    final SummaryPanel2 owner;

    TimeAxisRenderer(SummaryPanel2 owner) {
        this.owner = owner;
    }

    void drawTimeAxis(int width, int height, long start, long end, Graphics g) {
        long span = end - start;
        if (span <= 0 || width <= 0) {
            return;
        }
        long unit;
        SimpleDateFormat format;
        if (span < 2 * SummaryPanel2.MINUTE_MS) {
            unit = SummaryPanel2.SECOND_MS;
            format = new SimpleDateFormat("HH:mm:ss");
        } else if (span < 2 * SummaryPanel2.HOUR_MS) {
            unit = SummaryPanel2.MINUTE_MS;
            format = new SimpleDateFormat("HH:mm");
        } else if (span < 2 * SummaryPanel2.DAY_MS) {
            unit = SummaryPanel2.HOUR_MS;
            format = new SimpleDateFormat("HH:mm");
        } else {
            unit = SummaryPanel2.DAY_MS;
            format = new SimpleDateFormat("d MMM");
        }
        FontMetrics fm = g.getFontMetrics();
        int labelWidth = fm.stringWidth(format.format(new Date(end))) + 10;
        long step = unit * STEPS[STEPS.length - 1];
        for (int i = 0; i < STEPS.length; i++) {
            if (unit * STEPS[i] * width / span >= labelWidth) {
                step = unit * STEPS[i];
                break;
            }
        }

        g.setColor(Color.black);
        g.drawLine(0, 0, width, 0);
        // Ticks fall on whole steps of local time, e.g. 10:15, 10:30 for 15 minute steps.
        long zone = TimeZone.getDefault().getOffset(start);
        for (long t = ((start + zone + step - 1) / step) * step - zone; t <= end; t += step) {
            int x = (int) ((t - start) * width / span);
            g.drawLine(x, 0, x, 4);
            String label = format.format(new Date(t));
            int w = fm.stringWidth(label);
            g.drawString(label, Math.max(0, Math.min(x - w / 2, width - w)), 4 + fm.getAscent());
        }
        if (unit < SummaryPanel2.DAY_MS) {
            g.setColor(Color.gray);
            g.drawString(new SimpleDateFormat("d MMM yyyy").format(new Date(start)), 2, height - fm.getDescent() - 2);
        }
    }
}
