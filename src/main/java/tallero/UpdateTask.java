/*
 * Task that passes the owner's current data to its table's onDataChanged.
 */
package tallero;

class UpdateTask
implements Runnable
{
    final DataTablePanel owner;

    UpdateTask(DataTablePanel owner) {
        super();
        this.owner = owner;
    }

    public void run() {
        owner.table.onDataChanged(owner.getData());
    }
}
