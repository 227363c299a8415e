package tallero;

/**
 * Tells a graph panel's parts that its data, its size or its shown time range changed. The line
 * paths are cached, so each change clears them.
 */
class GraphDataListener {
    final GraphPanel owner;

    /** The plot width that the summary level was last worked out for. */
    private int width = 0;

    GraphDataListener(GraphPanel owner) {
        this.owner = owner;
    }

    /**
     * New data is in place; hover marks point at rows of the old data.
     */
    public void dataChanged() {
        owner.linePainter.clearCache();
        owner.pointSizer.clearEntries();
        owner.contentPanel.repaint();
    }

    /**
     * The plot was resized: the summary level is worked out again when its width changed, as the
     * width sets how many points fit.
     */
    public void updateLayout() {
        // Cleared on every resize, even when the width is unchanged.
        owner.linePainter.clearCache();
        int now = owner.plotComponent.getWidth();
        // width starts at 0, so the first real width asks once: 0 to 640 requests an update, 640
        // again does not. Without data the width is not recorded.
        if (owner.getCurrentData() != null && now > 0 && now != width) {
            width = now;
            owner.updater.requestUpdate(true);
        }
    }

    /**
     * A press or drag on the plot is about to move the time range.
     */
    public void rangeWillMove() {
        owner.linePainter.clearCache();
    }
}
