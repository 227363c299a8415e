/*
 * Named text action that copies the pane's selected cells whenever it is performed, whichever
 * component fires it.
 */
package tallero;

import java.awt.event.ActionEvent;

import javax.swing.text.TextAction;

class CopySelectedAction extends TextAction {
    final TablePane tablePane;
    
    CopySelectedAction(TablePane tablePane, String name) {
        super(name);
        this.tablePane = tablePane;
    }
    
    public void actionPerformed(ActionEvent e) {
        tablePane.copySelected();
    }
}
