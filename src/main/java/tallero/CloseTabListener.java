/*
 * Closes a tab when its button fires by asking the search panel to remove the content of the
 * framed panel it was built with.
 */
package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseTabListener implements ActionListener {
    final SearchPanel owner;
    private final FramedPanel source;
    
    CloseTabListener(SearchPanel owner, FramedPanel source) {
        this.owner = owner;
        this.source = source;
    }
    
    public void actionPerformed(ActionEvent e) {
        owner.removeTab(source.getContent());
    }
}
