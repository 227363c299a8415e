/*
 * Hides the outer window, then has its owner show the results loaded under the stored name.
 */
package tallero;

class HideAndRunTask implements Runnable {
	final SaveTask owner;
	private final String name;

	HideAndRunTask(SaveTask savetask,String s) {
		owner = savetask;
		name = s;
	}

	public void run(){
		owner.owner.outer.setVisible(false);
		owner.owner.outer.owner.showLoadedFromLater(name);
	}
}
