/*
 * Header renderer that draws each column heading as a panel around a bold label, with a tiled
 * background image, a selection fill, a rollover image and a sort marker. For headings of the
 * pane's own table, getTableCellRendererComponent reads three things into fields that
 * paintComponent uses next: the rollover column from the column mouse listener, the sort rank and
 * direction from the column sorter, and the select-all state from the selection model. One
 * instance serves every heading, so those fields describe only the cell last prepared. An empty
 * heading text paints a plain white box instead.
 */
package tallero;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

// Inner cell renderer for column headings
class ColumnHeading extends JPanel implements TableCellRenderer {
    private JLabel m_l;
    private Image m_bk;
    private Image m_bkMouseIn;
    private int m_sorted; // sorted order or -1 if unsorted
    private boolean m_bIsSelected;
    private boolean m_bA2Z; // a-z sort?
    private boolean m_bMouseIn; // mouse in?
    final TablePane tablePane;
    
    public ColumnHeading(TablePane tablePane) {
        super();
        this.tablePane = tablePane;
        m_l = new JLabel();
        m_bk = TalleRo.getInstance().getImageFromJar("colHeadBk.gif");
        m_bkMouseIn = TalleRo.getInstance().getImageFromJar("colHeadBkMouseIn.gif");
        m_sorted = -1;
        m_bIsSelected = false;
        m_bA2Z = false;
        m_bMouseIn = false;
        add(m_l);
        m_l.setOpaque(false);
        m_l.setForeground(tablePane.textColor);
        m_l.setFont(new Font("Dialog", Font.BOLD, 11));
        setOpaque(false);
    }
    
    public Dimension getPreferredSize() {
        // The height is fixed at 21 pixels whatever the label needs. Only the width follows the
        // content.
        return new Dimension(super.getPreferredSize().width, 21);
    }
    
    /**
     * Measures by putting the text into the shared label, which leaves that text in place until
     * the next render.
     */
    public int getPreferredWidth(Object o) {
        setText(o);
        return m_l.getPreferredSize().width;
    }
    
    public Component getTableCellRendererComponent(JTable table, Object value,
    boolean isSelected, boolean hasFocus, int row, int column) {
        
        // Other tables, such as the row header table, keep whatever state the last main-table
        // heading left. Their blank headings only reach the white-box branch anyway.
        if (table == tablePane.table) {
            // set sort direction, if sorted
            m_bMouseIn = (column == tablePane.columnMouseListener.getColMouseIn());
            m_sorted = tablePane.columnSorter.getSortedColumn(column);
            // The direction is asked only for sorted columns. Unsorted columns get false.
            m_bA2Z = (m_sorted != -1 ? tablePane.columnSorter.isA2ZSorted(column) : false);
            m_bIsSelected = tablePane.selectionModel.isColumnSelectAll(column);
        }
        setText(value);
        return this;
    }
    
    private void setText(Object o) {
        m_l.setText(o == null ? "" : o.toString());
    }
    
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        int w = getSize().width;
        int h = getSize().height;
        
        if ("".equals(m_l.getText())) {
            // top left hand corner (nothing to display)
            g.setColor(Color.white);
            g.fillRect(0, 0, w, h);
            return;
        }
        
        // adjust label position
        int offx = (w - m_l.getSize().width) / 2;
        int offy = (h - m_l.getSize().height) / 2;
        m_l.setBounds(offx, offy, m_l.getSize().width, m_l.getSize().height);
        
        // background color
        g.setColor(tablePane.headerColor);
        g.drawLine(0, 0, w, 0);
        // The rollover image takes priority over the selection fill, so a selected column shows
        // the fill only while the mouse is elsewhere.
        if (m_bIsSelected && !m_bMouseIn) {
            g.setColor(tablePane.selectionColor);
            g.fillRect(0, 1, w, h - 1);
        } else {
            // The background image is drawn once per pixel column across the full width, starting
            // below the top line.
            for (int i = 0; i < w; i++) {
                g.drawImage((m_bMouseIn ? m_bkMouseIn : m_bk), i, 1, null);
            }
        }
        g.setColor(tablePane.headerColor);
        g.drawLine(0, h - 1, w, h - 1);
        
        // draw side arrow to indicate column sorted/direction
        // draw sort order number if sorted
        if (m_sorted != -1) {
            int siz = 6;
            // The rank is shown one-based and only when there are several sort keys. For example,
            // the second key shows "2" to the left of the arrow, ending at w - 8.
            String label = "" + (m_sorted + 1);
            if (tablePane.columnSorter.isMultiSort()) {
                Font fontOld = g.getFont();
                g.setFont(new Font("Dialog", Font.BOLD, 12));
                g.drawString(label, w - 2 - siz - g.getFontMetrics().stringWidth(label), h - 2);
                g.setFont(fontOld);
            }
            // For a-z the triangle's apex is at the bottom (points (0,0), (3,6), (6,0)). For z-a
            // it points up. Either way it sits 2 pixels in from the bottom-right corner.
            if (m_bA2Z) {
                Polygon tri = new Polygon(new int[] {0, siz/2, siz }, new int[] { 0, siz, 0 }, 3);
                tri.translate(w - siz - 2, h - siz - 2);
                g.fillPolygon(tri);
            } else {
                Polygon tri = new Polygon(new int[] {0, siz/2, siz }, new int[] { siz, 0, siz }, 3);
                tri.translate(w - siz - 2, h - siz - 2);
                g.fillPolygon(tri);
            }
        }
        
    }
}
