/*
 * Forwards the field-visibility options held in the owning panel's filter state to its controller
 * whenever the action fires.
 */
package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyFieldVisibilityListener implements ActionListener {
    final FilterPanel panel;

    ApplyFieldVisibilityListener(FilterPanel owner) {
        this.panel = owner;
    }
    
    public void actionPerformed(final ActionEvent evt) {
        // The options are read at click time, so whatever the field popup last stored is what gets
        // applied.
        panel.controller.applyFieldVisFilter(panel.filterState.options);
    }
}
