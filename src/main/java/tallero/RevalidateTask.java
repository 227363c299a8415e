package tallero;

class RevalidateTask implements Runnable {
    final LegendPanel owner;

    RevalidateTask(LegendPanel legendPanel) {
        owner = legendPanel;
    }

    public void run() {
        // The content is validated before the scroll pane that wraps it.
        owner.content.validate();
        owner.scrollPane.validate();
    }
}
