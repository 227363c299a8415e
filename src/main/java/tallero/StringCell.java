/*
 * Renderer and editor for the main table's cells, drawing each through one reused ColourLabel.
 * setText takes either a plain object, shown left aligned as its string, or MyTableModel's triple
 * of value, colour and decimal places. Valid values with data are rounded, formatted and right
 * aligned over the colour gradient. Valid values without data show blank, and invalid ones show
 * their text. Column 0 is drawn blue under the same test CellMouseListener uses to open a detail.
 */
package tallero;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;

import javax.swing.AbstractCellEditor;
import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

// String cell editor and renderer
class StringCell extends AbstractCellEditor implements TableCellEditor, TableCellRenderer, HyperlinkListener {
    private Object m_curr;
    private ColourLabel m_text;
    final TablePane tablePane;
    
    StringCell(TablePane tablePane) {
        super();
        this.tablePane = tablePane;
        m_text = new ColourLabel("");
        // This colour is replaced on every setText, either by the cell's threshold colour or by
        // null.
        m_text.setColour(new Color(0, 34, 220));
    }
    
    public Component getTableCellEditorComponent(JTable table,
    Object value, boolean isSelected, int row, int column) {
        m_curr = value;
        setText(value);
        if (column == 0 && tablePane.getDataSet().getKind() != 1) {
            // time column links to the detail view
            QueryParams owner = tablePane.getDataSet().getQuery();
            if (owner.getShareId() == null) {
                m_text.setForeground(Color.blue);
            } else {
                m_text.setForeground(Color.black);
            }
        } else {
            m_text.setForeground(Color.black);
        }
        return m_text;
    }
    
    public Object getCellEditorValue() {
        return m_curr;
    }
    
    public void hyperlinkUpdate(HyperlinkEvent e) {
        // Activation passes the link description to handleDateLink, entering a link shows a hand
        // cursor, and any other event restores the default cursor.
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            tablePane.handleDateLink(e.getDescription());
        } else {
            if (e.getEventType() == HyperlinkEvent.EventType.ENTERED) {
                tablePane.setCursor(new Cursor(Cursor.HAND_CURSOR));
            } else {
                tablePane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        }
    }
    
    public Component getTableCellRendererComponent(JTable table, Object value,
    boolean isSelected, boolean hasFocus, int row, int column) {
        setText(value);
        if (column == 0 && tablePane.getDataSet().getKind() != 1) {
            // time column links to the detail view
            QueryParams owner = tablePane.getDataSet().getQuery();
            if (owner.getShareId() == null) {
                m_text.setForeground(Color.blue);
            } else {
                m_text.setForeground(Color.black);
            }
        } else {
            m_text.setForeground(Color.black);
        }
        return m_text;
    }
    
    /**
     * Measures the height of an HTML editor pane holding one line, "H". RowHeaderPane uses this as
     * its row height.
     */
    public int getPreferredHeight() {
        return new JEditorPane("text/html",
        addStyleInfo("H")).getPreferredSize().height;
    }
    
    /**
     * Measures by setting the text on the shared label, which also leaves that text and colour in
     * place.
     */
    public int getPreferredWidth(Object o) {
        setText(o);
        return m_text.getPreferredSize().width;
    }
    
    private String addStyleInfo(String o) {
        return o;
    }
    
    private void setText(Object o) {
        // Alignment is reset on every call because the label is reused across cells.
        m_text.setHorizontalAlignment(SwingConstants.LEFT);
        if (!(o instanceof Object[])) {
            if (o == null) m_text.setText("");
            else m_text.setText(" " + addStyleInfo(o.toString()));
            m_text.setColour(null);
            return;
        }
        Object[] arr = (Object[]) o;
        TypedValue val = (TypedValue)arr[0];
        Color c = (Color)arr[1];
        Integer count = (Integer)arr[2];
        // A null value, as for a blanked protected column, shows nothing.
        if (val == null) {
            m_text.setText("");
            m_text.setColour(null);
            return;
        }
        if (val.isValid()) {
            m_text.setHorizontalAlignment(SwingConstants.RIGHT);
            if (!val.hasValue()) {
                // no value
                m_text.setText("");
                m_text.setColour(null);
            } else {
                // Rounds to the column's decimal places, then formats. For example, a count of 2
                // rounds the value to two decimals. The trailing space keeps it off the right
                // edge.
                String str = String.valueOf(AppUtil.formatNumber(AppUtil.roundDecimals(val, count.intValue())));
                m_text.setText(str + " ");
                m_text.setColour(c);
            }
        } else {
            m_text.setText(" " + val.toString());
            m_text.setColour(null);
        }
    }
}
