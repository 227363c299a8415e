/*
 * Translucent panel that covers a DataViewPanel while data loads and swallows mouse clicks and
 * motion through blocker listeners. Showing it registers an AutoHideTask on the current data set.
 * Painting draws a rounded box in the centre with one of three messages: no data for a ready,
 * empty set; connecting while no data set exists; or transfer progress as a percentage.
 */
package tallero;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JPanel;

class LoadingOverlay extends JPanel 
{
		private Color backgroundColor= AppUtil.rgba(255,255,192, 200);
		private Color textColor= new Color(21,66,139);		
		
		final DataViewPanel owner;
		
		public LoadingOverlay(DataViewPanel owner) 
		{
			super();
			this.owner = owner;
			setOpaque(false);
			// It starts hidden. setVisible(true) is what attaches the auto-hide listener.
			setVisible(false);
			addMouseListener(new ClickBlocker(this));
			addMouseMotionListener(new MotionBlocker(this));
			}	

		private void requestData() 
		{	
			DataSet data= owner.updater.getData();
			// No data yet is drawn as connecting; there is nothing to listen to.
			if (data != null)
				data.addListener(new AutoHideTask(this, data));
		}
			
		/**
		 * Every call with true registers one more AutoHideTask on the data set, even if the
		 * overlay is already visible.
		 */
		@Override
		public void setVisible(boolean aFlag) {
			if(aFlag)
				requestData();
			super.setVisible(aFlag);
			}
			
		@Override
		public void paintComponent(Graphics g) {
			super.paintComponent(g);
			paintOverlay(g);
			}

		private void paintOverlay(Graphics g) {
			Font fnt= g.getFont();	// save font
			
			int width =getSize().width;
			int height=getSize().height;
			
			g.setColor(new Color(255,255,255,100));
			g.fillRect(0,0,width,height);
			
			DataSet data= owner.updater.getData();
			
			int wnd_wd = 200;
			int wnd_hei = 100;

			// Centres the 200x100 box. On a panel smaller than the box, the offsets become
			// negative and the box is clipped.
			int xloc = (getSize().width-wnd_wd)/2;
			int yloc = (getSize().height - wnd_hei)/2;
			
			// Draw the loading window
			
			g.translate(xloc,yloc);
			
			g.setColor(backgroundColor);
			g.fillRoundRect(0,0,wnd_wd,wnd_hei,10,10);
			
			Font fnt2 = new Font("Helvetica",Font.BOLD,14);
			
			if((data!=null) && (data.isReady()) && (data.getRowCount()==0))
			{
				g.setColor(textColor);
				g.setFont(fnt2);
				String st = "No data to display";
				g.drawString(st,(wnd_wd-g.getFontMetrics().stringWidth(st))/2,wnd_hei/2);
			}
			else if(data==null)
			{
				g.setColor(textColor);
				g.setFont(fnt2);
				String st = "Connecting to server...";
				g.drawString(st,(wnd_wd-g.getFontMetrics().stringWidth(st))/2,wnd_hei/2);
			}
			else
			{
				g.setColor(textColor);
				g.setFont(fnt2);
				String st = "Transfering data...";
				
				if(data.getEndpoints() != null)
				{
					long xstart = data.getEndpoints()[0].toLong();
				
					// curitv is the span received so far, from the first endpoint to the last.
					long curitv = data.getEndpoints()[1].toLong() - xstart;

					long totitv = 0;
					// An absolute query measures its total from the first endpoint to the end of
					// the range. A relative one converts its "last" minutes to milliseconds, so 60
					// becomes 3,600,000.
					if(data.getQuery().isAbsoluteRange())
						totitv = data.getQuery().getRange()[1] - xstart;
					else
						totitv = data.getQuery().getLast() * 60 * 1000;
					
					// For example, 30 of 60 minutes received gives 50%; a totitv of 0 is all done.
					int perc = totitv == 0 ? 100 : (int)(100*curitv/totitv);

					String add = st+perc+"%";
					g.drawString(add,(wnd_wd-g.getFontMetrics().stringWidth(add))/2,wnd_hei/2);			
				}
				else
					g.drawString(st,(wnd_wd-g.getFontMetrics().stringWidth(st))/2,wnd_hei/2);						
			}

				// Undoes the translation so that later painting on this Graphics uses the panel's
				// own coordinates.
				g.translate(-xloc, -yloc);					
	
			g.setFont(fnt);
			}
		}
