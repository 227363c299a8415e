package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the content of the source panel to the owner when clicked.
 */
class DetachTabListener implements ActionListener {
    /**
     * Mirrors CloseTabListener but calls detachTab; both pass the search panel the frame's
     * content.
     */
    final SearchPanel owner;
    private final FramedPanel source;

    DetachTabListener(SearchPanel searchPanel, FramedPanel panel) {
        owner = searchPanel;
        source = panel;
    }

    public void actionPerformed(ActionEvent event) {
        // Only the panel's content is handed on, not the framed panel around it.
        owner.detachTab(source.getContent());
    }
}
