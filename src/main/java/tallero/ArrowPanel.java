package tallero;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

/**
 * Transparent 15 by 15 widget that draws an up arrow over a down arrow.
 */
class ArrowPanel extends JPanel {
    final CreateFilterPane owner;

    public ArrowPanel(CreateFilterPane owner) {
        super();
        this.owner = owner;
        setOpaque(false);
        Dimension d = new Dimension(15, 15);
        setPreferredSize(d);
        setMinimumSize(d);
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        GraphicsUtil.setAntialias(g, true);

        int panelWidth = getSize().width;
        int panelHeight = getSize().height;

        g.setColor(Color.black);

        // draw an up arrow
        Rectangle2D.Double upRect = new Rectangle2D.Double(0, 0, panelWidth - 1, panelHeight / 2);
        // The head curve height is capped by both width and half the rectangle height, e.g. width
        // 14, height 7 gives 3.5.
        double arrc = Math.min(upRect.width, upRect.height / 2);
        double midX = (upRect.width / 2d);
        // The path at 3/4 width is subtracted from the one at mid width, leaving a band between
        // those x positions as the arrow.
        double triSpan = 3 * upRect.width / 4d;
        Area upArrow = new Area(
                buildArrowPath(upRect, arrc, upRect.x + midX, true));
        upArrow.subtract(new Area(
                buildArrowPath(upRect, arrc, upRect.x + triSpan, true)));
        ((Graphics2D) g).fill(upArrow);

        // draw a down arrow
        Rectangle2D.Double downRect = new Rectangle2D.Double(0, panelHeight / 2, panelWidth - 1, panelHeight / 2);
        Area downArrow = new Area(
                buildArrowPath(downRect, arrc, downRect.x + midX, false));
        downArrow.subtract(new Area(
                buildArrowPath(downRect, arrc, downRect.x + triSpan, false)));
        ((Graphics2D) g).fill(downArrow);
    }

    /**
     * Construct an arrow path for an up or down arrow.
     * 
     * @param rect
     *            the bounding rectangle, dimensions of area to fill
     * @param arrc
     *            the arc of the arrow head
     * @param x
     *            a parameter for which arrow tail we're interested in
     * @param isUp
     *            true iff we're drawing an up arrow
     * @return a path enclosing the arrow tail
     */
    private GeneralPath buildArrowPath(Rectangle2D.Double rect, double arrc,
            double x, boolean isUp) {
        // Segments marked true connect to the previous one, giving one closed outline per arrow.
        GeneralPath p = new GeneralPath();
        double w = rect.width;
        double h = rect.height;
        if (isUp) {
            // Curves from the top right corner into the tail at x, then runs down the tail and
            // curves out to the bottom left.
            p.append(buildCurve(new Point2D.Double(rect.x + w, rect.y),
                    new Point2D.Double(x, rect.y + arrc), true), false);
            p.append(new Line2D.Double(x, rect.y + arrc, x, rect.y + h - arrc),
                    true);
            p.append(buildCurve(new Point2D.Double(x, rect.y + rect.height
                    - arrc), new Point2D.Double(rect.x, rect.y + h), false),
                    false);
            p.append(new Line2D.Double(rect.x, rect.y + h, rect.x + w, rect.y
                    + h), true);
            p.append(new Line2D.Double(rect.x + w, rect.y + h, rect.x + w,
                    rect.y), true);
        } else {
            // The down arrow mirrors left and right: it starts at the top left and ends at the
            // bottom right.
            p.append(buildCurve(new Point2D.Double(rect.x, rect.y),
                    new Point2D.Double(x, rect.y + arrc), true), false);
            p.append(new Line2D.Double(x, rect.y + arrc, x, rect.y + h - arrc),
                    true);
            p.append(buildCurve(new Point2D.Double(x, rect.y + rect.height
                    - arrc), new Point2D.Double(rect.x + w, rect.y + h), false),
                    false);
            p.append(new Line2D.Double(rect.x + w, rect.y + h, rect.x + w,
                    rect.y), true);
            p.append(new Line2D.Double(rect.x + w, rect.y, rect.x, rect.y),
                    true);
        }
        return p;
    }

    /**
     * Creates a curve between two points.
     * 
     * @param left
     *            start point of the curve
     * @param right
     *            end point of the curve
     * @param isLeftCurve
     *            when true, the control point takes the x of right and the
     *            y of left; otherwise the x of left and the y of right
     * @return the quadratic curve
     */
    private QuadCurve2D.Double buildCurve(Point2D.Double left,
            Point2D.Double right, boolean isLeftCurve) {
        // The control point sits at a corner of the box spanned by the two ends, which bows the
        // curve toward that corner.
        double fcx, fcy;
        fcx = isLeftCurve ? right.getX() : left.getX();
        fcy = isLeftCurve ? left.getY() : right.getY();
        return new QuadCurve2D.Double(left.getX(), left.getY(), fcx, fcy,
                right.getX(), right.getY());
    }
}
