/*
 * Validates the given graph panel when run.
 */
package tallero;

class ValidateTask implements Runnable
{
  final GraphPanel target;

  ValidateTask(GraphPanel graphPanel)
  {
    this.target = graphPanel;
  }

  public void run()
  {
    this.target.validate();
  }
}
