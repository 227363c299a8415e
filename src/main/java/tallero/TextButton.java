/*
 * A JButton whose caption can also be set through setCaption, which simply calls setText.
 */
package tallero;

import javax.swing.JButton;

public class TextButton extends JButton
{
  public TextButton(String caption)
  {
    setText(caption);
  }

  public void setCaption(String caption)
  {
    setText(caption);
  }
}
