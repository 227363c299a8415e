package tallero;

/**
 * A typed value, holding a type code and a boxed value.
 */
public class TypedValue implements Cloneable {
    /**
     * Type code: "i", "l", "d", "f", "s", "e" or "p"; every operation dispatches on it, and any
     * other code makes arithmetic and comparisons no-ops or false.
     */
    private String type;
    /**
     * Only the numeric constructors set this; "s", "e" and "p" values stay invalid, so their to*
     * conversions return 0, except toLong for "p".
     */
    private boolean valid = false;
    /**
     * boxed value. One of:
     * <ul>
     *   <li>Double</li>
     *   <li>Float</li>
     *   <li>Integer</li>
     *   <li>Long</li>
     *   <li>Integer + StringTable</li>
     *   <li>String</li>
     *   <li><code>null</code></li>
     * </ul>
     */
    private Object value;

    public TypedValue(int i) {
        value = new Integer(i);
        type = "i";
        valid = true;
    }
    public TypedValue(long l) {
        value = new Long(l);
        type = "l";
        valid = true;
    }
    public TypedValue(double d) {
        value = new Double(d);
        type = "d";
        valid = true;
    }
    /**
     * Builds a value from text. For "d", "f", "i" and "l" an unparsable string leaves the value
     * null but still valid, so later arithmetic is skipped and conversions return 0.
     */
    public TypedValue(String type, Object value) {
        this.type = type;
        if ("s".equals(type)) {
            // String
            int i = StringTable.intern((String)value);
            // Strings are stored as their table index, not the text; toString and isEqualTo look
            // the text back up.
            this.value = new Integer(i);
        } else if ("e".equals(type)) {
            // Enum
            this.value = value;
        } else if ("p".equals(type)) {
            // Packed into long
            this.value = new Long(AppUtil.parseIp((String)value));
        } else if ("d".equals(type)) {
            //Double
            valid = true;
            try { this.value = new Double(Double.parseDouble((String)value)); }
            catch (Exception ex) {};
        } else if ("f".equals(type)) {
            //Float
            valid = true;
            try { this.value = new Float(Float.parseFloat((String)value)); }
            catch (Exception ex) {};
        } else if ("i".equals(type)) {
            //Integer
            valid = true;
            try { this.value = new Integer(Integer.parseInt((String)value)); }
            catch (Exception ex) {};
        } else if ("l".equals(type)) {
            //Long
            valid = true;
            try { this.value = new Long(Long.parseLong((String)value)); }
            catch (Exception ex) {};
        }
    }

    /**
     * Add rhs to this value.
     */
    public void add(TypedValue rhs) {
        // Strings never take part in arithmetic; an "e" value falls through every branch and is
        // left unchanged.
        if ("s".equals(type))
            return;
        // A failed parse leaves value null; skipping here avoids a ClassCastException or
        // NullPointerException in the as* accessors.
        if (!hasValue())
            return;
        // The result keeps this value's type, so rhs is converted down, e.g. an "i" 3 plus a "d"
        // 2.7 gives 3 + 2 = 5.
        if ("d".equals(type))
            value = new Double(asDouble() + rhs.toDouble());
        else if ("f".equals(type))
            value = new Float(asFloat() + rhs.toFloat());
        else if ("i".equals(type))
            value = new Integer(asInt() + rhs.toInt());
        else if ("l".equals(type) || "p".equals(type))
            value = new Long(asLong() + rhs.toLong());
    }
    
    /**
     * Add abs(rhs) to this value.
     */
    public void addAbsolute(TypedValue rhs) {
        if ("s".equals(type))
            return;
        if (!hasValue())
            return;
        // Only rhs is made absolute; a negative left side stays negative, e.g. -5 plus abs(-2)
        // gives -3.
        if ("d".equals(type))
            value = new Double(asDouble() + Math.abs(rhs.toDouble()));
        else if ("f".equals(type))
            value = new Float(asFloat() + Math.abs(rhs.toFloat()));
        else if ("i".equals(type))
            value = new Integer(asInt() + Math.abs(rhs.toInt()));
        else if ("l".equals(type) || "p".equals(type))
            value = new Long(asLong() + Math.abs(rhs.toLong()));
    }
    
    /**
     * Multiply this value by rhs.
     */
    public void multiply(TypedValue rhs) {
        if ("s".equals(type))
            return;
        if (!hasValue())
            return;
        if ("d".equals(type))
            value = new Double(asDouble() * rhs.toDouble());
        else if ("f".equals(type))
            value = new Float(asFloat() * rhs.toFloat());
        else if ("i".equals(type))
            value = new Integer(asInt() * rhs.toInt());
        else if ("l".equals(type) || "p".equals(type))
            value = new Long(asLong() * rhs.toLong());
    }

    /**
     * Scale this value by the argument.
     */
    public void scale(double rhs) {
        if ("s".equals(type))
            return;
        if (!hasValue())
            return;
        // The product is cast back to the own type, truncating toward zero, e.g. "i" 7 scaled by
        // 0.5 gives 3.
        if ("d".equals(type))
            value = new Double(asDouble() * rhs);
        else if ("f".equals(type))
            value = new Float((float) (asFloat() * rhs));
        else if ("i".equals(type))
            value = new Integer((int) (asInt() * rhs));
        else if ("l".equals(type) || "p".equals(type))
            value = new Long((long) (asLong() * rhs));
    }

    /**
     * Divide by rhs.
     */
    public void divide(int rhs) {
        if ("s".equals(type))
            return;
        if (!hasValue())
            return;
        // For "i", "l" and "p" a zero divisor throws ArithmeticException; for "d" and "f" it
        // yields infinity or NaN.
        if ("d".equals(type))
            value = new Double(asDouble() / rhs);
        else if ("f".equals(type))
            value = new Float(asFloat() / rhs);
        else if ("i".equals(type))
            value = new Integer(asInt() / rhs);
        else if ("l".equals(type) || "p".equals(type))
            value = new Long(asLong() / rhs);
    }

    public boolean isGreaterThan(TypedValue rhs) {
        // Compares the text of both sides; for "s" this is the looked-up string, so "10" sorts
        // before "9".
        if ("s".equals(type) || "e".equals(type)) {
            // Use lexicographic ordering
            String rval = rhs.toString();
            if (toString().compareTo(rval) > 0)
                return true;
            return false;
        } else if (!hasValue())
            return false;
        else if ("d".equals(type)) {
            if (asDouble() > rhs.toDouble())
                return true;
            return false;
        } else if ("f".equals(type)) {
            if (asFloat() > rhs.toFloat())
                return true;
            return false;
        } else if ("i".equals(type)) {
            if (asInt() > rhs.toInt())
                return true;
            return false;
        } else if ("l".equals(type) || "p".equals(type)) {
            if (asLong() > rhs.toLong())
                return true;
            return false;
        }

        return false;
    }

    /**
     * Assign argument to the value of this TypedValue, if not a string.
     * @param i
     */
    public void assignInt(int i) {
        // Unlike the arithmetic methods this also fills a null value, but leaves an "e" value
        // untouched.
        if ("s".equals(type))
            return;
        if ("d".equals(type))
            value = new Double(i);
        else if ("f".equals(type))
            value = new Float(i);
        else if ("i".equals(type))
            value = new Integer(i);
        else if ("l".equals(type) || "p".equals(type))
            value = new Long(i);
    }
    
    public boolean isEqualTo(TypedValue rhs) {
        // Comparing the looked-up text keeps equality independent of the table index.
        if ("s".equals(type) || "e".equals(type)) {
            // get rid of StringTable
            String lval = toString();
            String rval = rhs.toString();
            if (lval.equals(rval))
                return true;
            return false;
        } else if (!hasValue())
            return false;
        else if ("d".equals(type)) {
            // Exact comparison; NaN never equals itself, and a rhs that is invalid or empty
            // compares as 0.
            if (asDouble() == rhs.toDouble())
                return true;
            return false;
        } else if ("f".equals(type)) {
            if (asFloat() == rhs.toFloat())
                return true;
            return false;
        } else if ("i".equals(type)) {
            if (asInt() == rhs.toInt())
                return true;
            return false;
        } else if ("l".equals(type) || "p".equals(type)) {
            if (asLong() == rhs.toLong())
                return true;
            return false;
        }

        return false;
    }
    
    public boolean isEqualToInt(int rhs) {
        // A packed "p" value is compared as a long, and "e" always answers false.
        if ("s".equals(type))
            return false;
        if (!hasValue())
            return false;
        if ("d".equals(type)) {
            if (asDouble() == rhs)
                return true;
            return false;
        } else if ("f".equals(type)) {
            if (asFloat() == rhs)
                return true;
            return false;
        } else if ("i".equals(type)) {
            if (asInt() == rhs)
                return true;
            return false;
        } else if ("l".equals(type) || "p".equals(type)) {
            if (asLong() == rhs)
                return true;
            return false;
        }

        return false;
    }

    public boolean isLessThan(TypedValue rhs) {
        // Strings and enums are never less than anything, unlike isGreaterThan, which orders them
        // by text.
        if ("s".equals(type))
            return false;
        if (!hasValue())
            return false;
        if ("d".equals(type)) {
            if (asDouble() < rhs.toDouble())
                return true;
            return false;
        } else if ("f".equals(type)) {
            if (asFloat() < rhs.toFloat())
                return true;
            return false;
        } else if ("i".equals(type)) {
            if (asInt() < rhs.toInt())
                return true;
            return false;
        } else if ("l".equals(type) || "p".equals(type)) {
            if (asLong() < rhs.toLong())
                return true;
            return false;
        }

        return false;
    }

    /**
     * Does this value have a valid internal representation?
     * @return true if valid
     */
    public boolean isValid() {
        return valid;
    }
    
    /**
     * Does this TypedValue have a non-null value?
     * @return true if non null
     */
    public boolean hasValue() {
        if (null != value)
            return true;
        return false;
    }

    /**
     * Get the type code for this TypedValue; "p" is reported as "s".
     */
    public String getType() {
        return "p".equals(type) ? "s" : type;
    }

    /**
     * Get value, assuming it's a <code>float</code>.
     * @return the value as <code>float</code>
     */
    private float asFloat() {
        return ((Float)value).floatValue();
    }

    /**
     * Get value as <code>double</code>
     * @return the value
     */
    private double asDouble() {
        return ((Double)value).doubleValue();
    }
    
    /**
     * Get value as <code>int</code>.
     * @return value
     */
    private int asInt() {
        return ((Integer)value).intValue();
    }
    
    /**
     * Get value as <code>long</code>.
     * @return value
     */
    private long asLong() {
        return ((Long)value).longValue();
    }

    /**
     * Conversion from <code>TypedValue</code> to <code>float</code>.
     * If not valid or else if <code>null</code> value, return 0 (zero).
     */
    public float toFloat() {
        // Invalid or empty values read as 0 so that arithmetic on a mixed pair never fails.
        if (!isValid() || !hasValue())
            return 0.0f;
        return ((Number)value).floatValue();
    }

    /**
     * Conversion from <code>TypedValue</code> to <code>double</code>.
     * If not valid or else if <code>null</code> value, return 0 (zero).
     */
    public double toDouble() {
        if (!isValid() || !hasValue())
            return 0.0;
        return ((Number)value).doubleValue();
    }
    
    /**
     * Conversion from <code>TypedValue</code> to <code>long</code>.
     * If not valid or else if <code>null</code> value, return 0 (zero),
     * except for packed values.
     * @return the converted value
     */
    public long toLong() {
        // Packed values are converted even though never valid; a null "p" value would throw here.
        if ((!isValid() || !hasValue()) && !"p".equals(type))
            return 0L;
        return ((Number)value).longValue();
    }
    
    /**
     * Conversion from <code>TypedValue</code> to <code>int</code>.
     * If not valid or else if <code>null</code> value, return 0 (zero).
     * @return the converted value
     */
    public int toInt() {
        if (!isValid() || !hasValue())
            return 0;
        return ((Number)value).intValue();
    }
    
    /**
     * String representation of this value.
     */
    public String toString() {
        // "p" values print in the colour format and "s" values as their table text, never as the
        // stored number.
        if ("p".equals(type))
            return AppUtil.formatIp(asLong());
        if ("s".equals(type))
            return StringTable.lookup(asInt());
        return hasValue() ? value.toString() : "";
    }

    /**
     * Copy a TypedValue.
     */
    public TypedValue copy() {
        // A shallow clone; the boxed value is shared, which holds because every operation replaces
        // value rather than changing it.
        try {
            return (TypedValue) clone();
        } catch (Exception e) {
            return null;
        }
    }
}
