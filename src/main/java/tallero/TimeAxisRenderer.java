package tallero;

import java.awt.Graphics;

/**
 * Draws the time axis under the alert bars of a summary, with the axis painter of the graph view.
 */
class TimeAxisRenderer {
    /**
     * The owner's results are read at each draw, so changes to them show on the next paint.
     */
    final AlertSummaryPanel owner;

    // paints from the times and the size alone
    private final CalendarAxisPainter axis = new CalendarAxisPainter(null);

    TimeAxisRenderer(AlertSummaryPanel owner) {
        this.owner = owner;
    }

    void drawTimeAxis(int width, int height, long start, long end, Graphics g) {
        axis.paintAxis(owner.results, width, height, start, end, g);
    }
}
