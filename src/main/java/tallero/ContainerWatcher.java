package tallero;

import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

/** Makes sure the arrows are updated when the container changes. */
class ContainerWatcher implements ContainerListener {

   /** Container this object is listening to. */
   final HorizontalScrollPanel owner;

   /** Constructor. */
   ContainerWatcher(HorizontalScrollPanel owner) {
      this.owner = owner;
   }

   /**
    * A new component may change whether the content overflows, so the arrows are recomputed and
    * the selection is brought into view.
    */
   public void componentAdded(ContainerEvent e) {
      this.owner.updateArrowVisibility();
      this.owner.scrollToSelected();
   }

   /**
    * Removal only refreshes the arrows; the scroll position is left alone.
    */
   public void componentRemoved(ContainerEvent e) {
      this.owner.updateArrowVisibility();
   }
}
