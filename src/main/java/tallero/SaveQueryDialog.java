/*
 * Modal dialog that asks for a name under which to save a query. It keeps the owner panel, the
 * query parameters, the query text and the current name in package fields. Its one panel holds the
 * label, the name field and the OK button. That same panel is handed to SaveAction as the status
 * area, and SaveAction replaces its contents while saving.
 */
package tallero;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class SaveQueryDialog extends JDialog
{

    public SaveQueryDialog( DataSelectionPanel panel, String curName, 
    		String dataSource, QueryParams vars )
    {
        super( panel.dialog, DataSelectionPanel.getString( "savequery" ), true );
        // The fields are set before buildLayout, because the layout fills the text field from name
        // and SaveAction compares against it.
        owner = panel;
        dataset = vars;
        queryText = dataSource;
        name = curName;
        buildLayout();
        pack();
        AppUtil.centerOnScreen( this );
        // Because the dialog is modal, this call blocks, and the constructor returns only after
        // the dialog closes.
        setVisible( true );
    }

    private void buildLayout()
    {
        JPanel parent = GraphicsUtil.createPanel();
        JLabel label = GraphicsUtil.createBodyLabel( DataSelectionPanel.getString( "savename" ) );
        // A null current name shows an empty field.
        JTextField field = new JTextField( name != null ? name : "", 15 );
        SaveAction ok = new SaveAction( this, field, parent );
        TextButton okButton = new TextButton( DataSelectionPanel.getString( "ok" ) );
        okButton.addActionListener( ok );
        GraphicsUtil.addWithConstraints( parent, label, 0, 0, "l3r3t3" );
        GraphicsUtil.addWithConstraints( parent, field, 1, 0, "r3t3" );
        GraphicsUtil.addWithConstraints( parent, okButton, 0, 1, "w2x1a6r3b3t3" );
        getContentPane().add( parent );
    }

    QueryParams dataset;
    String queryText;
    String name;
    final DataSelectionPanel owner;
}
