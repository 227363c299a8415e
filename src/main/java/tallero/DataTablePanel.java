/*
 * Table view that wraps a TablePane and registers itself as a listener on its DataSet in setModel.
 * setModel must run before refresh, which reads the data set. The first refresh after the data is
 * ready applies the whole data set to the table once. Every refresh that passes the ready check
 * then queues an UpdateTask on the Swing event thread.
 */
package tallero;

import java.awt.GridBagLayout;
import java.awt.Image;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class DataTablePanel extends JPanel implements Viewable, Refreshable 
{
		TablePane table;
		private DataSet data;
		private boolean needsLoad=true;
		
		public DataTablePanel() {
			setLayout(new GridBagLayout());
			
			buildLayout();
			}
			
		public String getTitle() {
			return "Table";
			}

		public JPanel getPanel() {
			return this;
			}
			
		public boolean isSelectable() {
			return true;
			}

		public Image getIcon() {
			return TalleRo.getInstance().getImageFromJar("viewtable.png");
			}

		
		public void refresh() {
			// data stays null until setModel runs.
			DataSet data= getData();
			if(!data.isReady())
				return;
			loadDataOnce();
			
			SwingUtilities.invokeLater(new UpdateTask(this));
			}

		final DataSet getData() {
			return data;
			}
		
		private void loadDataOnce() {
			if(!needsLoad)
				return;
			needsLoad=false;
			
			table.applyDataSet(getData());
			}

		public void setModel(DataSet data) {
			this.data=data;
			data.addListener(this);
			table.setDataSet(data);
			}

		private void buildLayout() {
			table = new TablePane();
			GraphicsUtil.addWithConstraints(this, table, 0,0, "x1y1f3");
			}
	}
