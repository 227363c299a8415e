/*
 * Reacts only to activated hyperlinks, not hover events. It opens a data selection panel seeded
 * with the controller's group label and current query, with an ApplyDatasetTask for this listener
 * and that panel as its change callback.
 */
package tallero;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class HyperlinkOpener implements HyperlinkListener {
    final FilterPanel owner;
    
    HyperlinkOpener(FilterPanel owner) {
        this.owner = owner;
    }
    
    public void hyperlinkUpdate(HyperlinkEvent ev) {
        if (ev.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            DataSelectionPanel p = new DataSelectionPanel(owner.controller.groupLabel, owner.controller.getData().getQuery());
            p.setOnChange(new ApplyDatasetTask(this, p));
            p.show();
        }
    }
}
