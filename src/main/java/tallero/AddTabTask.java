/*
 * Deferred step that adds one tab's content to the tab panel, then passes that content's title
 * component to setDetail.
 */
package tallero;

class AddTabTask implements Runnable {
    final TabPanel owner;
	private final TabContent row;

	AddTabTask(TabPanel tabPanel, TabContent tabContent) {
        owner = tabPanel;
		row = tabContent;
	}

	public void run() {
		owner.contentPanel.addItem(row);
		owner.setDetail(row.getTitleComponent());
	}
}
