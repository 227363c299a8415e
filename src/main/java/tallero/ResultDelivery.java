package tallero;

class ResultDelivery implements Runnable
{
	final FilterPanel owner;
	private final DataSet result;

	ResultDelivery(FilterPanel owner, DataSet result)
	{
		this.owner = owner;
		this.result = result;
	}

	public void run()
	{
		owner.updateInfo(result);
	}
}
