/*
 * Translucent overlay that washes out the table and draws a centred 200 by 100 rounded box with a
 * status message about the data set. The checks run in order: a mixed set shows "Connecting..."
 * and the pane hides itself once rows exist; a ready set with no rows says so; no set shows a
 * server connection message; otherwise transfer progress appears as a percentage when endpoints
 * exist. Mouse and motion listeners are attached in the constructor.
 */
package tallero;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JPanel;

class UpdatingPane extends JPanel {
    final TablePane tablePane;
    
    public UpdatingPane(TablePane tablePane) {
        super();
        this.tablePane = tablePane;
        setOpaque(false);
        addMouseListener(new UpdatingPaneMouseListener(this));
        addMouseMotionListener(new UpdatingPaneMouseMotionListener(this));
    }
    
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        paintDataUpdateMessage(g);
    }
    
    private void paintDataUpdateMessage(Graphics g) {
        Font tmpfont = g.getFont();
        int w = getSize().width;
        int h = getSize().height;
        // draw a 'washout' of the display
        g.setColor(new Color(255, 255, 255, 100));
        g.fillRect(0, 0, w, h);
        
        DataSet curr = tablePane.dataSet;
        int mywidth = 200;
        int myheight = 100;
        // Centres the box. For example, a 600 by 400 pane gives offsets 200 and 150. The graphics
        // origin is moved there so the box draws at 0,0.
        int offx = (w - mywidth) / 2;
        int offy = (h - myheight) / 2;
        g.translate(offx, offy);
        g.setColor(tablePane.highlightColor);
        g.fillRoundRect(0, 0, mywidth, myheight, 10, 10);
        
        Font f = new Font("Helvetica", Font.BOLD, 14);
        if (tablePane.getDataSet() != null && tablePane.getDataSet().isMixed()) {
            g.setColor(tablePane.accentColor);
            g.setFont(f);
            String txt = "Connecting...";
            g.drawString(txt, (mywidth - g.getFontMetrics().stringWidth(txt)) / 2, myheight / 2);
            if (tablePane.getDataSet().getRowCount() > 0) {
                // Once rows exist the pane hides itself during this paint, so the message is not
                // drawn again.
                setVisible(false);
            }
            
        } else if (tablePane.getDataSet() != null && tablePane.getDataSet().isReady()
            && tablePane.getDataSet().getRowCount() == 0) {
            // no rows to display
            g.setColor(tablePane.accentColor);
            g.setFont(f);
            String txt = "No data to display";
            g.drawString(txt, (mywidth - g.getFontMetrics().stringWidth(txt)) / 2, myheight / 2);
        } else if (curr == null) {
            g.setColor(tablePane.accentColor);
            g.setFont(f);
            String txt = "Connecting to server...";
            g.drawString(txt, (mywidth - g.getFontMetrics().stringWidth(txt)) / 2, myheight / 2);
        } else {
            g.setColor(tablePane.accentColor);
            g.setFont(f);
            String txt = "Transfering data...";
            // Without endpoints, the box is drawn with no text.
            if (curr.getEndpoints() != null) {
                long start = curr.getEndpoints()[0].toLong();
                long curtime = curr.getEndpoints()[1].toLong();
                // Percent of the span done. For example, 15 of 60 minutes gives 900000/3600000,
                // which is 25%. A zero total is all done.
                long duration = curtime - start;
                long total = 0;
                // total span from the date range, otherwise from the duration in minutes
                if (tablePane.getDataSet().getQuery().isAbsoluteRange()) {
                    total = tablePane.getDataSet().getQuery().getRange()[1] - start;
                } else {
                    total = ((long)tablePane.getDataSet().getQuery().getLast()) * 60L * 1000L;
                }
                int percent = total == 0 ? 100 : (int)((100 * duration) / total);
                txt = txt + percent + "%" ;
                g.drawString(txt, (mywidth - g.getFontMetrics().stringWidth(txt)) / 2, myheight / 2);
            }
        }
        // Undoes the translation and font change so later painting on the same graphics is not
        // offset.
        g.translate(-offx, -offy);
        g.setFont(tmpfont);
    }
}
