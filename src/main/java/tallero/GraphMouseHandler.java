/*
 * Reacts to mouse events over a graph panel. Moving the mouse looks up the hit regions recorded in
 * hitTable to highlight a line near the pointer and enlarge data points near its x position. The
 * last pointer position is kept for the owner to read, and it is cleared when the mouse leaves.
 * Pressing or dragging tells the owner's data listener that the range is about to move. Regions
 * are added to selectionHits through addSelection, and setUseSelection(false) makes that list the
 * one the hover lookups search.
 */
package tallero;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class GraphMouseHandler extends MouseAdapter {
    /**
     * Regions searched by mouseMoved. The handler swaps this list only in setUseSelection.
     */
    private HitRegionList hitTable = new HitRegionList();
    private HitRegionList selectionHits = new HitRegionList();
    private Point lastPoint = null;
    final GraphPanel owner;

    public GraphMouseHandler(GraphPanel owner) {
        super();
        this.owner = owner;
    }

    /**
     * True starts a fresh selection list. False makes the current selection list the lookup table,
     * so later hover searches use its regions.
     */
    public void setUseSelection(boolean useSelect) {
        if (useSelect) {
            resetSelection();
        } else {
            hitTable = selectionHits;
        }
    }

    private void resetSelection() {
        selectionHits = new HitRegionList();
    }

    public void addSelection(ShapeEntry entry) {
        selectionHits.addRegion(entry);
    }

    public Point getLastPoint() {
        return lastPoint;
    }

    public HitRegionList getSelection() {
        return selectionHits;
    }

    /**
     * Empties the lookup regions and replaces the selection list with a new empty one.
     */
    public void clearHits() {
        hitTable.clearRegions();
        if (selectionHits != null)
            resetSelection();
    }

    @Override
    public void mousePressed(MouseEvent me) {
        // With no data or empty data, a press leaves the navigation mode and the range untouched.
        if (owner.getCurrentData() == null)
            return;
        if (owner.getCurrentData().isEmpty())
            return;
        owner.navigationMode.setMode(NavigationModeHandler.MODE_KEEP);
        owner.dataListener.rangeWillMove();
    }

    @Override
    public void mouseExited(MouseEvent me) {
        owner.seriesStyles.updateItems(1, 2, 1, true, null);
        owner.pointSizer.clearEntries();
        lastPoint = null;
        owner.repaint();
    }

    @Override
    public void mouseEntered(MouseEvent me) {
        lastPoint = me.getPoint();
    }

    @Override
    public void mouseDragged(MouseEvent me) {
        lastPoint = me.getPoint();
        owner.dataListener.rangeWillMove();
    }

    @Override
    public void mouseMoved(MouseEvent me) {
        lastPoint = me.getPoint();
        // Searches "LINE" regions at the pointer, with 3 passed as the last argument. The region's
        // value is a series index.
        ShapeEntry entry = hitTable.findRegion(
                "LINE",
                me.getPoint().x,
                me.getPoint().y,
                3
        );
        owner.seriesStyles.updateItems(1, 2, 1, true, null);
        if (entry != null) {
            int seriesIndex = (Integer)entry.getValue();
            // A series whose kind is 0 gets no legend highlight or widened line.
            if (owner.seriesStyles.getKind(owner.getCurrentData(), seriesIndex) != 0) {
                owner.legend.highlight(seriesIndex);
                SeriesStyle ss = new SeriesStyle();
                ss.lineWidth = 6;
                ss.index = seriesIndex;
                ss.style = 1;
                owner.seriesStyles.updateItems(1, 2, 1, true, null);
                owner.seriesStyles.replaceItem(ss, owner.getCurrentData(), seriesIndex);
            }
        }
        // "POINT" regions nearest the pointer's x hold a Point whose x is a column and whose y is
        // a series index.
        Vector nearestPoints = hitTable.findNearestRegions(
                "POINT",
                me.getPoint().x
        );
        owner.pointSizer.clearEntries();
        if (nearestPoints.size() > 0) {
            // First pass: for each column group index, keeps the largest y among the nearby
            // points. For example, (0,2) and (1,5) in the same group store 5.
            Hashtable maxes = new Hashtable();
            Enumeration e2 = nearestPoints.elements();
            while (e2.hasMoreElements()) {
                ShapeEntry entry3 = (ShapeEntry)e2.nextElement();
                Point point = (Point)entry3.getValue();
                int column = point.x;
                int group = point.y;
                ResultItem ri = owner.getCurrentData().getColumn(column);
                int index = ri.getGroupIndex();
                if (maxes.get(new Integer(ri.getGroupIndex())) != null) {
                    if (((Integer)maxes.get(new Integer(index))).intValue() < group) {
                        maxes.put(new Integer(index), new Integer(group));
                    }
                } else {
                    maxes.put(new Integer(index), new Integer(group));
                }
            }
            Enumeration e3 = nearestPoints.elements();
            while (e3.hasMoreElements()) {
                ShapeEntry entry4 = (ShapeEntry)e3.nextElement();
                Point point2 = (Point)entry4.getValue();
                int column2 = point2.x;
                int group2 = point2.y;
                ResultItem ri2 = owner.getCurrentData().getColumn(column2);
                int index2 = ri2.getGroupIndex();
                int val = ((Integer)maxes.get(new Integer(index2))).intValue();
                // Second pass: enlarges only the points whose y matches their group's maximum, so
                // in the example only (1,5) is drawn with width 10.
                if (val == group2) {
                    ItemState itemState = new ItemState();
                    itemState.lineWidth = 10;
                    itemState.index = point2.x;
                    itemState.seriesIndex = point2.y;
                    itemState.selected = true;
                    owner.pointSizer.addEntry(itemState, owner.getCurrentData(), itemState.index, itemState.seriesIndex);
                }
            }
        }
        // Repaints only the content panel, since the hover state lives in the style and sizer
        // objects it paints from.
        owner.contentPanel.repaint();
    }
}
