/*
 * A shared static table: intern returns a string's existing index or appends the string, and
 * lookup returns null for an index outside the table.
 */
package tallero;

import java.util.Vector;

// maps strings to stable indexes and back
public class StringTable
{
  private static Vector strings = new Vector();

  public static synchronized int intern(String value)
  {
    // indexOf compares with equals, so equal strings share one index.
    int index = strings.indexOf(value);

    if (index == -1)
    {
      strings.add(value);
      index = strings.size() - 1;
    }

    return index;
  }


  public static String lookup(int index)
  {
    if ((index < 0) || (index >= strings.size()))
    {
      return null;
    }
    return (String)strings.get(index);
  }
}
