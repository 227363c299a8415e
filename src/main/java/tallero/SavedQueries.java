package tallero;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Static name-keyed cache of saved queries shared by the whole program.
 */
public class SavedQueries {

    private static Hashtable savedQueries = new Hashtable();

    public SavedQueries() {
    }

    /**
     * Only keys starting with savedquery- are read; each value is an ampersand-separated map.
     * Entries missing a name, view or parsable query are logged and skipped.
     */
    public static void loadSavedQueries(PropertyMap propertymap) {
        for (Enumeration enumeration = propertymap.keys(); enumeration.hasMoreElements();) {
            String s = (String) enumeration.nextElement();
            if (!s.startsWith("savedquery-")) {
                continue;
            }
            PropertyMap propertymap1 = new PropertyMap(propertymap.getString(s), "&");
            String s1 = propertymap1.getString("name");
            String s2 = propertymap1.getString("view");
            QueryParams queryparams = QueryParams.parseQuery(propertymap1);
            if (s1 == null || s2 == null || queryparams == null) {
                ColorUtil.logError("Bad format for saved query '" + propertymap.getString(s) + "'");
            } else {
                // A later entry with the same name replaces an earlier one.
                savedQueries.put(s1, new SourceEntry(s1, s2, queryparams));
            }
        }

    }

    public static boolean saveQuery(String s, String s1, QueryParams queryparams) {
        StringBuffer stringbuffer = new StringBuffer();
        // The name is URL-encoded but the view is sent as given.
        String s2 = ColorUtil.sendRequest("/myspeed/db/savedelquery?action=sav&name=" + ColorUtil.urlEncode(s) + "&view=" + s1 + "&" + queryparams.toQueryString(), stringbuffer);
        // the server answers "OK" when the query was stored
        if (s2 != null && !"OK".equals(stringbuffer.toString())) {
            // Fails only when the request returned a value and the reply body is not OK; otherwise
            // the local cache is updated.
            return false;
        }
        SourceEntry sourceentry = getSavedQuery(s);
        if (sourceentry == null) {
            savedQueries.put(s, new SourceEntry(s, s1, queryparams));
        } else {
            // An existing entry is updated in place, so holders of it see the change.
            sourceentry.dataSource = queryparams;
            sourceentry.title = s1;
        }
        return true;
    }

    public static SourceEntry getSavedQuery(String s) {
        return (SourceEntry) savedQueries.get(s);
    }

    public static QueryParams getQueryData(String s) {
        if (savedQueries.get(s) == null) {
            return null;
        } else {
            return ((SourceEntry) savedQueries.get(s)).getDataSource();
        }
    }

    /**
     * Order follows the hash table's enumeration, not insertion or name order.
     */
    public static Vector getQueryNames() {
        Vector vector = new Vector();
        for (Enumeration enumeration = savedQueries.keys(); enumeration.hasMoreElements(); vector.add(enumeration.nextElement())) {
            ;
        }
        return vector;
    }
}
