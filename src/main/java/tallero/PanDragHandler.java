/*
 * Pans a graph view's time range by a drag distance converted from pixels to range units. Without
 * a data set the shift is doubled and unbounded. With a data set it is clamped so the range stays
 * inside the data's endpoints and keeps its width.
 */
package tallero;

import java.awt.event.MouseEvent;

/**
 * Drag pan the displayed range by an approximate amount.
 */
public class PanDragHandler implements RangeDragHandler {
    final GraphView target;

    public PanDragHandler(GraphView target) {
        this.target = target;
    }
    
    public void onDrag(long rangeStart, long rangeFinish, int width, int height, DataSet dataSet, MouseEvent e, int move) {
        if (null == dataSet) {
            long range = rangeFinish - rangeStart;
            // A zero range gives no movement per pixel, so nothing is changed.
            if (0 == range)
                return;
            // For range 1000 and width 200, a move of 20 gives offset 20*1000/200 = 100, which is
            // doubled to 200 on the next line.
            int offset = (int) (move * (1.0 * range / (1.0 * width)));
            offset *= 2;
            target.setTimeRange(new long[] {
                    rangeStart + offset,
                    rangeFinish + offset});
        } else {
            long range = rangeFinish - rangeStart;
            if (0 == range)
                return;
            int offset = (int) (move * (1.0 * range / (1.0 * width)));
            TypedValue[] extremes = dataSet.getEndpoints();
            if (null == extremes)
                return;
            // Overshooting the first endpoint pins rangeStart to it, and overshooting the last
            // pins rangeFinish to it. In both cases the other bound sits range away.
            if (rangeStart + offset < extremes[0].toLong()) {
                rangeStart = extremes[0].toLong();
                rangeFinish = rangeStart + range;
            } else if (rangeFinish + offset > extremes[1].toLong()) {
                rangeFinish = extremes[1].toLong();
                rangeStart = rangeFinish - range;
            } else {
                rangeStart += offset;
                rangeFinish += offset;
            }
            target.setTimeRange(new long[] { rangeStart, rangeFinish });
        }
    }
}
