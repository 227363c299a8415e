/*
 * Sets the tab panel's detail to the title component of the stored tab content.
 */
package tallero;

class ShowTabDetailTask implements Runnable
{
  private final TabContent result;
  final TabPanel owner;

  ShowTabDetailTask(TabPanel tabPanel, TabContent content)
  {
    this.owner = tabPanel;
    this.result = content;
  }

  public void run()
  {
    this.owner.setDetail(this.result.getTitleComponent());
  }
}
