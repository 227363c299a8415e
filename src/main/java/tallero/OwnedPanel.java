/*
 * JPanel with a given layout that keeps a reference to its SearchPanel owner.
 */
package tallero;

import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

class OwnedPanel extends JPanel
{
	final SearchPanel owner;

	OwnedPanel(SearchPanel ow, LayoutManager lm)
	{
		super(lm);
		this.owner = ow;
	}
	
	@Override
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
	}
}
