/*
 * Contract for views that accept a data set and expose a title, icon, panel and selectable flag.
 */
package tallero;

import java.awt.Image;

import javax.swing.JPanel;

public interface Viewable {

	public abstract void setModel(DataSet dataset);

	public abstract boolean isSelectable();

	public abstract String getTitle();

	public abstract Image getIcon();

	public abstract JPanel getPanel();
}
