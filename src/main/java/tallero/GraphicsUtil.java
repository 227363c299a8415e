/*
 * Shared Swing helpers cover fonts, transparent labels and panels, a compact string syntax for
 * GridBagLayout constraints, line-by-line colour gradients, and Graphics2D features reached
 * through reflection. The static initializer looks up the Graphics2D, Stroke, BasicStroke and
 * RenderingHints classes by name and leaves any it cannot load as null. When a class is missing,
 * findMethod and findField return null and the drawing helpers silently do nothing. Layout callers
 * pass an option string to addWithConstraints, which buildConstraints turns into a
 * GridBagConstraints. The gradient routines ask colorAt for a colour at each pixel row or column,
 * and colorAt blends neighbouring stops with blendColors.
 */
package tallero;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GraphicsUtil
{
  private static Class graphics2DClass = null;

  private static Class strokeClass = null;

  private static Class basicStrokeClass = null;

  private static Class renderingHintsClass = null;

  private static Class renderingKeyClass = null;

  /**
   * Indexed by the number after "f" in an option string: 0 none, 1 horizontal, 2 vertical, 3 both.
   */
  private static int[] fillModes = null;

  /**
   * Indexed by the number after "a": 1 to 9 follow a keypad grid from top-left (1) to bottom-right
   * (9), so 4 is west, 5 is centre and 6 is east; index 0 is also centre.
   */
  private static int[] anchorModes = null;

  public static Font titleFont = null;

  public static Font labelFont = null;

  public static Font bodyFont = null;

  static
  {

    // Each class is loaded in its own try, so one missing class does not prevent the others from
    // being found.
    try
    {
      graphics2DClass = Class.forName("java.awt.Graphics2D");
    }
    catch (Exception e)
    {
    }

    try
    {
      strokeClass = Class.forName("java.awt.Stroke");
    }
    catch (Exception e)
    {
    }

    try
    {
      basicStrokeClass = Class.forName("java.awt.BasicStroke");
    }
    catch (Exception e)
    {
    }

    try
    {
      renderingHintsClass = Class.forName("java.awt.RenderingHints");
    }
    catch (Exception e)
    {
    }

    try
    {
      renderingKeyClass = Class.forName("java.awt.RenderingHints$Key");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    fillModes = new int[] { GridBagConstraints.NONE, GridBagConstraints.HORIZONTAL, GridBagConstraints.VERTICAL, GridBagConstraints.BOTH };
    anchorModes = new int[] { GridBagConstraints.CENTER,

      GridBagConstraints.NORTHWEST,

      GridBagConstraints.NORTH,

      GridBagConstraints.NORTHEAST,

      GridBagConstraints.WEST,

      GridBagConstraints.CENTER,

      GridBagConstraints.EAST,

      GridBagConstraints.SOUTHWEST,

      GridBagConstraints.SOUTH,

      GridBagConstraints.SOUTHEAST };

    titleFont = new Font("Dialog", Font.BOLD, 14);
    labelFont = new Font("Dialog", Font.BOLD, 12);
    bodyFont = new Font("Dialog", Font.PLAIN, 12);
  }

  private static Method findMethod(String MethodName, Class ParameterType)
  {
    return findMethod(MethodName, new Class[] { ParameterType });
  }

  /**
   * Looks up a public method on Graphics2D only; any lookup failure, including a null class,
   * yields null rather than an exception.
   */
  private static Method findMethod(String MethodName, Class[] ParameterTypes)
  {
    try
    {
      return graphics2DClass == null ? null : graphics2DClass.getMethod(MethodName, ParameterTypes);
    }
    catch (Exception e)
    {
    }
    return null;
  }

  /**
   * Returns a public field of the given class, or null if the class is null or has no such field;
   * the second case also prints a stack trace.
   */
  private static Field findField(Class PropertyClass, String FieldName)
  {
    try
    {
      return PropertyClass == null ? null : PropertyClass.getField(FieldName);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }return null;
  }

  /**
   * Replaces the stroke with a BasicStroke of the given width by reflection; if the classes or the
   * method are missing, or g is not a Graphics2D, the exception is swallowed and nothing changes.
   */
  public static void setStrokeWidth(Graphics g, float width)
  {
    if (basicStrokeClass == null)
      return;
    Object s = null;
    try
    {
      s = basicStrokeClass.getConstructor(new Class[] { Float.TYPE }).newInstance(new Object[] { new Float(width) });
      Method setStrokeMethod = findMethod("setStroke", strokeClass);
      if (setStrokeMethod != null)
        setStrokeMethod.invoke(g, new Object[] { s });
    }
    catch (Exception e)
    {
    }
  }

  public static void setSmallFont(JComponent comp)
  {
    comp.setFont(bodyFont);
  }

  public static JLabel createLabel(String text)
  {
    JLabel label = new JLabel(text);
    label.setFont(labelFont);
    label.setOpaque(false);
    return label;
  }

  public static JLabel createBodyLabel(String text)
  {
    JLabel label = new JLabel(text);
    label.setFont(bodyFont);
    label.setOpaque(false);
    return label;
  }

  public static JLabel createTitleLabel(String text)
  {
    JLabel label = new JLabel(text);
    label.setFont(titleFont);
    label.setOpaque(false);
    return label;
  }

  public static JPanel createPanel()
  {
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setOpaque(false);
    return panel;
  }

  /**
   * The container must use GridBagLayout, or the cast throws ClassCastException; the component is
   * added first and only then given its constraints.
   */
  public static void addWithConstraints(Container panel, Component component, int x, int y, String options)
  {
    GridBagConstraints constraints = buildConstraints(x, y, options);
    panel.add(component);
    ((GridBagLayout)panel.getLayout()).setConstraints(component, constraints);
  }

  public static void setGridPosition(Container panel, Component component, int x, int y)
  {
    GridBagLayout manager = (GridBagLayout)panel.getLayout();
    // GridBagLayout.getConstraints hands back a copy, so the edited copy must be set back for the
    // move to take effect; all other settings are kept.
    GridBagConstraints constraints = manager.getConstraints(component);
    constraints.gridx = x;
    constraints.gridy = y;
    manager.setConstraints(component, constraints);
  }

  /**
   * Parses options as letter-number pairs such as "w2x1y1f3t3b3": gridwidth 2, weightx 1, weighty
   * 1, fill both, top and bottom insets 3. The letters are w width, h height, a anchor index, f
   * fill index, x and y integer weights, i all four insets, l t r b single insets, and p both
   * internal paddings. With null options the cell sits at (x, y), anchored west, with library
   * defaults.
   */
  private static GridBagConstraints buildConstraints(int x, int y, String options)
  {
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = x;
    gridBagConstraints.gridy = y;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    if (options != null)
    {
      // The letters are delimiters returned as tokens, so the digits between them form one number
      // and multi-digit values such as i10 work. A letter at the end with no number throws
      // NoSuchElementException, and a non-numeric token throws NumberFormatException.
      StringTokenizer tk = new StringTokenizer(options, "whafxypiltrb", true);
      while (tk.hasMoreTokens())
      {
        String s = tk.nextToken();
        int i = Integer.parseInt(tk.nextToken());
        // Order matters for insets: "i" replaces the whole Insets object, so a later l, t, r or b
        // adjusts one side of it, while an earlier one is overwritten.
        if (s.equals("w"))
        {
          gridBagConstraints.gridwidth = i;
        }
        else if (s.equals("h"))
        {
          gridBagConstraints.gridheight = i;
        }
        else if (s.equals("a"))
          gridBagConstraints.anchor = anchorModes[i];
        else if (s.equals("f"))
          gridBagConstraints.fill = fillModes[i];
        else if (s.equals("x"))
          gridBagConstraints.weightx = i;
        else if (s.equals("y"))
          gridBagConstraints.weighty = i;
        else if (s.equals("i"))
          gridBagConstraints.insets = new Insets(i, i, i, i);
        else if (s.equals("l"))
          gridBagConstraints.insets.left = i;
        else if (s.equals("t"))
          gridBagConstraints.insets.top = i;
        else if (s.equals("r"))
          gridBagConstraints.insets.right = i;
        else if (s.equals("b"))
          gridBagConstraints.insets.bottom = i;
        else if (s.equals("p"))
          gridBagConstraints.ipadx = (gridBagConstraints.ipady = i);
      }
    }
    return gridBagConstraints;
  }

  /**
   * Draws one vertical line per x from 0 to width-1, coloured by colorAt at that position;
   * boundaries are ascending pixel positions paired index for index with colors. With invert set,
   * the lookup position runs from width down to 1, which reverses the gradient.
   */
  public static void drawHorizontalGradient(Graphics g, int height, int width, int[] boundaries, Color[] colors, boolean invert)
  {
    for (int i = 0; i < width; i++)
    {
      int pos = invert ? width - i : i;
      Color c = colorAt(pos, boundaries, colors);
      g.setColor(c);
      g.drawLine(i, 0, i, height);
    }
  }

  /**
   * Same as the horizontal version, but draws one horizontal line per y.
   */
  public static void drawVerticalGradient(Graphics g, int height, int width, int[] boundaries, Color[] colors, boolean invert)
  {
    for (int i = 0; i < height; i++)
    {
      int pos = invert ? height - i : i;
      Color c = colorAt(pos, boundaries, colors);
      g.setColor(c);
      g.drawLine(0, i, width, i);
    }
  }

  public static Color withAlpha(Color c, int a)
  {
    // Only the upper end of alpha is clamped to 255; a negative value reaches the Color
    // constructor unchanged.
    return new Color(c.getRed(), c.getGreen(), c.getBlue(), a > 255 ? 255 : a);
  }

  private static Color colorAt(int value, int[] boundaries, Color[] colors)
  {
    return colorAt((double) value, boundaries, colors);
  }

  /**
   * Positions at or beyond either end take that end's colour; otherwise the first segment
   * containing the value is blended linearly. For example, boundaries {0, 100} with colors {black,
   * white} at value 25 blend 0.25 towards white, giving grey (63, 63, 63).
   */
  private static Color colorAt(double value, int[] boundaries, Color[] colors)
  {
    if (value <= boundaries[0])
      return colors[0];
    if (value >= boundaries[(boundaries.length - 1)])
      return colors[(boundaries.length - 1)];
    for (int x = 1; x < boundaries.length; x++)
      if ((value <= boundaries[x]) && (value >= boundaries[(x - 1)]))
      {
        Color A = colors[(x - 1)];
        Color B = colors[x];
        int domain = boundaries[x] - boundaries[(x - 1)];
        // The value is a double, so the fraction inside the segment is computed in floating point
        // rather than truncated by integer division.
        return blendColors(A, B, (value - boundaries[(x - 1)]) / domain);
      }
    return null;
  }

  /**
   * percentB is clamped to 0..1, and each channel, alpha included, moves from A towards B by that
   * fraction, truncated toward zero; 0 gives A and 1 gives B exactly.
   */
  public static Color blendColors(Color colorA, Color colorB, double percentB)
  {
    if (percentB < 0.0D)
      percentB = 0.0D;
    if (percentB > 1.0D)
      percentB = 1.0D;
    int ra = colorA.getRed();
    int ga = colorA.getGreen();
    int ba = colorA.getBlue();
    int aa = colorA.getAlpha();

    double ralpha = colorB.getAlpha() - aa;
    double rr = colorB.getRed() - ra;
    double rg = colorB.getGreen() - ga;
    double rbb = colorB.getBlue() - ba;

    return new Color(ra + (int)(rr * percentB), ga + (int)(rg * percentB), ba + (int)(rbb * percentB), aa + (int)(ralpha * percentB));
  }

  /**
   * Calls Graphics2D.rotate(theta, x, y) by reflection; any failure, including a method that was
   * not found, is swallowed, so the call then has no effect.
   */
  public static void rotateGraphics(Graphics g, double angle, double originX, double originY)
  {
    Method rotateMethod = findMethod("rotate", new Class[] { Double.TYPE, Double.TYPE, Double.TYPE });
    try {
      rotateMethod.invoke(g, new Object[] { new Double(angle), new Double(originX), new Double(originY) });
    }
    catch (Exception e) {
    }
  }

  /**
   * Reads the three RenderingHints constants reflectively and sets the antialiasing hint on or
   * off; it returns quietly when any of these pieces is unavailable.
   */
  public static void setAntialias(Graphics g, boolean flag) {
    Field KEY_ANTIALIASING = findField(renderingHintsClass, "KEY_ANTIALIASING");
    Field VALUE_ANTIALIAS_ON = findField(renderingHintsClass, "VALUE_ANTIALIAS_ON");
    Field VALUE_ANTIALIAS_OFF = findField(renderingHintsClass, "VALUE_ANTIALIAS_OFF");

    Method setRenderingHintMethod = findMethod("setRenderingHint", new Class[] { renderingKeyClass, Object.class });
    if ((setRenderingHintMethod == null) || (KEY_ANTIALIASING == null) || (VALUE_ANTIALIAS_ON == null) || (VALUE_ANTIALIAS_OFF == null))
      return;
    try {
      // The fields are static, so the object passed to get is ignored.
      Object key = KEY_ANTIALIASING.get(renderingHintsClass);
      Object on = VALUE_ANTIALIAS_ON.get(renderingHintsClass);
      Object off = VALUE_ANTIALIAS_OFF.get(renderingHintsClass);
      setRenderingHintMethod.invoke(g, new Object[] { key, flag ? on : off });
    }
    catch (Exception e)
    {
    }
  }
}
