package tallero;

public interface DataChangeListener {
  /**
   * Called once the new data set is in place; implementers read it from the argument.
   */
  public void notifyDataChanged(DataSet data); // new data in place: perform any updates
}
