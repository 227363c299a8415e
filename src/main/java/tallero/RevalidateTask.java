package tallero;

class RevalidateTask implements Runnable {
    final LegendPanel owner;

    RevalidateTask(LegendPanel legendPanel) {
        owner = legendPanel;
    }

    public void run() {
        // The content is validated before the scroll pane that wraps it. It is invalidated first, so
        // a layout pass that ran since the rebuild does not leave its height from before its items
        // were placed.
        owner.content.invalidate();
        owner.content.validate();
        owner.scrollPane.validate();
    }
}
