package tallero;

/**
 * Calculate a data range over an arbitrary set of data, for plotting.
 */
public interface RangeCalculator {
  /**
   * Determine the best range to show the data between lo and hi.
   *
   * @param lo   the lower bound of the data
   * @param hi   the upper bound of the data
   * @param units  the units of the columns to use: if "" then the column
   *             given by column is used.
   * @param column the index of the column used when units is ""
   * @param data data; typically a cut out part of a dataset
   * @return an array: [0] is the minimum range value, [1] is the maximum
   *         range value
   */
  public TypedValue[] computeRange(long lo, long hi, String units, int column, DataSet data);
}
