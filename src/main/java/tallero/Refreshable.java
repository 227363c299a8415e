/*
 * Callback whose single method asks an implementer to refresh itself.
 */
package tallero;

public interface Refreshable
{
	public void refresh();
}
