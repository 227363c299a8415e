/*
 * Action listener that calls commit on its FilterCriteriaPanel for every action event it receives.
 */
package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommitOnEnterListener
implements ActionListener
{
    final FilterCriteriaPanel owner;

    CommitOnEnterListener(FilterCriteriaPanel owner) {
        super();
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        owner.commit();
    }
}
