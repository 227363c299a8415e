/*
 * Listens for an action and, whenever one fires, passes the owning filter panel's combined filter
 * rule to its controller's data-set filter.
 */
package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyFilterStateListener
implements ActionListener
{
    final FilterPanel outer;

    ApplyFilterStateListener(FilterPanel outer) {
        super();
        this.outer = outer;
    }

    public void actionPerformed(ActionEvent evt) {
        outer.controller.applyDataSetFilter(outer.filterState.combinedRule());
    }
}
