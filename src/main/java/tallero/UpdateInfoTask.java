/*
 * Runnable that hands a stored DataSet to FilterPanel.updateInfo.
 */
package tallero;

class UpdateInfoTask implements Runnable
{
	final FilterPanel owner;
	private final DataSet result;

	UpdateInfoTask(FilterPanel owner, DataSet result)
	{
		this.owner = owner;
		this.result = result;
	}

	public void run()
	{
		owner.updateInfo(result);
	}
}
