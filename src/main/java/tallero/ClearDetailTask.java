/*
 * Runnable that clears the owner panel's detail by passing null to setDetail.
 */
package tallero;

class ClearDetailTask implements Runnable {

    final TabPanel owner;

    ClearDetailTask(TabPanel owner) {
        this.owner = owner;
    }

    public void run() {
        owner.setDetail(null);
     }

 }
