package tallero;

class TimeRange
{
  private TypedValue first = null;
  private TypedValue third = null;


  private TypedValue second = null;



  /**
   * Defaults to 1 but is always replaced by the constructor.
   */
  private int index = 1;

  /**
   * Parameters are taken as first, second, third, index; the order of the assignments does not
   * matter.
   */
  public TimeRange(TypedValue first, TypedValue second, TypedValue third, int index)
  {
    this.first = first; this.second = second;
    this.third = third;
    this.index = index;
  }

  public TypedValue getFirst()
  {
    return this.first;
  }

  public TypedValue getSecond()
  {
    return this.second;
  }


  public TypedValue getThird()
  {
    return this.third;
  }


  public int getIndex()
  {
    return this.index;
  }
}
