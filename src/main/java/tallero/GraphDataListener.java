package tallero;

/**
 * Tells a graph panel's parts that its data, its size or its shown time range changed. The line
 * paths are cached, so each change clears them.
 */
class GraphDataListener {
    final GraphPanel owner;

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
     * The plot was resized: the summary level is worked out again for the new width.
     */
    public void updateLayout() {
        owner.linePainter.clearCache();
        if (owner.getCurrentData() != null)
            owner.updater.requestUpdate(true);
    }

    /**
     * A press or drag on the plot is about to move the time range.
     */
    public void fire() {
        owner.linePainter.clearCache();
    }
}
