/*
 * Draws a hover overlay on a graph in three layers: the plotted series in a fixed style order,
 * then a rounded table of the values under the crosshair, then the crosshair line itself. The
 * hovered items come from the owner's point sizer. drawPopup chooses a summary or a detail layout
 * depending on whether the current data set is a summary, and both layouts turn each item into a
 * 12-element row array. buildTable groups those rows by key prefix in server-parameter order.
 * drawTable runs once without graphics to measure the box, and the box is then positioned and
 * drawn in a second pass.
 */
package tallero;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Enumeration;
import java.util.Vector;

// paints the series and a table of the values under the crosshair
public class HoverInfoPainter implements OverlayPainter {
  /**
   * Font for value, unit and count cells. drawRow also falls back to it for a cell with no font
   * entry.
   */
  private Font         plainFont;
  private Font         boldFont;
  /**
   * Used for the group header rows, including their avg/min/max labels.
   */
  private Font         headerFont;
  /**
   * Fill of the table box: pale yellow with alpha 200, so the plot stays partly visible behind it.
   */
  public Color         backgroundColor;
  public Color         textColor;
  final GraphPanel           owner;

  public HoverInfoPainter ( GraphPanel owner )
  {
    this.owner = owner;
    plainFont = new Font ( "Dialog", Font.PLAIN, 12 );
    boldFont = new Font ( "Dialog", Font.BOLD, 12 );
    headerFont = new Font ( "Dialog", Font.BOLD, 14 );
    backgroundColor = AppUtil.rgba ( 255, 255, 192, 200 );
    textColor = new Color( 21,66,139 );
  }

  /**
   * Returns early, drawing nothing, when there is no data, no columns, no scale or no segment
   * painter. These returns come before selection mode is switched on, so the mouse handler is only
   * toggled around a full paint.
   */
  @Override
  public void paintOverlay ( int width, int height, DataSet data, Graphics graphics, GraphView view )
  {
    long startTime = view.getTimeRange()[0];
    long endTime = view.getTimeRange()[1];
    if ( data == null ) return;
    if ( data.getColumnCount() == 0 ) return;
    if ( view.getScale() == null ) return;
    if ( view.getSegmentPainter() == null ) return;
    GraphicsUtil.setAntialias ( graphics, true );
    // Selection mode stays on only while this paint runs and is switched off again at the end.
    owner.mouseHandler.setUseSelection ( true );
    // series styles in the order they are drawn
    int drawOrder[] = new int[]{
        0,
        2,
        1
    };
    // Each pass over the columns draws only those whose style kind equals drawOrder[i]. All kind-0
    // series are painted first, then kind 2, then kind 1, so each later group lies over the
    // earlier ones. Columns typed "s" or "p" are never drawn here.
    for ( int i = 0; i < drawOrder.length; i++ )
      for ( int j = 0; j < data.getColumnCount(); j++ )
      {
        if ( "s".equals ( data.getColumn ( j ).getType() ) || "p".equals ( data.getColumn ( j ).getType() ) )
          continue;
        int style = owner.seriesStyles.getKind ( data, j );
        if ( style == drawOrder[i] )
        {
          String unitName = data.getColumnUnits ( j );
          // The vertical range is computed per column from its unit and the visible time window,
          // then handed to the segment painter together with that window.
          TypedValue[] bounds = view.getScale().computeRange ( startTime, endTime, unitName, j, data );
          TypedValue low = bounds[0];
          TypedValue high = bounds[1];
          view.getSegmentPainter().draw ( low, high, startTime, endTime, j, width, height,
                                        graphics, view );
        }
      }
    // The table is drawn after every series so it sits above them.
    drawPopup ( owner.pointSizer.getVisibleEntries(), owner.mouseHandler.getLastPoint(), width, height, graphics );
    // draw crosshair last, so that it appears over the data points and the table
    Point crosshair = owner.mouseHandler.getLastPoint();
    if ( crosshair != null )
    {
      // Translucent red, 4 pixels wide, spanning the full height at the pointer's x. The stroke is
      // reset to 1 afterwards so later drawing is not thickened.
      graphics.setColor ( new Color ( 255, 0, 0, 150 ) );
      GraphicsUtil.setStrokeWidth ( graphics, 4 );
      graphics.drawLine ( crosshair.x, 0, crosshair.x, height );
      GraphicsUtil.setStrokeWidth ( graphics, 1 );
    }
    owner.mouseHandler.setUseSelection ( false );
  }

  /**
   * Does nothing when the owner has no current data.
   */
  private void drawPopup ( Vector closeItems, Point crosshair, int width, int height, Graphics g )
  {
    if ( owner.getCurrentData() == null ) return;
    if ( owner.getCurrentData().isSummary() )
    {
      drawSummaryBox ( closeItems, crosshair, width, height, g );
    }
    else
    {
      drawDetailBox ( closeItems, crosshair, width, height, g );
    }
  }

  /**
   * Each hovered item becomes one row array holding: formatted value, low, high, count, unit, key,
   * label, column title, series colour and three threshold colours. Items with no value or an
   * invalid value are skipped. With at most one sample the count is blanked and low and high
   * repeat the value, e.g. a single reading of 3.2 shows 3.2 as avg, min and max.
   */
  private void drawDetailBox ( Vector closeItems, Point crosshair, int width, int height, Graphics graphics )
  {
    Vector table = new Vector();
    Enumeration elements = closeItems.elements();
    while ( elements.hasMoreElements() )
    {
      ItemState item = ( ItemState ) elements.nextElement();
      DataSet currentData = owner.currentData;
      int columnIndex = item.index;
      int seriesIndex = item.seriesIndex;
      int groupIndex = currentData.getColumn ( columnIndex ).getGroupIndex();
      int resolution = currentData.getColumn ( columnIndex ).getDecimalPlaces();
      TypedValue currentValue = currentData.getValue ( columnIndex, seriesIndex );
      TypedValue highValue = currentData.getHighest ( columnIndex, seriesIndex );
      TypedValue lowValue = currentData.getLowest ( columnIndex, seriesIndex );
      if ( currentValue == null )
        continue;
        String packageAlias = currentData.getColumnTitle ( columnIndex );
        String seriesDescription = currentData.getColumnLabel ( columnIndex );
        String unitName = currentData.getColumnUnits ( columnIndex );
        if ( !currentValue.isValid() )
          continue; // ignore time period for which no data arrived
        String value, highest, lowest;
        // The data set adjusts the value first, then it is rounded using the column's
        // decimal-places setting and formatted.
        value = AppUtil.formatNumber ( AppUtil.roundSignificant ( currentData.adjustValue ( currentValue, columnIndex ), resolution ) );
        highest = ( highValue == null ) ? "" : AppUtil.formatNumber ( AppUtil.roundSignificant ( currentData.adjustValue ( highValue, columnIndex ), resolution ) );
        lowest = ( highValue == null ) ? "" : AppUtil.formatNumber ( AppUtil.roundSignificant ( currentData.adjustValue ( lowValue, columnIndex ), resolution ) );
        String count = "";
        int sampleSize = currentData.getCount ( columnIndex, seriesIndex );
        count = new StringBuilder ().append ( sampleSize ).toString();
        Color valueColour = ThresholdColor.colorForAlternate (
                          groupIndex,
                          currentData.getColumn ( columnIndex ).getItemIndex(),
                          currentValue );
        Color highColour = ThresholdColor.colorForAlternate (
                          groupIndex,
                          currentData.getColumn ( columnIndex ).getItemIndex(),
                          highValue );
        Color lowColour = ThresholdColor.colorForAlternate (
                          groupIndex,
                          currentData.getColumn ( columnIndex ).getItemIndex(),
                          lowValue );
        if ( sampleSize > 1 )
        {
          count = "(" + sampleSize + ")";
        }
        else
        {
          count = "";
          highest = value;
          lowest = value;
        }
        table.add ( new Object[] {
                      value,
                      lowest,
                      highest,
                      count,
                      unitName,
                      "" + currentData.getColumn ( columnIndex ).getKey(),
                      "" + seriesDescription,
                      "" + packageAlias,
                      owner.plot.getColorProvider().colorFor ( currentData, columnIndex ),
                      valueColour,
                      lowColour,
                      highColour
                    } );
    }
    // No box is drawn when no item produced a row.
    if ( table.size() == 0 )
    {
      return;
    }
    // Measuring pass: with null graphics buildTable only returns the box size, so the box can be
    // positioned before it is drawn.
    Rectangle area = buildTable ( 0, 0, table, null );
    int tableHeight = area.height;
    int x;
    // The box is centred vertically and clamped to the top edge. For example, height 400 with a
    // 120-pixel box gives top 140, while a 500-pixel box gives -50, which is clamped to 0.
    int top = ( height - tableHeight ) / 2;
    int topLine = top > 0 ? top : 0;
    // right of the crosshair, or left of it if the table would go off the right side
    int targetLeftSide = crosshair.x + 10;
    int rightSide = area.width;
    // Example: width 800, crosshair at x 700, box 200 wide. Since 710 + 200 = 910 exceeds 800, x =
    // 700 - 10 - 200 = 490, to the left of the crosshair.
    if ( targetLeftSide + rightSide > width )
    {
      x = crosshair.x - 10 - rightSide;
    }
    else
    {
      x = targetLeftSide;
    }
    buildTable ( x, topLine, table, graphics );
  }
  /**
   * Rows are grouped by the part of their key before the last '.', in the order the groups first
   * appear; a key without a '.' makes substring throw. Within a group, rows come out in the field
   * order of the server parameter table, so a row whose key is not one of its group's fields, or
   * whose group is unknown there, is dropped. The result is transposed into six columns for
   * drawTable, which paints only when graphics is non-null.
   */
  private Rectangle buildTable ( int x, int y, Vector table, Graphics graphics )
  {
    Vector plugins = new Vector();
    // find unique plugin/group names
    for ( Enumeration e = table.elements(); e.hasMoreElements(); )
    {
      Object[] row = ( Object[] ) e.nextElement();
      String key = ( String ) row[5]; // field key
      String plugin = key.substring ( 0, key.lastIndexOf ( '.' ) );
      if ( !plugins.contains ( plugin ) ) plugins.add ( plugin );
    }
    // for each plugin, find fields with this plugin. Create a table
    boolean firstRow = true;
    Vector rows = new Vector();
    for ( Enumeration iPlugins = plugins.elements(); iPlugins.hasMoreElements(); )
    {
      String thisPlugin = ( String ) iPlugins.nextElement();
      ParamTable paramTable = TalleRo.getServerParams();
      // Because firstCell is reset per group, a header row is added only once some row of this
      // group actually matches. firstRow limits the avg/min/max labels to the first header.
      boolean firstCell = true;
      int iPackage = paramTable.indexOfPlugin ( thisPlugin );
      if ( iPackage < 0 ) continue;
      int nFields = paramTable.getFieldCount ( iPackage );
      for ( int iField = 0; iField < nFields; iField++ )
        for ( Enumeration iRows = table.elements(); iRows.hasMoreElements(); )
        {
          Object[] row = ( Object[] ) iRows.nextElement();
          String fieldValue = ( String ) row[0]; // field value
          String fieldLow = ( String ) row[1]; // field lowest value
          String fieldHigh = ( String ) row[2]; // field highest value
          String count = ( String ) row[3]; // sample size
          String unit = ( String ) row[4]; // unit name
          String key = ( String ) row[5]; // field key
          String longName = ( String ) row[6]; // description of series
          String packageName = ( String ) row[7];
          Color seriesColour = ( Color ) row[8];
          Color valueColour = ( Color ) row[9];
          Color lowColour = ( Color ) row[10];
          Color highColour = ( Color ) row[11];
          // Every row whose key equals this field's code is emitted, so two rows with the same key
          // both appear.
          if ( !key.equals ( paramTable.getFieldCode ( iPackage, iField ) ) ) continue; // field doesn't match row
          if ( firstCell )
          {
            if ( firstRow )
            {
              // The header names the group with the row's column title (detail) or group name
              // (summary), taken from the first matching row.
              rows.add ( new PropertyMap[] {
                           createCell ( packageName, headerFont, Color.black ),
                           createCell ( " avg", headerFont, Color.black ),
                           createCell ( " min", headerFont, Color.black ),
                           createCell ( " max", headerFont, Color.black ),
                           createCell ( "", headerFont, Color.black ),
                           createCell ( "", headerFont, Color.black )
                         } );
            }
            else
            {
              rows.add ( new PropertyMap[] {
                           createCell ( packageName, headerFont, Color.black ),
                           createCell ( "", headerFont, Color.black ),
                           createCell ( "", headerFont, Color.black ),
                           createCell ( "", headerFont, Color.black ),
                           createCell ( "", headerFont, Color.black ),
                           createCell ( "", headerFont, Color.black )
                         } );
            }
            firstRow = false;
            firstCell = false;
          }
          // Each cell gets a leading space as padding, except the count column.
          rows.add ( new PropertyMap[] {
                       createCell ( " " + longName, boldFont, seriesColour ), // full field name
                       createCell ( " " + fieldValue, plainFont, valueColour ),
                       createCell ( " " + fieldLow, plainFont, lowColour ),
                       createCell ( " " + fieldHigh, plainFont, highColour ),
                       plainCell ( " " + unit ),
                       plainCell ( count )
                     } );
        }
    }
    // Transposed so that rawData[col] holds one whole column, because drawTable lays out and draws
    // column by column.
    PropertyMap[][] rawData = new PropertyMap[6][rows.size()];
    for ( int row = 0; row < rows.size(); row++ )
    {
      for ( int col = 0; col < 6; col++ )
      {
        rawData[col][row] = ( ( PropertyMap[] ) rows.get ( row ) )[col];
      }
    }
    return drawTable ( x, y, rawData, graphics );
  }

  private PropertyMap plainCell ( String string )
  {
    return createCell ( string, plainFont, Color.black );
  }

  /**
   * Builds rows like drawDetailBox, with three differences. It rounds to 4 decimals instead of the
   * column's setting, and labels each group with the column's group name. It defaults null min and
   * max colours to black. With at most one sample, min, max and count are all left blank rather
   * than repeating the value. Placement is the same as in drawDetailBox.
   */
  private void drawSummaryBox ( Vector closeItems, Point crosshair, int width, int height, Graphics graphics )
  {
    Vector table = new Vector();
    Enumeration elements = closeItems.elements();
    while ( elements.hasMoreElements() )
    {
      ItemState item = ( ItemState ) elements.nextElement();
      DataSet currentData = owner.currentData;
      int columnIndex = item.index;
      int seriesIndex = item.seriesIndex;
      TypedValue thisValue = currentData.getValue ( columnIndex, seriesIndex );
      TypedValue maxValue = currentData.getHighest ( columnIndex, seriesIndex );
      TypedValue minValue = currentData.getLowest ( columnIndex, seriesIndex );
      if ( thisValue == null )
        continue;
      if ( !thisValue.isValid() )
        continue; // ignore time period for which no data arrived
      String unit = currentData.getColumnUnits ( columnIndex );
      String v = AppUtil.formatNumber ( AppUtil.roundDecimals ( currentData.adjustValue ( thisValue, columnIndex ), 4 ) );
      String max = ( maxValue == null ) ? "" : AppUtil.formatNumber ( AppUtil.roundDecimals ( currentData.adjustValue ( maxValue, columnIndex ), 4 ) );
      String min = ( maxValue == null ) ? "" : AppUtil.formatNumber ( AppUtil.roundDecimals ( currentData.adjustValue ( minValue, columnIndex ), 4 ) );
      int sampleSize = currentData.getCount ( columnIndex, seriesIndex );
      String n = new StringBuilder ()
      .append ( sampleSize ).toString();
      Color valueColour = ThresholdColor.colorForAlternate ( currentData.getColumn ( columnIndex ).getGroupIndex(),
                                                         currentData.getColumn ( columnIndex ).getItemIndex(), thisValue );
      Color highColour = ThresholdColor.colorForAlternate ( currentData.getColumn ( columnIndex ).getGroupIndex(),
                                                         currentData.getColumn ( columnIndex ).getItemIndex(), maxValue );
      Color lowColour = ThresholdColor.colorForAlternate ( currentData.getColumn ( columnIndex ).getGroupIndex(),
                                                         currentData.getColumn ( columnIndex ).getItemIndex(), minValue );
      if ( highColour == null ) highColour = Color.black;
      if ( lowColour == null ) lowColour = Color.black;
      if ( sampleSize > 1 )
      {
        n = "(" + sampleSize + ")";
      }
      else
      {
        n = "";
        min = "";
        max = "";
      }
      table.add ( new Object[] {
                    v, // value
                    min, // minimum value
                    max, // maximum value
                    n, // sample size
                    unit, // units
                    "" + currentData.getColumn ( columnIndex ).getKey(), // field key
                    "" + currentData.getColumnLabel ( columnIndex ), // description of series
                    currentData.getColumn ( columnIndex ).getGroupName(), // group name
                    owner.plot.getColorProvider().colorFor ( currentData, columnIndex ),
                    valueColour, lowColour, highColour
                  } );
    }
    if ( table.size() == 0 )
      return;
    Rectangle area = buildTable ( 0, 0, table, null );
    int tableHeight = area.height;
    int x;
    int top = ( height - tableHeight ) / 2;
    int topLine = top > 0 ? top : 0;
    // right of the crosshair, or left of it if the table would go off the right side
    int targetLeftSide = crosshair.x + 10;
    int rightSide = targetLeftSide + area.width;
    if ( rightSide > width )
    {
      x = crosshair.x - 10 - area.width;
    }
    else
    {
      x = targetLeftSide;
    }
    buildTable ( x, topLine, table, graphics );
  }

  /**
   * The colour entry is omitted when colour is null, e.g. a null threshold colour; drawRow then
   * uses black for that cell.
   */
  private PropertyMap createCell ( String text, Font font, Color colour )
  {
    PropertyMap map = new PropertyMap();
    map.putObject ( "font", font );
    map.putString ( "str", text );
    if ( colour != null )
      map.putObject ( "colour", colour );
    return map;
  }

  /**
   * cells is indexed by column first. Each column is measured with drawRow. The box width is the
   * sum of the column widths plus a 2-pixel gap on each side, and the height is the tallest column
   * plus the gaps. With null graphics only that rectangle is returned. Otherwise a rounded, filled
   * and outlined box is drawn and the columns are painted left to right inside it.
   */
  private Rectangle drawTable ( int left0, int top0, PropertyMap[][] cells,
                                       Graphics graphics )
  {
    int gap = 2;
    int rowHeight = 0;
    int tableWidth = gap * 2;
    for ( int iColumn = 0; iColumn < cells.length; iColumn++ )
    {
      Rectangle size = drawRow ( left0, top0, cells[iColumn], null );
      tableWidth += size.width;
      if ( size.height > rowHeight )
        rowHeight = size.height;
    }
    int tableHeight = rowHeight + gap * 2;
    if ( graphics != null )
    {
      // draw at specified position
      int cornerRadius = 5;
      graphics.setColor ( backgroundColor );
      graphics.fillRoundRect ( left0, top0, tableWidth, tableHeight, cornerRadius, cornerRadius );
      GraphicsUtil.setStrokeWidth ( graphics, 1 );
      graphics.setColor ( Color.black );
      graphics.drawRoundRect ( left0, top0, tableWidth, tableHeight, cornerRadius, cornerRadius );
      int left = gap + left0;
      for ( int iColumn = 0; iColumn < cells.length; iColumn++ )
      {
        graphics.setColor ( textColor ); // default font colour
        Rectangle size = drawRow ( left, top0 + gap, cells[iColumn], graphics );
        left += size.width;
      }
    }
    return new Rectangle ( left0, top0, tableWidth, tableHeight );
  }

  /**
   * Handles one column: cells are stacked downwards, each advancing 0.75 of its font height, and
   * the returned width is the widest cell. Measuring uses the default toolkit's metrics so it
   * works with null graphics; drawing uses the graphics' own metrics.
   */
  private Rectangle drawRow ( int x2, int y, PropertyMap[] items,
                                     Graphics g )
  {
    int rowHeight = 0;
    int rowWidth = 0;
    for ( int iCell = 0; iCell < items.length; iCell++ )
    {
      Font font = items[iCell].getFont ( "font", plainFont );
      String text = items[iCell].getStringOr ( "str", "" );
      Toolkit tk = Toolkit.getDefaultToolkit();
      FontMetrics fm = tk.getFontMetrics ( font );
      int width = fm.stringWidth ( text );
      int height = fm.getHeight();
      rowHeight += ( int ) ( 0.75 * height );
      if ( width > rowWidth ) rowWidth = width;
    }
    int line = y;
    for ( int iCell = 0; g != null && iCell < items.length; iCell++ )
    {
      Font font = items[iCell].getFont ( "font", plainFont );
      Color colour = items[iCell].getColor ( "colour", Color.black );
      String text = items[iCell].getStringOr ( "str", "" );
      g.setFont ( font );
      g.setColor ( colour );
      FontMetrics fm = g.getFontMetrics();
      int height = fm.getHeight();
      // The line advances before drawString because y is the text baseline, so the first cell's
      // text sits below the starting y rather than above it.
      line += ( int ) ( 0.75 * height );
      g.drawString ( text, x2, line );
    }
    return new Rectangle ( 0, 0, rowWidth, rowHeight );
  }

}
