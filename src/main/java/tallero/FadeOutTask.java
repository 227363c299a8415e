package tallero;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;

class FadeOutTask implements Runnable {		
	
	final GraphPanel owner;
	
	private final JPanel panel;
	
	FadeOutTask(GraphPanel owner, JPanel panel) {
		this.owner = owner;
		this.panel = panel;
	}		
	
	/**
	 * Waits 2s, then lowers the alpha by 10 every 200ms. That takes 26 steps from 255 down to 0,
	 * about 5s.
	 */
	public void run() {					
		
		try { Thread.sleep(2000L); } catch (Exception e) {}						
		
		int opacity = 255;
		
		// Math.max clamps the value to 0, and the step after 0 ends the loop. The steps run 255,
		// 245, …, 5, 0, then exit.
		while (opacity >= 0) {
			
			for (Component c: panel.getComponents()) {			// fade all the text on the popup
				if (c instanceof JLabel) {
					JLabel lbl = (JLabel) c;
					lbl.setForeground(GraphicsUtil.withAlpha(Color.gray, opacity));
				}
			}
			
			if (opacity == 0) {
				break;
			}
			opacity = Math.max(opacity - 10, 0);
			
			try { Thread.sleep(200L); } catch (Exception e) {}			// make the text fade slowly
		}
		
		// Hidden off the event thread, so this assumes the panel is not being changed elsewhere at
		// the same time.
		panel.setVisible(false);
	}		
}
