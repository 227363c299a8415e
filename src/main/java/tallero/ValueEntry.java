package tallero;

/**
 * A value with its low and high bounds and a count. Any of the three values may be null, and there
 * are no setters.
 */
class ValueEntry
{
  private TypedValue value = null;
  private TypedValue high = null;


  private TypedValue low = null;



  /**
   * Defaults to 1 but is always replaced by the constructor.
   */
  private int count = 1;

  /**
   * Parameters are taken as value, low, high, count; the order of the assignments does not
   * matter.
   */
  public ValueEntry(TypedValue value, TypedValue low, TypedValue high, int count)
  {
    this.value = value; this.low = low;
    this.high = high;
    this.count = count;
  }

  public TypedValue getValue()
  {
    return this.value;
  }

  public TypedValue getLow()
  {
    return this.low;
  }


  public TypedValue getHigh()
  {
    return this.high;
  }


  public int getCount()
  {
    return this.count;
  }
}
