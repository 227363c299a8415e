/*
 * Applies data to a graph panel on a background thread. Requests that arrive while a run is active
 * set pending, and the running thread starts one more run when it finishes.
 */
package tallero;

class LineGraphUpdater implements Runnable {
    private volatile Thread thread;
    private volatile boolean pending;
    final GraphPanel owner;

    LineGraphUpdater(GraphPanel owner) {
        this.owner = owner;
        thread = null;
        pending = false;
    }

    /**
     * Sets pending and starts a thread unless one already exists.
     */
    public void requestUpdate(boolean _pending) {
        this.pending = _pending;
        startThread();
    }

    /**
     * Synchronized so that two callers cannot both see a null thread and each start one.
     */
    private synchronized void startThread() {
        if (thread != null)
            return;
        thread = new Thread(
                this,
                new StringBuilder().append("ATK-LineGraphUpdateThread-").append(hashCode()).toString()
        );
        thread.start();
    }

    public void run() {
        // Cleared first, so only a request made during this run triggers a rerun.
        pending = false;
        // Non-empty data picks an interval that gives about one point per 20 pixels. For example,
        // a width of 400 and a span of 100000 ms give a step of 20 and a target span of 5000 ms,
        // which is snapped to the nearest zoom level. Empty data instead uses the selected zoom
        // level, or the data unchanged when that level is 0.
        if (!owner.getCurrentData().isEmpty()) {
            int width = 0;
            // wait until the plot component has been laid out
            for (width = owner.plotComponent.getSize().width; width == 0; width = owner.plotComponent.getSize().width) {
            }
            TypedValue[] refs = owner.getCurrentData().getEndpoints();
            if (refs != null) {
                int minWidth = 20;
                int actualWidth;
                // Widths under 20 are treated as 20, so step is at least 1 and never divides by
                // zero.
                if (width < minWidth)
                    actualWidth = minWidth;
                else
                    actualWidth = width;
                int step = actualWidth / minWidth;
                long maxPointToSpan = (refs[1].toLong() - refs[0].toLong()) / step;
                long interval = owner.zoomRange.nearestLevelMillis(maxPointToSpan);
                AppUtil.applyRange(
                        owner.zoomRange,
                        owner.zoomRange.nearestLevelIndex(interval)
                );
                owner.applyData(
                        owner.getCurrentData().withInterval(interval)
                );
            }
        } else {
            long interval = owner.zoomRange.getSelectedMillis();
            if (interval == 0L) {
                owner.applyData(
                        owner.getCurrentData()
                );
            } else {
                owner.applyData(
                        owner.getCurrentData().withInterval(interval)
                );
            }
        }
        thread = null;
        if (!pending)
            return;
        startThread();
    }
}
