package tallero;

import java.util.Enumeration;

/**
 * Determines the range (0-maximum*1.05) of the selected data, or (0-100) if
 * there is no data
 */
public class DefaultRangeCalculator implements RangeCalculator {
  public TypedValue[] computeRange(long lo, long hi, String units, int column, DataSet data) {
    if (data == null || data.getRowCount() == 0) {
      return new TypedValue[] {new TypedValue(0.0), new TypedValue(100.0)};
    }
    int[] range = data.findRange(lo, hi);
    // A null range means no rows fall between lo and hi.
    if (range == null) { // no data in range
      return new TypedValue[] {new TypedValue(0.0), new TypedValue(100.0)};
    }
    TypedValue maximum = null;
    TypedValue result = new TypedValue(0.0);
    // An empty units means the single column at index column is used; otherwise every column with
    // those units is scanned.
    if ("".equals(units)) {
      // find max over the column given by index
      for (Enumeration e = data.enumerate(column, range[0], range[1]); e.hasMoreElements();) {
        Object[] row = (Object[])e.nextElement();
        TypedValue value = (TypedValue)row[0];
        // Null cells are skipped; the first non-null value starts the running maximum.
        if (value != null && maximum == null)
          maximum = value.copy();
        else if (value != null && value.isGreaterThan(maximum))
          maximum = value.copy();
      }
    }
    else {
      for (int i = 0, n = data.getColumnCount(); i < n; i++) {
        if (!data.getColumnUnits(i).equals(units))
          continue;
        for (Enumeration e = data.enumerate(i, range[0], range[1]); e.hasMoreElements();) {
          Object[] row = (Object[])e.nextElement();
          TypedValue value = (TypedValue)row[0];
          if (value != null && maximum == null)
            maximum = value.copy();
          else if (value != null && value.isGreaterThan(maximum))
            maximum = value.copy();
        }
      }
    }
    if (maximum == null)
      maximum = new TypedValue(100.0); // no data: 0-100
    // A zero maximum would give a zero-height range, so it becomes 1, which scales to 1.05.
    if (maximum.isEqualToInt(0))
      maximum = new TypedValue(1.0); // maximum of zero: use 1 instead
    // This leaves 5% headroom above the top value; for example, a maximum of 200 gives a range of
    // 0 to 210.
    maximum.scale(1.05);
    return new TypedValue[] {result, maximum};
  }

}
