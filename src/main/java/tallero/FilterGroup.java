package tallero;

import java.util.Vector;

/**
 * Base for the row-grouping kinds. Instances hold an optional value set through setValue, and
 * copies always start with none.
 */
public abstract class FilterGroup implements Cloneable {

  /**
   * Static fields initialise in textual order, so counter must stay above the constants. This
   * gives KIND_DEFAULT=0 through KIND_CC=5, and reordering the lines renumbers them.
   */
  private static int counter=0;

  public static final int KIND_DEFAULT = counter++;
  public static final int KIND_IP = counter++;
  public static final int KIND_HOST = counter++;
  public static final int KIND_ISP = counter++;
  public static final int KIND_SID = counter++;
  public static final int KIND_CC = counter++;
  
    /**
     * This order fixes the order of getAll() and so the order of the available-groups list.
     */
    public static final int[] kinds = {
        KIND_DEFAULT, KIND_IP, KIND_HOST, KIND_ISP, KIND_SID, KIND_CC
    };

    private static FilterGroup[] instances =  null;

    /** 
     * Retrieve the known instances of the query group.
     * 
     * @return An array of the known instances
     */ 
    public static FilterGroup[] getAll() {
        // Built lazily on the first call. After that the same array and the same instances are
        // returned, so callers copy entries before changing them.
        if (instances != null) {
            return instances;
        } else {
          instances = new FilterGroup[kinds.length];
          int len = instances.length;
          for (int i = 0; i < len; i++) {
              instances[i] = create(kinds[i]);
          }
          return instances;
        }
    }

    /**
     * Create a specific value of the query group for the given type.
     * 
     * @param kind The value type
     * @return The created value
     */ 
    public static FilterGroup create(int kind) {
        if (KIND_SID == kind) {
            return new ValueFilter("sid", localize("sid"));
        } else if (KIND_CC == kind) {
            return new ValueFilter("cc", localize("cc"));
        } else if (KIND_IP == kind) {
            return new ValueFilter("ip", "IP");
        } else if (KIND_ISP == kind) {
            return new ValueFilter("isp", localize("isp"));
        } else if (KIND_HOST == kind) {
            return new ValueFilter("host", localize("hostname"));
        } else if (KIND_DEFAULT == kind) {
            return new PluginFilter();
        }
        // An unknown kind yields null.
        return null;
    }
    
    
    /**
     * Return true if this group matches the given group.
     * 
     * @param rhs The group to test
     * @return True if it matches
     */
    public abstract boolean matches(FilterGroup rhs);

    /**
     * Set the overall value we have for this group.
     * 
     * @param value The new value
     */
    public abstract void setValue(Object value);


    /** 
     * @return The label text for this group
     */ 
    public abstract String getLabel();
    
    
    /**
     * Order this group and other group instances.
     * 
     * @param rhs The group to compare against
     * @return True if this instance comes before rhs instance
     */
    public boolean isBefore(FilterGroup rhs) {
      // Orders by comparing display strings case-sensitively. For example "B".compareTo("a") < 0,
      // so "B" comes before "a". Equal strings give false both ways.
      String rightValue = rhs.getDisplayValue();
      if (getDisplayValue().compareTo(rightValue) < 0) { return true; }
      return false;
    }

    /** Create a copy of this instance. */
    public FilterGroup copy() {
        // The clone has its value cleared, so a copy never carries the source's value. Any failure
        // returns null.
        try {
            FilterGroup res = (FilterGroup) clone();
            res.setValue(null);
            return res;
        } catch (Exception ex) {
            return null;
        }
    }


    /** 
     * Build up the result item that results from processing the specific set of input items.
     * 
     * @param now The time value passed to the value computation
     * @param kind The kind value passed to the value computation
     * @param packets The packets collected to date 
     * @param bandwidths The bandwidths collected to date
     * @return The tree node labelled with the computed value
     */ 
    public TreeNode buildResult(long now, int kind, ResultItem[] packets, TypedValue[] bandwidths) {
        // The value is computed by this instance but stored only in a fresh copy, so this instance
        // stays valueless. The node is labelled with the copy's display value.
        Object value = computeValue(now, kind, packets, bandwidths);
        FilterGroup txt = copy();
        txt.setValue(value);
        String lbl = txt.getDisplayValue();
        TreeNode ret = new TreeNode(lbl, null, null);
        ret.setValueType(txt);
        return ret;
    }

  /**
     * Localize the specified string.
     * 
     * @param str The string to localize
     * @return The localized string
     */
    static String localize(String str) {
        if ("sid".equals(str)) {
            return "Session ID";
        } else if ("isp".equals(str)) {
            return "ISP";
        } else if ("hostname".equals(str)) {
            return "Hostname";
        } else if ("cc".equals(str)) {
            return "Country Code";
        } else if ("global".equals(str)) {
            return "Global";
        } else if ("plugin".equals(str)) {
            return "Test";
        } else if ("blank".equals(str)) {
            return "Blank";
        }
        
        // Unknown keys come back as "?key?".
        return "?" + str + "?";
    }

    /**
     * Ensure that the given string has a value. If null or empty, this method will
     * return the localized string for a blank value.
     * 
     * @param val The value to possibly replace
     * @return The non-empty value
     */
    static String orBlank(String val) {
        // Null is treated as empty. For example orBlank(null) and orBlank("") give "(Blank)", and
        // orBlank("x") gives "x".
        if (val == null) {
            val = "";
        }
        if (val.length() > 0) {
            return val;
        } else {
            return "(" +localize("blank") + ")";
        }
    }

    /** 
     * Collect the info that identifies this type. 
     * 
     * @param vv The vector to record the content in. 
     */ 
    public abstract void collectInto(Vector vv);

    /** 
     * @return The label to associate with the value
     */ 
    public abstract String getDisplayValue();

    /** 
     * True iff the given contents of this result match the given parameters. 
     * 
     * @param now The time value passed to the value computation
     * @param kind The kind value passed to the value computation
     * @param packets The packets collected from the row
     * @param bandwidths The bandwidth values from the row 
     * @return True iff the row should be included
     */ 
    public boolean matchesSample(long now, int kind, ResultItem[] packets, TypedValue[] bandwidths) {
        // Uses the same computeValue as buildResult, so row filtering and grouping labels see
        // identical values.
        return matchesValue(computeValue(now, kind, packets, bandwidths));
    }
    
    
    /**
     * True iff the given contents of this result match the given parameters.
     * 
     * @param val The value to consider
     * @return True iff the row should be included
     */
    public abstract boolean matchesValue(Object val);

    /** 
     * Compute the value of this group for the given set of input items.
     * 
     * @param now The time value
     * @param kind The kind value
     * @param packets The packets collected to date 
     * @param bandwidths The bandwidths collected to date
     * @return The value of this group for the given data
     */ 
    public abstract Object computeValue(long now, int kind, ResultItem[] packets, TypedValue[] bandwidths);

}
