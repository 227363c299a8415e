/*
 * Keeps one static table of saved queries keyed by name, shared by every caller. loadSavedQueries
 * fills it from property entries, saveQuery sends a query to the server and then records it
 * locally, and the getters read it back.
 */
package tallero;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SavedQueries {

    private static Hashtable savedQueries = new Hashtable();

    public SavedQueries() {
    }

    public static void loadSavedQueries(PropertyMap propertymap) {
        // Only keys starting with "savedquery-" are read; each value is itself an "&"-separated
        // property map holding the name, the view and the query fields.
        for (Enumeration enumeration = propertymap.keys(); enumeration.hasMoreElements();) {
            String key = (String) enumeration.nextElement();
            if (!key.startsWith("savedquery-")) {
                continue;
            }
            PropertyMap entry = new PropertyMap(propertymap.getString(key), "&");
            String name = entry.getString("name");
            String view = entry.getString("view");
            QueryParams queryparams = QueryParams.parseQuery(entry);
            // An entry missing its name, its view or a parsable query is logged and skipped; a
            // later entry with the same name overwrites an earlier one.
            if (name == null || view == null || queryparams == null) {
                AppUtil.logError("Bad format for saved query '" + propertymap.getString(key) + "'");
            } else {
                savedQueries.put(name, new SavedQuery(name, view, queryparams));
            }
        }

    }

    public static boolean saveQuery(String name, String view, QueryParams queryparams) {
        StringBuffer stringbuffer = new StringBuffer();
        String reply = AppUtil.sendRequest("/myspeed/db/savedelquery?action=sav&name=" + AppUtil.urlEncode(name) + "&view=" + view + "&" + queryparams.toQueryString(), stringbuffer);
        // the server answers "OK" when the query was stored
        if (reply != null && !"OK".equals(stringbuffer.toString())) {
            return false;
        }
        SavedQuery savedQuery = getSavedQuery(name);
        if (savedQuery == null) {
            savedQueries.put(name, new SavedQuery(name, view, queryparams));
        } else {
            savedQuery.query = queryparams;
            savedQuery.view = view;
        }
        return true;
    }

    public static SavedQuery getSavedQuery(String name) {
        return (SavedQuery) savedQueries.get(name);
    }

    public static QueryParams getQueryData(String name) {
        if (savedQueries.get(name) == null) {
            return null;
        } else {
            return ((SavedQuery) savedQueries.get(name)).getQuery();
        }
    }

    public static Vector getQueryNames() {
        Vector vector = new Vector();
        for (Enumeration enumeration = savedQueries.keys(); enumeration.hasMoreElements(); vector.add(enumeration.nextElement())) {
            ;
        }
        return vector;
    }
}
