/*
 * Holds one test of a named attribute against a reference string and evaluates it against a
 * Properties of TypedValue entries. parse turns text such as "cpu>=90" into a Condition,
 * toKeyString writes that form back, and toString gives a readable sentence. matches looks the
 * name up, then matchesValue chooses between wildcard text comparison and numeric comparison
 * scaled by the descriptor's divisor. The constructor resolves the descriptor once, and the other
 * methods share it.
 */
package tallero;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class Condition {

  /**
   * Each operator constant takes the next counter value in declaration order, so EQ through GE are
   * 0 to 5.
   */
  public static int counter = 0;
  public static final int EQ = counter++;
  public static final int NE = counter++;
  public static final int LT = counter++;
  public static final int LE = counter++;
  public static final int GT = counter++;
  public static final int GE = counter++;
  public static final String EQUALS_SYMBOL = "=";
  public static final String NOT_EQUAL_SYMBOL = "!=";
  public static final String LESS_SYMBOL = "<";
  public static final String LESS_EQUAL_SYMBOL = "<=";
  public static final String GREATER_SYMBOL = ">";
  public static final String GREATER_EQUAL_SYMBOL = ">=";
  public static final String EQUALS_WORD = "equals";
  public static final String NOT_EQUAL_WORD = "not equal to";
  public static final String LESS_WORD = "less than";
  public static final String LESS_EQUAL_WORD = "less than or equal to";
  public static final String GREATER_WORD = "greater than";
  public static final String GREATER_EQUAL_WORD = "greater than or equal to";

  private int operator;
  private String name;
  private String value;
  private TestDescriptor attribute;
  /**
   * The rule is only stored and read back here; copy does not carry it over.
   */
  private tallero.GroupNode rule = null;

  public Condition(int operator, String name, String value) {
    this.operator = operator;
    this.value = value;
    this.name = name;
    // The descriptor comes from ResultItem by name; appliesTo, matchesValue and describeAttribute
    // all read it.
    this.attribute = ResultItem.getOrCreateTestInfo(name);
  }

  public tallero.GroupNode getRule() {
    return this.rule;
  }

  public void setRule(tallero.GroupNode rule) {
    this.rule = rule;
  }

  /**
   * An attribute with no group index applies to any test list; otherwise its group index must be
   * among the Integer elements of tests.
   */
  public boolean appliesTo(Vector tests) {
    if (attribute.getGroupIndex() == TestDescriptor.NO_INDEX) {
      return true;
    } else {
      return tests.contains(new Integer(attribute.getGroupIndex()));
    }
  }

  public int getOperator() {
    return this.operator;
  }

  public String getName() {
    return this.name;
  }

  public TestDescriptor getAttribute() {
    return this.attribute;
  }

  public String getValue() {
    return this.value;
  }

  public boolean matches(Properties data) {
    Object value = data.get(this.name);
    // A missing entry never matches, even for NE.
    if (value == null) {
      return false;
    }

    TypedValue typedValue = (TypedValue) value;
    return matchesValue(
      this.operator, typedValue, this.value, this.attribute);
  }

  private static boolean matchesValue(int operator,
                                      TypedValue value,
                                      String reference,
                                      TestDescriptor descriptor) {
    if (value == null || reference == null) {
      return false;
    }
    // Text types compare as text with wildcards and allow only EQ and NE.
    if (ParamTable.isTextType(descriptor.getType())) {
      if (operator != EQ && operator != NE) {
        return false;
      }
      boolean matched = wildcardMatch(reference, value.toString());
      // NE inverts the wildcard result, so "a*" with NE matches every value that does not start
      // with "a".
      return (operator == EQ ? matched : !matched);
    } else {
      double reference_double = 0;
      try {
        // A reference that is not a number makes the condition false for any operator, NE
        // included.
        reference_double = Double.parseDouble(reference);
      } catch (Exception e) {
        return false;
      }
      // The stored value is divided by the divisor, with anything below 1 treated as 1; for
      // example 2500 with divisor 1000 compares as 2.5.
      return compareNumbers(operator,
                            value.toDouble() / Math.max(1, descriptor.getDivisor()),
                            reference_double);
    }
  }

  /**
   * A filter without stars must equal the data exactly. Otherwise tokens are read with the stars
   * kept: text before the first star must be a prefix, text between stars is found at its first
   * occurrence in what remains, and the last text must be a suffix of what remains. Example:
   * "ab*cd*ef" on "abXcdYef" consumes "ab", then everything up to and including "cd", leaving
   * "Yef", which ends with "ef".
   */
  private static boolean wildcardMatch(String filter, String data) {
    if (filter.indexOf("*") < 0) {
      return filter.equals(data);
    } else {
      StringTokenizer fields = new StringTokenizer(filter, "*", true);
      boolean anchored = true;
      String next;
      while (fields.hasMoreTokens()) {
        next = fields.nextToken();
        // After a star, later pieces may start anywhere in the remaining text.
        if ("*".equals(next)) {
          anchored = false;
        } else if (!fields.hasMoreTokens()) {
          return data.endsWith(next);
        }	else if (anchored) {
          if (data.startsWith(next)) {
            data = data.substring(next.length());
          } else {
            return false;
          }
        } else {
          int place = data.indexOf(next);
          if (place == -1) {
            return false;
          }

          data = data.substring(place + next.length());
        }
      }

      // Reaching here means the filter ended with a star, so any remaining text is accepted.
      return true;
    }
  }

  /**
   * EQ and NE use exact double comparison; an operator outside the six constants compares false.
   */
  private static boolean compareNumbers(
    int operator, double value, double reference) {
    if (operator == EQ) {
      return (value == reference);
    } else if (operator == NE) {
      return value != reference;
    } else if (operator == GT) {
      return value > reference;
    } else if (operator == GE) {
      return value >= reference;
    } else if (operator == LT) {
      return value < reference;
    } else if (operator == LE) {
      return value <= reference;
    } else {
      return false;
    }
  }

  /**
   * With no descriptor the given path is returned; otherwise the descriptor's group name and
   * description are joined by a hyphen.
   */
  public String describeAttribute(String path) {
    if (this.attribute == null) {
      return path;
    } else {
      return this.attribute.getGroupName() + "-" + this.attribute.getDescription();
    }
  }

  public Condition copy() {
    return new Condition(this.operator, this.name, this.value);
  }

  /**
   * Produces the compact form read by parse, such as "cpu>=90"; parse gives back the same parts
   * when neither name nor value contains an operator symbol.
   */
  public String toKeyString() {
    return this.name + symbolOf(this.operator) + this.value;
  }

  public String toString() {
    return describeAttribute(this.name) + " " +
           wordOf(this.operator) + " " +
           this.value;
  }

  private static String symbolOf(int operator) {
    if (NE == operator) {
      return NOT_EQUAL_SYMBOL;
    } else if (EQ == operator) {
      return EQUALS_SYMBOL;
    } else if (LE == operator) {
      return LESS_EQUAL_SYMBOL;
    } else if (LT == operator) {
      return LESS_SYMBOL;
    } else if (GE == operator) {
      return GREATER_EQUAL_SYMBOL;
    } else if (GT == operator) {
      return GREATER_SYMBOL;
    } else {
      return null;
    }
  }

  private static String wordOf(int operator) {
    if (NE == operator) {
      return NOT_EQUAL_WORD;
    } else if (EQ == operator) {
      return EQUALS_WORD;
    } else if (LE == operator) {
      return LESS_EQUAL_WORD;
    } else if (LT == operator) {
      return LESS_WORD;
    } else if (GE == operator) {
      return GREATER_EQUAL_WORD;
    } else if (GT == operator) {
      return GREATER_WORD;
    } else {
      return null;
    }
  }

  /**
   * Unknown symbols give -1, which parse treats as failure.
   */
  private static int operatorOf(String symbol) {
    if (NOT_EQUAL_SYMBOL.equals(symbol)) {
      return NE;
    } else if (EQUALS_SYMBOL.equals(symbol)) {
      return EQ;
    } else if (LESS_EQUAL_SYMBOL.equals(symbol)) {
      return LE;
    } else if (LESS_SYMBOL.equals(symbol)) {
      return LT;
    } else if (GREATER_EQUAL_SYMBOL.equals(symbol)) {
      return GE;
    } else if (GREATER_SYMBOL.equals(symbol)) {
      return GT;
    } else {
      return -1;
    }
  }

  /**
   * Symbols are tried in the order <=, <, >=, >, !=, =, and the text is split at the first
   * occurrence of the first one found. Nothing is trimmed, so "a <= 5" gives name "a " and value "
   * 5". Text with none of the symbols gives null.
   */
  public static Condition parse(String expression) {
    int position = -1;
    String symbol = null;
    int size = 1;
    String name;
    String value;
    int operator = -1;

    // two-character operators are tried before their one-character prefixes
    if ((position = expression.indexOf(LESS_EQUAL_SYMBOL)) >= 0) {
      symbol = LESS_EQUAL_SYMBOL;
      operator = operatorOf(symbol);
      size = symbol.length();
    } else if ((position = expression.indexOf(LESS_SYMBOL)) >= 0) {
      symbol = LESS_SYMBOL;
      operator = operatorOf(symbol);
      size = symbol.length();
    } else if ((position = expression.indexOf(GREATER_EQUAL_SYMBOL)) >= 0) {
      symbol = GREATER_EQUAL_SYMBOL;
      operator = operatorOf(symbol);
      size = symbol.length();
    } else if ((position = expression.indexOf(GREATER_SYMBOL)) >= 0) {
      symbol = GREATER_SYMBOL;
      operator = operatorOf(symbol);
      size = symbol.length();
    } else if ((position = expression.indexOf(NOT_EQUAL_SYMBOL)) >= 0) {
      symbol = NOT_EQUAL_SYMBOL;
      operator = operatorOf(symbol);
      size = symbol.length();
    } else if ((position = expression.indexOf(EQUALS_SYMBOL)) >= 0) {
      symbol = EQUALS_SYMBOL;
      operator = operatorOf(symbol);
      size = symbol.length();
    }

    if (position == -1 || operator == -1) {
      return null;
    } else {
      name = expression.substring(0, position);
      value = expression.substring(position + size);
      return new Condition(operator, name, value);
    }
  }
}
