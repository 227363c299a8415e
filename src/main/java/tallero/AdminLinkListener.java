/*
 * Opens the admin page at path /myspeed/admin, resolved against the application's base URL, when
 * the action fires.
 */
package tallero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

// Opens the admin page.
class AdminLinkListener implements ActionListener {
    final SearchPanel owner;

    AdminLinkListener(SearchPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        try {
            // The leading slash replaces any path in the base URL, keeping its scheme, host and
            // port; a malformed URL or any failure in openURL is silently dropped.
            TalleRo.getInstance().openURL(
                    new URL(AppUtil.getBaseUrl(), "/myspeed/admin"),
                    true
            );
        }
        catch (Exception e) {
            // Ignored.
        }
    }
}
